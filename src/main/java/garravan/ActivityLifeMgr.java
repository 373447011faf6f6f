package garravan;

/**
 * Shared instance the SDK touches on its way; it keeps no state of its own.
 */
public class ActivityLifeMgr {

    public static ActivityLifeMgr instance;

    public static ActivityLifeMgr getInstance() {
        if (instance == null) {
            instance = new ActivityLifeMgr();
        }
        return instance;
    }
}
