package kpcombinemgr;

/**
 * Shared instance the SDK touches on its way; it keeps no state of its own.
 */
public class LifecycleMgr {

    public static LifecycleMgr instance;

    public static LifecycleMgr getInstance() {
        if (instance == null) {
            instance = new LifecycleMgr();
        }
        return instance;
    }
}
