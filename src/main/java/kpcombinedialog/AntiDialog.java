/*
 * Inflates the kp_combine_anti_dialog layout over the given activity's content and makes itself
 * the click listener of all three buttons. ActivityStackMgr.open pushes the record, then calls
 * show. On a click, every open page of this class is first removed through finishPage, whose
 * destroy removes the root view; only then is the listener told.
 */
package kpcombinedialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.combine.sdk.callback.KPDialogListener;

import java.util.Map;

import garravan.ActivityStackMgr;
import kpcombinep.ActivityRecord;
import kpcombineq.StringRes;

/**
 * A message with ok and close, and a switch-account button when showSwitchAccount is set. Its
 * param is a map of msg, showSwitchAccount and listener; each button closes the dialog and tells
 * the listener (switch account as msg(0)).
 */
public class AntiDialog extends ActivityRecord {
    public KPDialogListener listener;
    public View rootView;

    @Override
    public void show(Activity activity, Object param) {
        pageActivity = activity;
        // param must be a Map, or the cast throws ClassCastException. Without a listener, a click
        // only closes the dialog.
        Map<?, ?> args = (Map<?, ?>) param;
        listener = (KPDialogListener) args.get("listener");
        contentView = LayoutInflater.from(activity).inflate(KPResourceUtil.getLayoutId(activity, "kp_combine_anti_dialog"), null);
        // The view is added on top of the activity's existing content and fills it, rather than
        // replacing that content.
        activity.addContentView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootView = contentView.findViewById(KPResourceUtil.getId(activity, "id_anti_root_layout"));
        TextView msgText = contentView.findViewById(KPResourceUtil.getId(activity, "id_anti_msg_tx"));
        msgText.setText((String) args.get("msg"));
        Button okButton = contentView.findViewById(KPResourceUtil.getId(activity, "id_anti_ok_btn"));
        Button closeButton = contentView.findViewById(KPResourceUtil.getId(activity, "id_anti_close_btn"));
        Button switchButton = contentView.findViewById(KPResourceUtil.getId(activity, "id_anti_switch_btn"));
        okButton.setText(StringRes.getString("kp_dialog_ok"));
        closeButton.setText(StringRes.getString("kp_dialog_close"));
        switchButton.setText(StringRes.getString("kp_dialog_switch_account"));
        // Only a Boolean true shows the button; a missing key or the string "true" hides it.
        switchButton.setVisibility(Boolean.TRUE.equals(args.get("showSwitchAccount")) ? View.VISIBLE : View.GONE);
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        adjustForInsets(activity, rootView);
    }

    /**
     * refresh does nothing, so a dialog that is already shown keeps its text.
     */
    @Override
    public void refresh(Object param) {

    }

    @Override
    public void destroy() {
        removeView(rootView);
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        // Closing comes before the listener, so a listener that opens a new dialog of the same
        // class does not have it closed right away.
        ActivityStackMgr.getInstance().finishPage(getClass());
        if (listener == null) {
            return;
        }
        // The ids are looked up again by name on pageActivity, the activity that show stored.
        if (id == KPResourceUtil.getId(pageActivity, "id_anti_ok_btn")) {
            listener.ok();
        } else if (id == KPResourceUtil.getId(pageActivity, "id_anti_close_btn")) {
            listener.close();
        } else if (id == KPResourceUtil.getId(pageActivity, "id_anti_switch_btn")) {
            listener.msg(0);
        }
    }
}
