package kpcombinep;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.kp.base.sdk.callback.KPCommonCallback;
import com.kp.combine.sdk.utils.KPUIUtil;

/**
 * One SDK page: a view added over the game's activity by ActivityStackMgr, which keeps the pages
 * in a stack. Clicks on the views the page listens to reach onViewClick.
 */
public abstract class ActivityRecord implements View.OnClickListener {
    public Activity pageActivity;
    public View contentView;
    /**
     * Told the page's outcome, as the opener asked.
     */
    public KPCommonCallback callback;
    public String tag = "";

    public abstract void show(Activity activity, Object param);

    public abstract void refresh(Object param);

    public abstract void destroy();

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /**
     * Takes the view and the page's whole content off the activity.
     */
    public void removeView(View view) {
        detach(view);
        detach(contentView);
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Keeps the page clear of the status and navigation bars.
     */
    public void adjustForInsets(Activity activity, View view) {
        view.setFitsSystemWindows(true);
    }

    /**
     * A tap on the page outside the field hides the keyboard.
     */
    public void bindEditText(View root, final EditText editText) {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KPUIUtil.hideKeyBoard(pageActivity, editText);
            }
        });
    }

    /**
     * Hides the keyboard the page may have left open.
     */
    public void closePage(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
