/*
 * Singleton that holds the callbacks a caller registers and turns SDK outcomes into response
 * objects for them. logout clears persisted and in-memory login state, notifies the logout
 * callback, then resets the event, channel and session managers. The pay, confirm and agreement
 * callbacks are one-shot: each is nulled after delivery, so a later result is dropped until a new
 * one is registered. The privacy callback stays registered. Each method here that delivers a
 * result does nothing when its callback is unset.
 */
package garravan;

import android.content.Context;
import android.content.SharedPreferences;

import com.kp.base.sdk.callback.KPCombineAntiCallback;
import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.callback.KPCombineFeedbackCallback;
import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.callback.KPCombineLoginCallback;
import com.kp.base.sdk.callback.KPCombinePayCallback;
import com.kp.base.sdk.callback.KPCombinePrivacyCallback;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.response.KPCombinePayResponse;
import com.kp.base.sdk.response.KPCombinePrivacyResponse;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.base.sdk.response.KPCombineUserResponse;
import com.kp.combine.sdk.callback.KPCombineProductsCallback;
import com.kp.combine.sdk.mgr.KPCombineEventMgr;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.utils.KPUIUtil;

/**
 * 保存外部回调并向其分发结果
 */
public class CallbackMgr {

    public static CallbackMgr instance;

    public KPCombineInitCallback initCallback;
    public KPCombineLoginCallback loginCallback;
    public KPCombinePrivacyCallback privacyCallback;
    public KPCombineProductsCallback productsCallback;
    public KPCombinePayCallback payCallback;
    public KPCombineFeedbackCallback feedbackCallback;
    public KPCombineAntiCallback antiCallback;
    public KPCombineBaseCallback exitCallback;

    public KPCombineBaseCallback agreementCallback;
    public KPCombineBaseCallback logoutCallback;
    public KPCombineBaseCallback bindCallback;
    public KPCombineBaseCallback confirmCallback;

    public KPCombineLoginCallback accountCallback;
    public KPCombineBaseCallback exitCallbackAlt;

    public boolean ready;

    /**
     * Set by UserInfoHandler after its first parsed reply.
     */
    public boolean userInfoFetched;

    /**
     * Created lazily on first call, with no locking.
     */
    public static  CallbackMgr getInstance(){
        if (instance == null) {
            instance = new CallbackMgr();
        }
        return instance;
    }

    public void logout() {
        Context context = KPUIUtil.getActivity();
        // The logout flag is written through UserStorage before the in-memory app data is reset;
        // context is the current activity from KPUIUtil.
        UserStorage.saveLogoutState(context, true);
        KPCombineAppData.getInstance().resetData();

        KPCombineLog.i(KPCombineAppData.getInstance().customLogin + "");
        // With custom login, the stored user list is overwritten with "", which
        // UserStorage.saveUser and removeUser then read as an empty list. The in-memory history
        // and CustomLoginMgr's login data are also cleared.
        if (KPCombineAppData.getInstance().customLogin) {
            SharedPreferences sp = context.getSharedPreferences("SharedPreferences_User_Model",
                    Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("SharedPreferences_User_Model", "");
                editor.apply();
            }
            KPCombineAppData.getInstance().userHistoryList.clear();

            CustomLoginMgr.getInstance().clearLoginData();
        }

        // Status 1 goes to logoutCallback only after local state has been cleared, and before the
        // event, channel and session managers are reset.
        if (logoutCallback != null) {
            KPCombineResponse response = new KPCombineResponse();
            response.setStatus(1);
            logoutCallback.result(response);
        }

        KPCombineEventMgr.getInstance().logout();
        ChannelSwitch.getInstance().reset();

        SessionMgr.getInstance().clear();
    }

    public void notifyLoginExpired() {
        if (loginCallback != null) {
            KPCombineUserResponse response = new KPCombineUserResponse();
            response.userModel = null;
            response.setStatus(3);
            // Login UI data is reset before the callback runs; the response carries status 3 and a
            // null user model.
            KPCombineAppData.getInstance().resetLoginUIData();

            loginCallback.login(response);
        }
    }

    public void onPayResult(String productId, String gameOrderId, String orderExtra, int isProduction, String msg, int status) {
        if (payCallback != null) {
            KPCombinePayResponse response = new KPCombinePayResponse();
            response.orderExtra = orderExtra;
            response.gameOrderId = gameOrderId;
            response.productId = productId;
            response.isProduction = isProduction;
            response.setMsg(msg);
            response.setStatus(status);
            payCallback.result(response);
            // Nulled after use, so each registered pay callback receives a single result.
            payCallback = null;
        }
    }

    public void onConfirmResult(boolean success) {
        if (confirmCallback != null) {
            KPCombineResponse response = new KPCombineResponse();
            // Success maps to status 1 and failure to 0.
            response.setStatus(success?1:0);
            confirmCallback.result(response);
            confirmCallback = null;
        }
    }

    public void onPrivacyResult(boolean agree) {
        if (privacyCallback != null) {
            KPCombinePrivacyResponse response = new KPCombinePrivacyResponse();
            response.setStatus(agree?1:0);
            // Unlike pay, confirm and agreement, privacyCallback is kept after delivery.
            privacyCallback.privacyCallback(response);
        }
    }

    public void onAgreementResult(boolean agree) {
        if (agreementCallback != null) {
            KPCombineResponse response = new KPCombineResponse();
            response.setStatus(agree?1:0);
            agreementCallback.result(response);
            agreementCallback = null;
        }
    }

}
