/*
 * Info-level logging through android.util.Log under the KPCombine tag unless one is given; null
 * messages print as "null".
 */
package com.kp.base.sdk.log;

import android.util.Log;

public class KPCombineLog {
    private static final String TAG = "KPCombine";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
