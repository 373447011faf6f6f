/*
 * Shows a full-screen loading overlay over an activity's content and removes it again, through one
 * lazily created shared instance. show marks the overlay as wanted and inflates it into the target
 * activity unless one is already up, then a Handler reveals the inner layout after mShowTime ms.
 * hide clears both flags, cancels pending callbacks, detaches the overlay and finishes any
 * activity ActivityStackMgr has queued as pendingFinishActivity.
 */
package com.kp.combine.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.utils.KPResourceUtil;

import garravan.ActivityStackMgr;

public class KPLoading {
    private static KPLoading mInstance;
    private int mTimeoutTime = 60 * 1000 * 1;
    private int mShowTime = 0;
    /**
     * isNeedShow records that a caller still wants the overlay; isShowing stops a second overlay
     * from being added until hide runs.
     */
    private boolean isNeedShow = false;
    private boolean isShowing = false;

    private View mContainView;

    private Handler hideHandler;
    private Runnable hideRunnable;

    private Handler showHandler;
    private Runnable showRunnable;

    private Dialog finalDialog = null;

    /**
     * Each step checks for null first, so hide can run when nothing is showing. The pending
     * activity is finished on every call, whether or not an overlay was shown.
     */
    public void hide() {
        isShowing = false;
        isNeedShow = false;
        if (finalDialog != null && finalDialog.isShowing()) {
            finalDialog.dismiss();
            finalDialog = null;
        }

        if (hideHandler != null && hideRunnable != null) {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler = null;
            hideRunnable = null;
        }

        if (showHandler != null && showRunnable != null) {
            showHandler.removeCallbacks(showRunnable);
            showHandler = null;
            showRunnable = null;
        }
        // The view reference is cleared only when the view is attached to a parent.
        if (mContainView != null) {
            ViewGroup parent = (ViewGroup) mContainView.getParent();
            if (parent != null) {
                parent.removeView(mContainView);
                mContainView = null;
            }
        }
        Activity pendingFinishActivity = ActivityStackMgr.getInstance().pendingFinishActivity;
        if (pendingFinishActivity != null) {
            pendingFinishActivity.finish();
        }
    }

    public void show() {
        Activity activity = ActivityStackMgr.getInstance().topActivity;
        show(activity, false);
    }

    public void show(Activity activity) {
        show(activity, false);
    }

    /**
     * With isTrans set, the activity argument is ignored and ActivityStackMgr's transActivity is
     * used instead.
     */
    public void show(Activity activity, boolean isTrans) {
        Activity targetActivity = activity;
        if (isTrans) {
            targetActivity = ActivityStackMgr.getInstance().transActivity;
        }
        isNeedShow = true;
        addToActivity(targetActivity);
    }

    /**
     * The overlay is added with MATCH_PARENT so it covers the existing content. The relative
     * layout stays GONE until the delayed runnable makes it visible, and only if isNeedShow is
     * still set then.
     */
    private void addToActivity(final Activity activity) {
        if (isShowing) {
            KPCombineLog.i("loading 给忽略了");
            return;
        }
        isShowing = true;
        mContainView = LayoutInflater.from(activity).inflate(KPResourceUtil.getLayoutId(activity, "kp_combine_loading"), null);
        int loadingLayoutId = KPResourceUtil.getId(activity, "id_kp_loading_layout");
        LinearLayout loadingLayout = mContainView.findViewById(loadingLayoutId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        activity.addContentView(mContainView, params);

        int progressBarId = KPResourceUtil.getId(activity, "id_loading_progressBar");
        ProgressBar progressBar = mContainView.findViewById(progressBarId);
        progressBar.setIndeterminate(true);
        progressBar.setMax(100);
        progressBar.setProgress(50);

        int relativeLayoutId = KPResourceUtil.getId(activity, "id_loading_relativelayout");
        final RelativeLayout relativeLayout = mContainView.findViewById(relativeLayoutId);
        relativeLayout.setVisibility(View.GONE);
        // new Handler() binds to the calling thread's Looper, so show needs a thread with a
        // Looper, normally the main thread. With mShowTime at 0 the reveal runs on a later pass of
        // that loop rather than immediately.
        showHandler = new Handler();
        showRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isNeedShow) {
                    hide();
                    return;
                }
                relativeLayout.setVisibility(View.VISIBLE);
            }
        };
        showHandler.postDelayed(showRunnable, mShowTime);

    }

    /**
     * Creates the shared instance on first call and returns the same one afterwards.
     */
    public static KPLoading getInstance() {
        if (mInstance == null) {
            mInstance = new KPLoading();
        }
        return mInstance;
    }
}
