/*
 * Records the application context, applies the game's config, calls the backend through KPHttpMgr
 * and opens the SDK's own pages through ActivityStackMgr. Each game-facing call stores its
 * callback in the CallbackMgr singleton and answers later from an asynchronous result; login reads
 * its callback back from CallbackMgr when the answer arrives, so a later login call replaces the
 * one still waiting. Session state lives in the KPCombineAppData singleton, which init configures
 * and the login paths take the user from. init reads AppContext.context, which
 * applicationAttachBaseContext or applicationOnCreate sets, so one of them must run first.
 */
package com.kp.combine.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.kp.base.sdk.callback.KPCombineAntiCallback;
import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.callback.KPCombineLoginCallback;
import com.kp.base.sdk.callback.KPCombinePayCallback;
import com.kp.base.sdk.callback.KPCombinePrivacyCallback;
import com.kp.base.sdk.callback.KPCommonCallback;
import com.kp.base.sdk.constant.KPCombineELoginType;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.base.sdk.model.KPCombineConfig;
import com.kp.base.sdk.model.KPCombinePayModel;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.base.sdk.response.KPCombineUserResponse;
import com.kp.combine.sdk.callback.KPDialogListener;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.ui.widget.KPLoading;
import com.kp.combine.sdk.utils.DeviceID;
import com.kp.combine.sdk.utils.KPUIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import garravan.ActivityStackMgr;
import garravan.AntiAddictionMgr;
import garravan.CallbackMgr;
import garravan.UserStorage;
import kpcombinedialog.AntiDialog;
import kpcombinemodel.BaseResponse;
import kpcombinemodel.OrderResponse;
import kpcombinemodel.PaymentResponse;
import kpcombinep.AppContext;
import kpcombineq.StringRes;
import renbera.AccountLoginPage;
import standin.BillingService;
import standin.TapTapSignIn;

/**
 * The SDK's own core, which the channel adapters call: init against the backend, the login pages,
 * logout, privacy, anti-addiction and payment. Results reach the game through CallbackMgr.
 */
public class KPCombineSDK {

    /**
     * Only fills AppContext.context while nothing has set it, so the base context serves as a
     * fallback until applicationOnCreate replaces it with the application context.
     */
    public static void applicationAttachBaseContext(Application application, Context base) {
        if (AppContext.context == null) {
            AppContext.context = base;
        }
    }

    public static void applicationOnCreate(Application application) {
        AppContext.context = application.getApplicationContext();
        // First launch time in milliseconds since the epoch, overwritten each time the application
        // is created.
        KPCombineAppData.getInstance().firstLaunch = System.currentTimeMillis();
    }

    /**
     * Applies the config, reads the device's ids and asks the backend for the login config. The
     * callback gets 1 once that is applied; on failure 0, and the next start tries the other
     * backend address (UserStorage.resetSdkDomain).
     */
    public static void init(KPCombineConfig config, final KPCombineInitCallback initCallback) {
        final KPCombineAppData appData = KPCombineAppData.getInstance();
        final Context context = AppContext.context;
        appData.sdkConfig(config);
        appData.init(context);
        // Only the device id is stored here; the results of getAdvertisingID and getOAID are not
        // kept by this method.
        appData.deviceID = DeviceID.getDeviceId(context);
        DeviceID.getAdvertisingID(context);
        DeviceID.getOAID(context);
        // Asynchronous: init returns before this runs, and the game hears the outcome only from
        // the callback.
        KPHttpMgr.getInstance().loginConfig(new KPHttpResultCallback() {
            @Override
            public void result(BaseResponse response) {
                KPCombineResponse res = new KPCombineResponse();
                if (response.success) {
                    // initSuccess runs only on success and before the game is told status 1, so
                    // the game's callback already sees the SDK initialised.
                    appData.initSuccess();
                    res.setStatus(1);
                } else {
                    UserStorage.resetSdkDomain(context);
                    res.setStatus(0);
                    // The backend's errorCode becomes the message, e.g. status 0 with msg set to
                    // that code.
                    res.setMsg(response.errorCode);
                }
                // A null callback skips only the answer; the success or reset side effects above
                // have already happened.
                if (initCallback != null) {
                    initCallback.init(res);
                }
            }
        });
    }

    /**
     * Registration only; the callback replaces any earlier one and nothing is called here.
     */
    public static void logoutCallback(KPCombineBaseCallback callback) {
        CallbackMgr.getInstance().logoutCallback = callback;
    }

    /**
     * Registration only; a later call replaces the stored callback.
     */
    public static void anti(KPCombineAntiCallback callback) {
        CallbackMgr.getInstance().antiCallback = callback;
    }

    /**
     * Delegates wholly to CallbackMgr.logout; no request or page is opened in this method.
     */
    public static void logout() {
        CallbackMgr.getInstance().logout();
    }

    /**
     * Opens the account login page; the callback gets status 1 with the user once the page logs
     * in, or 3 when it is closed.
     */
    public static void login(boolean isLoginUIShow, KPCombineLoginCallback callback) {
        // Stored before the page opens, because answerLogin reads the callback back from
        // CallbackMgr rather than capturing this parameter.
        CallbackMgr.getInstance().loginCallback = callback;
        // This method only records isLoginUIShow in app data and opens the page either way.
        KPCombineAppData.getInstance().isLoginUIShow = isLoginUIShow;
        ActivityStackMgr.getInstance().open(AccountLoginPage.class, null, null, new KPCommonCallback() {
            @Override
            public void message(boolean success) {
                // The page reports only true or false; answerLogin then takes the user from
                // KPCombineAppData.
                answerLogin(success, null);
            }
        });
    }

    /**
     * Logs in with the given type: TapTap through TapTap's sign-in, any other type on the login
     * page.
     */
    public static void login(KPCombineELoginType loginType, KPCombineLoginCallback callback) {
        // Account, None and every other non-TapTap type go to the login page with the UI shown,
        // e.g. login(Account, cb) behaves like login(true, cb).
        if (loginType != KPCombineELoginType.TapTap) {
            login(true, callback);
            return;
        }
        // Stored here because answerLogin, run from the HTTP result, reads it from CallbackMgr.
        CallbackMgr.getInstance().loginCallback = callback;
        // One activity is captured and used both for the TapTap sign-in and for the backend login
        // request.
        final Activity activity = KPUIUtil.getActivity();
        TapTapSignIn.signIn(activity, new TapTapSignIn.Callback() {
            @Override
            public void onSignIn(String openId, String accessToken) {
                // The body sent to the backend is {type: 2, accessInfo: {openId, accessToken}},
                // with 2 coming from TapTap's index.
                Map<String, Object> info = new HashMap<>();
                info.put("openId", openId);
                info.put("accessToken", accessToken);
                Map<String, Object> body = new HashMap<>();
                body.put("type", KPCombineELoginType.TapTap.getIndex());
                body.put("accessInfo", info);
                KPHttpMgr.getInstance().login(body, activity, new KPHttpResultCallback() {
                    @Override
                    public void result(BaseResponse response) {
                        // On failure the backend's errorCode becomes the message; on success the
                        // message is null.
                        answerLogin(response.success, response.success ? null : response.errorCode);
                    }
                });
            }
        });
    }

    private static void answerLogin(boolean success, String msg) {
        KPCombineLoginCallback callback = CallbackMgr.getInstance().loginCallback;
        // With no login callback registered it returns at once, so not even the anti-addiction
        // check runs.
        if (callback == null) {
            return;
        }
        KPCombineUserResponse response = new KPCombineUserResponse();
        response.setStatus(success ? 1 : 0);
        response.setMsg(msg);
        // A failed login carries a null userModel rather than whatever app data holds.
        response.userModel = success ? KPCombineAppData.getInstance().userModel : null;
        callback.login(response);
        // The time-limit check runs only after the game has been told of a successful login.
        if (success) {
            AntiAddictionMgr.getInstance().checkAntiTimeLimit();
        }
    }

    /**
     * Shows the agreements; agreeing answers 1 and marks privacy as agreed, refusing answers 0.
     */
    public static void privacy(ArrayList<KPCombineAgreementModel> list, KPCombinePrivacyCallback callback) {
        // The dialog's listener answers through CallbackMgr.onPrivacyResult, not through this
        // parameter, so the callback must be stored first.
        CallbackMgr.getInstance().privacyCallback = callback;
        // The message is the kp_privacy_tip text followed by each URL on its own line, e.g. tip +
        // "\n" + url1 + "\n" + url2; an empty list leaves only the tip, and a null list throws
        // NullPointerException in the loop.
        StringBuilder msg = new StringBuilder(StringRes.getString("kp_privacy_tip"));
        for (KPCombineAgreementModel model : list) {
            msg.append('\n').append(model.getUrl());
        }
        HashMap<String, Object> args = new HashMap<>();
        args.put("msg", msg.toString());
        args.put("showSwitchAccount", false);
        args.put("listener", new KPDialogListener() {
            @Override
            public void ok() {
                // Set before the result goes out, so the game's callback already sees privacy as
                // agreed.
                KPCombineAppData.getInstance().isInitPrivacy = true;
                CallbackMgr.getInstance().onPrivacyResult(true);
            }

            @Override
            public void close() {
                CallbackMgr.getInstance().onPrivacyResult(false);
            }
        });
        // Everything the dialog needs travels in the args map; no result callback is passed to
        // open.
        ActivityStackMgr.getInstance().open(AntiDialog.class, args, null, null);
    }

    /**
     * Creates the order on the backend and hands it to the payment service. A paid order is
     * verified and answered with the backend's verdict (1 when it reports the order paid); an
     * unpaid one is cancelled and answered 0. useLoading keeps the loading overlay up meanwhile.
     */
    public static void pay(final KPCombinePayModel payModel, final boolean useLoading, KPCombinePayCallback callback) {
        // Stored in CallbackMgr; each outcome below answers through payResult and onPayResult
        // rather than calling this parameter directly.
        CallbackMgr.getInstance().payCallback = callback;
        final Activity activity = KPUIUtil.getActivity();
        // Each of the four outcomes below ends in payResult, which hides this overlay when
        // useLoading is true.
        if (useLoading) {
            KPLoading.getInstance().show(activity);
        }
        KPHttpMgr.getInstance().createOrder(payModel, new KPHttpResultCallback() {
            @Override
            public void result(BaseResponse response) {
                // Order creation failed, so there is no order id yet: the answer carries a null
                // gameOrderId, isProduction 0 and status 0.
                if (!response.success) {
                    payResult(useLoading, payModel.productId, null, payModel.orderExtra, 0, StringRes.getString("kp_pay_fail"), 0);
                    return;
                }
                // Precondition: a successful createOrder answer is an OrderResponse; any other
                // type throws ClassCastException at this cast.
                final String orderId = ((OrderResponse) response).orderId;
                // centPrice, not the text price, is the amount the billing service is asked to
                // charge.
                BillingService.pay(activity, orderId, payModel.centPrice, new BillingService.Listener() {
                    @Override
                    public void onResult(boolean paid) {
                        // Unpaid: the backend is told through payFail with no callback, and the
                        // game gets status 0 at once without waiting for that request.
                        if (!paid) {
                            KPHttpMgr.getInstance().payFail(orderId, null);
                            payResult(useLoading, payModel.productId, orderId, payModel.orderExtra, 0, StringRes.getString("kp_pay_fail"), 0);
                            return;
                        }
                        KPHttpMgr.getInstance().payVerify(orderId, new KPHttpResultCallback() {
                            @Override
                            public void result(BaseResponse verify) {
                                // Anything but a PaymentResponse counts as failure, and instanceof
                                // also rejects a null response.
                                if (!(verify instanceof PaymentResponse)) {
                                    payResult(useLoading, payModel.productId, orderId, payModel.orderExtra, 0, StringRes.getString("kp_pay_fail"), 0);
                                    return;
                                }
                                PaymentResponse payment = (PaymentResponse) verify;
                                // Only backend status 1 counts as paid; e.g. status 2 gives the
                                // game status 0 with kp_pay_fail.
                                boolean ok = payment.status == 1;
                                // After verification the answer carries the backend's productId,
                                // gameOrderId, orderExtra and isProduction, not the values from
                                // the game's model.
                                payResult(useLoading, payment.productId, payment.gameOrderId, payment.orderExtra,
                                        payment.isProduction, StringRes.getString(ok ? "kp_pay_success" : "kp_pay_fail"), ok ? 1 : 0);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Every pay outcome ends here: the overlay is hidden if pay showed one, then the result goes
     * to CallbackMgr.
     */
    private static void payResult(boolean useLoading, String productId, String gameOrderId, String orderExtra, int isProduction, String msg, int status) {
        if (useLoading) {
            // Hiding comes before the answer, so the game's callback runs with the overlay already
            // gone.
            KPLoading.getInstance().hide();
        }
        CallbackMgr.getInstance().onPayResult(productId, gameOrderId, orderExtra, isProduction, msg, status);
    }
}
