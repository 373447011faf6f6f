package kpcombineq;

import android.content.Context;

public class SpUtil {
    /**
     * Reads the flag stored under key in the preferences file of the same name; false when unset.
     */
    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
