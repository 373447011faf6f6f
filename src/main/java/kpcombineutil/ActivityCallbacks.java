/*
 * Tracks the foreground activity in two holders, AppContext.activity and ActivityStackMgr's
 * topActivity. Creating or resuming an activity writes it to both. Destroying one clears both only
 * while AppContext still points at it. The remaining lifecycle callbacks do nothing.
 */
package kpcombineutil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import garravan.ActivityStackMgr;
import kpcombinep.AppContext;

/**
 * Keeps the activity on top for AppContext and ActivityStackMgr.
 */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    public static ActivityCallbacks instance;

    /**
     * Both holders are set in one place, so every change made by this class keeps them naming the
     * same activity.
     */
    private static void top(Activity activity) {
        AppContext.activity = activity;
        ActivityStackMgr.getInstance().topActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        top(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Without this check, destroying an older activity after a newer one resumed would wipe
        // the newer one out of both holders.
        if (AppContext.activity == activity) {
            top(null);
        }
    }
}
