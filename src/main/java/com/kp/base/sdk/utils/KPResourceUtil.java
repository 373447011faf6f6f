/*
 * Finds resource ids by name at run time through Resources.getIdentifier, searching the app's own
 * package. Each public method fixes the resource type, e.g. getLayoutId(ctx, "kp_loading") looks
 * up layout/kp_loading and getStringId looks up a string.
 */
package com.kp.base.sdk.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package; a missing name gives 0.
 */
public class KPResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
