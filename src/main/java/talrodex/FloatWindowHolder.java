/*
 * Bundles the overlay's root layout, window manager, activity and layout params shared with
 * FloatTouchListener.
 */
package talrodex;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 悬浮窗参数结构体
 */
public class FloatWindowHolder {
    public RelativeLayout rootLayout;
    public WindowManager windowManager;
    public Activity activity;
    public WindowManager.LayoutParams layoutParams;
}
