/*
 * Fills AntiDialog's argument map with the kp_anti_tip text, no switch-account button and a
 * listener. AntiDialog closes the page before calling that listener, which reports through
 * CallbackMgr's exit callback.
 */
package kpcombineanti;

import android.app.Activity;

import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.combine.sdk.callback.KPDialogListener;

import java.util.HashMap;

import garravan.CallbackMgr;
import kpcombinedialog.AntiDialog;
import kpcombineq.StringRes;

/**
 * The anti-addiction tip; ok answers the exit callback with 1, close with 0.
 */
public class TipDialog extends AntiDialog {

    @Override
    public void show(Activity activity, Object param) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("msg", StringRes.getString("kp_anti_tip"));
        args.put("showSwitchAccount", false);
        args.put("listener", new KPDialogListener() {
            @Override
            public void ok() {
                answer(1);
            }

            @Override
            public void close() {
                answer(0);
            }
        });
        super.show(activity, args);
    }

    /**
     * With no exit callback set, the press is dropped and no response is built; each press builds
     * a fresh response.
     */
    private static void answer(int status) {
        if (CallbackMgr.getInstance().exitCallback != null) {
            KPCombineResponse response = new KPCombineResponse();
            response.setStatus(status);
            CallbackMgr.getInstance().exitCallback.result(response);
        }
    }
}
