/*
 * Static UI helpers covering delayed callbacks on a Handler, dp, sp and px conversion, display
 * size, exiting the app, status-bar layout, opening URLs or the in-app WebViewManager, and finding
 * the foreground activity. The only shared state is the single cancellable delay held in
 * delayHandler and delayRunnable.
 */
package com.kp.combine.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.kp.base.sdk.callback.KPCommonCallback;
import com.kp.base.sdk.callback.KPDelayCallback;
import com.kp.base.sdk.log.KPCombineLog;

import kpcombineo.WebViewManager;

import kpcombinep.AppContext;

public class KPUIUtil {
    public static Activity getActivity(){
        return AppContext.getActivity();
    }

    /**
     * These hold only the latest delayWithCancel. A later call replaces them, so cancelHandler can
     * cancel only the newest pending callback, and neither field is cleared after running or
     * cancelling.
     */
    public static Handler delayHandler;
    public static Runnable delayRunnable;
    public static void cancelHandler() {
        if (delayHandler != null && delayRunnable != null) {
            delayHandler.removeCallbacks(delayRunnable);
        }
    }

    /**
     * Each call posts on a new Handler bound to the calling thread's Looper and cannot be
     * cancelled; with a null callback the post does nothing.
     */
    public static void delay(int millis, final KPDelayCallback delayCallback) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (delayCallback != null) {
                    delayCallback.result();
                }
            }
        },millis);
    }

    public static void delayWithCancel(int millis, final KPDelayCallback delayCallback) {
        delayHandler = new Handler();
        delayRunnable = new Runnable() {
            @Override
            public void run() {
                if (delayCallback != null) {
                    delayCallback.result();
                }
            }
        };
        delayHandler.postDelayed(delayRunnable,millis);
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 1dp at density 1.5
     * gives 1.5 + 0.5 = 2.0, so 2 px.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * The sp conversions use scaledDensity, so the user's font size setting is included.
     */
    public static int px2sp(Context context, float px) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    /**
     * On API 16 and up, finishAffinity closes the activities of this task first. System.exit(0)
     * then ends the process on every version.
     */
    public static void exitApp(Activity activity) {
        KPCombineLog.i("exit app");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            activity.finishAffinity();
        }
        System.exit(0);
    }

    /**
     * Lets content lay out behind a transparent status bar; below API 21 nothing changes.
     */
    public static void fixSystemUI(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * If the WindowManager is unavailable, the empty DisplayMetrics is read and 0 is returned; the
     * height helper below does the same.
     */
    public static int getPhoneWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if(wm != null){
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    public static int getPhoneHeightPixels(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if(wm != null){
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW; if none can, startActivity throws
     * ActivityNotFoundException to the caller.
     */
    public static void openUrl(Activity activity, String url) {
        KPCombineLog.i(url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    /**
     * 返回前台activity类的运行中实例（由ActivityCallbacks记录），不是该类则为null
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    public static Activity getTopActivity() {
        // Takes the class name of the top task's top activity and returns AppContext's activity
        // only when it is an instance of that class. Since API 21, getRunningTasks reports only
        // the caller's own tasks. Only ClassNotFoundException is caught, so an empty task list
        // throws out of the method.
        Activity activity_obj = null;
        try {
            ActivityManager am = (ActivityManager) AppContext.context.getSystemService(Context.ACTIVITY_SERVICE);
            String activity_name = am.getRunningTasks(1).get(0).topActivity.getClassName();
            Class cls = Class.forName(activity_name);
            activity_obj = cls.isInstance(AppContext.getActivity()) ? AppContext.getActivity() : null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return activity_obj;
    }

    public static void hideKeyBoard(Activity act, EditText editText) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard regardless of how it was shown.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 打开webview
     * @param act
     * @param url
     */
    public static void goWebView(Activity act, String url) {
        WebViewManager.getInstance().open(act, url, null);
    }

    public static void closeWebView(boolean isDestory) {

        WebViewManager webView = WebViewManager.getInstance();
        // When isDestory is true, the stored web callback is dropped before the view is closed.
        if (isDestory) {
            webView.webCallback = null;
        }
        webView.close();
    }

    public static void goWebView(Activity act, String url, KPCommonCallback cb) {
        WebViewManager.getInstance().open(act, url, cb);
    }
}
