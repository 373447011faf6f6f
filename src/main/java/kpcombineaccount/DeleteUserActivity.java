package kpcombineaccount;

import android.app.Activity;

import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.combine.sdk.callback.KPDialogListener;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.model.KPCombineAppData;

import java.util.HashMap;

import garravan.CallbackMgr;
import kpcombinedialog.AntiDialog;
import kpcombinemodel.BaseResponse;
import kpcombineq.StringRes;

/**
 * Asks the user to confirm deleting the account of the role given as param. On ok the SDK asks
 * the backend to delete it when the game chose the SDK's deletion, and the confirm callback gets
 * the outcome; close answers 0.
 */
public class DeleteUserActivity extends AntiDialog {

    @Override
    public void show(Activity activity, Object param) {
        final KPCombineRoleModel roleModel = (KPCombineRoleModel) param;
        HashMap<String, Object> args = new HashMap<>();
        args.put("msg", StringRes.getString("kp_delete_user_tip"));
        args.put("showSwitchAccount", false);
        args.put("listener", new KPDialogListener() {
            @Override
            public void ok() {
                if (!KPCombineAppData.getInstance().userSDKDeleteAccount) {
                    CallbackMgr.getInstance().onConfirmResult(true);
                    return;
                }
                KPHttpMgr.getInstance().deleteUser(roleModel, new KPHttpResultCallback() {
                    @Override
                    public void result(BaseResponse response) {
                        CallbackMgr.getInstance().onConfirmResult(response.success);
                    }
                });
            }

            @Override
            public void close() {
                CallbackMgr.getInstance().onConfirmResult(false);
            }
        });
        super.show(activity, args);
    }
}
