/*
 * Wraps Android's Toast for SDK messages; both methods build and show at once and differ only in
 * duration.
 */
package com.kp.combine.sdk.ui.widget;

import android.app.Activity;
import android.widget.Toast;

public class KPCombineToast {

    public static void show(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A warning stays up longer.
     */
    public static void showWarn(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}
