package kpcombinemgr;

/**
 * Shared instance the SDK touches on its way; it keeps no state of its own.
 */
public class AchievementMgr {

    public static AchievementMgr instance;

    public static AchievementMgr getInstance() {
        if (instance == null) {
            instance = new AchievementMgr();
        }
        return instance;
    }
}
