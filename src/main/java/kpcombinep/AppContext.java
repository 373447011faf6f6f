package kpcombinep;

import android.app.Activity;
import android.content.Context;

/**
 * The application context, and the activity on top as ActivityCallbacks reports it.
 */
public class AppContext {
    public static Context context;

    public static Activity activity;

    public static Activity getActivity() {
        return activity;
    }
}
