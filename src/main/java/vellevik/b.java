/*
 * Default adapter that meets the KPCombineBase contract mostly by forwarding to KPCombineSDK.
 * initSDK registers SDK-level logout and anti listeners, and these read baseCallback and
 * antiCallback only when an event arrives, so logoutCallback and anti may be called before or
 * after initSDK. login keeps its callback in a static field and wraps the SDK login. A successful
 * login of a minor with no remaining play time is held rather than delivered, until the static
 * loginIfAdult releases it. showAd shows nothing and reports a fixed result, and the activity
 * lifecycle hooks are empty.
 */
package vellevik;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.kp.base.sdk.callback.KPCombineADCallback;
import com.kp.base.sdk.callback.KPCombineAntiCallback;
import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.callback.KPCombineLoginCallback;
import com.kp.base.sdk.callback.KPCombinePayCallback;
import com.kp.base.sdk.callback.KPCombinePrivacyCallback;
import com.kp.base.sdk.combine.KPCombineBase;
import com.kp.base.sdk.constant.KPCombineEChannelType;
import com.kp.base.sdk.constant.KPCombineENetType;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.base.sdk.model.KPCombineChannelConfig;
import com.kp.base.sdk.model.KPCombineConfig;
import com.kp.base.sdk.model.KPCombinePayModel;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.ad.KPCombineAdInfoModel;
import com.kp.base.sdk.response.KPCombineAntiResponse;
import com.kp.base.sdk.response.KPCombinePayResponse;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.base.sdk.response.KPCombineUserResponse;
import com.kp.base.sdk.response.ad.KPCombineAdResponse;
import com.kp.combine.sdk.KPCombineSDK;
import com.kp.combine.sdk.combine.KPCombineChannelData;
import com.kp.combine.sdk.model.KPCombineAppData;

import java.util.ArrayList;

// 默认渠道适配器，直接转调 KPCombineSDK；类名通过反射加载
public class b implements KPCombineBase {
    /**
     * Set by logoutCallback; while null, logout results from the SDK are logged but dropped.
     */
    public KPCombineBaseCallback baseCallback;
    /**
     * Set by anti; while null, anti results from the SDK are dropped.
     */
    public KPCombineAntiCallback antiCallback;
    /**
     * Static, so it is shared by all instances and the most recent login call replaces it;
     * loginIfAdult also reads it.
     */
    public static KPCombineLoginCallback loginCallback;
    /**
     * Written only by login for a minor it does not deliver; cleared by the next login or once
     * loginIfAdult delivers it.
     */
    public static KPCombineUserResponse pendingUserResponse;
    @Override
    public void applicationAttachBaseContext(Application base, Context context) {
        KPCombineSDK.applicationAttachBaseContext(base, context);
    }

    @Override
    public void applicationOnCreate(Application application) {
        KPCombineSDK.applicationOnCreate(application);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //// KPCombineBase 接口方法
    @Override
    public Context attachBaseContext(Context context) {
        // Returns the context unchanged, with no wrapping.
        return context;
    }

    /**
     * The activity lifecycle hooks from here down do nothing; only the two application hooks above
     * forward to KPCombineSDK.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean enableLogout() {
        return true;
    }


    @Override
    public void init(Activity activity) {
        // Only logs; the actual SDK setup happens in initSDK.
        KPCombineLog.i("KPCombineEmptyAdapter","KPCombineEmptyAdapter call init" );
    }

    @Override
    public void test() {
        KPCombineLog.i("KPCombineEmptyAdapter","KPCombineEmptyAdapter call test" );
    }

    @Override
    public void initSDK(Activity activity, KPCombineChannelConfig channelConfig, KPCombineInitCallback initCallback) {
        // An exception while building the config or registering listeners is printed, and
        // initCallback then gets status 0.
        try {
            // The net type and channel values from the channel config are mapped through getEnum
            // before they are passed to the SDK.
            KPCombineConfig config = new KPCombineConfig()
                    .appId(channelConfig.getAppId())
                    .appKey(channelConfig.getAppKey())
                    .netType(KPCombineENetType.getEnum(channelConfig.getNetType()))
                    .channel(KPCombineEChannelType.getEnum(channelConfig.getChannel()))
                    .isDebug(channelConfig.isDebug)
                    .orientation(channelConfig.orientation);
            // The SDK reports the init result to initCallback itself; the listeners below are
            // registered only if this call returns without throwing.
            KPCombineSDK.init(config, initCallback);
            KPCombineSDK.logoutCallback(new KPCombineBaseCallback() {
                @Override
                public void result(KPCombineResponse response) {
                    Log.i("KPCombineEmptyAdapter","logout result = " + response.toJSON());
                    if(baseCallback != null){
                        // The status, data and message are copied into a new response rather than
                        // passing the SDK's own object along.
                        KPCombineResponse data = new KPCombineResponse();
                        data.setStatus(response.getStatus());
                        data.setData(response.getData());
                        data.setMsg(response.getMsg());
                        baseCallback.result(data);
                    }
                }
            });
            KPCombineSDK.anti(new KPCombineAntiCallback() {
                @Override
                public void antiCallback(KPCombineAntiResponse response) {
                    if(antiCallback != null){
                        // Copies the anti response field by field, in the same way as the logout
                        // listener.
                        KPCombineAntiResponse data = new KPCombineAntiResponse();
                        data.setStatus(response.getStatus());
                        data.setData(response.getData());
                        data.setMsg(response.getMsg());
                        antiCallback.antiCallback(data);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (initCallback != null) {
                KPCombineResponse res = new KPCombineResponse();
                // Only the status is set, and 0 marks the failure.
                res.setStatus(0);
                initCallback.init(res);
            }
        }
    }

    @Override
    public void logout(Activity activity) {
        KPCombineLog.i("KPCombineEmptyAdapter","logout" );
        // The result arrives through the logout listener registered in initSDK, so baseCallback
        // hears nothing unless initSDK got that far.
        KPCombineSDK.logout();
    }

    @Override
    public void logoutCallback(KPCombineBaseCallback callback) {
        this.baseCallback = callback;
    }

    @Override
    public void privacy(Activity activity, ArrayList<KPCombineAgreementModel> list, KPCombinePrivacyCallback callback) {
        // The activity is not passed on.
        KPCombineSDK.privacy(list,callback);
    }

    /**
     * Does nothing, and the callback is never invoked.
     */
    @Override
    public void roleInfo(Activity activity, KPCombineRoleModel model, final KPCombineBaseCallback callback) {

    }

    @Override
    public void anti(KPCombineAntiCallback callback) {
        KPCombineLog.i("KPCombineEmptyAdapter","anti");
        // Events reach this callback only through the listener that initSDK registered.
        this.antiCallback = callback;
    }

    @Override
    public void showAd(Activity activity, KPCombineAdInfoModel model, KPCombineADCallback callback) {
        // Each call replaces the shared static ad callback before the result is reported.
        KPCombineChannelData.adCallback = callback;
        boolean isDebugFail = KPCombineAppData.getInstance().debugFail;
        // No ad is shown and the model is ignored. debugFail gives status 0 with a failure
        // message; otherwise the result is status 1 with a reward-success message.
        if(isDebugFail){
            if (null != KPCombineChannelData.adCallback) {
                KPCombineAdResponse adResponse = new KPCombineAdResponse();
                adResponse.setStatus(0);
                adResponse.setMsg("广告调用失败");
                KPCombineChannelData.adCallback.adCallback(adResponse);
            }
        } else {
            if (null != KPCombineChannelData.adCallback) {
                KPCombineAdResponse adResponse = new KPCombineAdResponse();
                adResponse.setStatus(1);
                adResponse.setMsg("激励成功");
                KPCombineChannelData.adCallback.adCallback(adResponse);
            }
        }
    }

    @Override
    public boolean isShowExitDialog(Activity activity) {
        // Returning false tells the caller no exit dialog is shown, and showExitDialog also does
        // nothing and never calls its callback.
        return false;
    }

    @Override
    public void showExitDialog(Activity activity, KPCombineBaseCallback callback) {

    }

    /**
     * 开始登录
     */
    @Override
    public void login(Activity activity, boolean isLoginUIShow, KPCombineLoginCallback callback) {
        KPCombineLog.i("KPCombineEmptyAdapter","login");
        // Kept in the static field so a held result can be delivered later from loginIfAdult. A
        // result held from an earlier login is dropped.
        loginCallback = callback;
        // Any result still held from an earlier login is discarded, so loginIfAdult can release
        // only the result of this login.
        pendingUserResponse = null;
        KPCombineSDK.login(isLoginUIShow, new KPCombineLoginCallback() {
            @Override
            public void login(KPCombineUserResponse response) {
                // If no callback is set when the SDK answers, the result is dropped, not held.
                if(loginCallback != null){
                    KPCombineUserResponse data = new KPCombineUserResponse();
                    data.setStatus(response.getStatus());
                    data.setData(response.getData());
                    data.setMsg(response.getMsg());
                    // The user model is shared by reference, so loginIfAdult later updates the
                    // same object the SDK returned.
                    data.userModel = response.userModel;
                    // 判断年龄是否成年
                    if(data.getStatus() == 1) {
                        if(data.userModel.ageRange < 18) {
                            // For example, ageRange 16 with remainTime 30 is delivered; ageRange
                            // 16 with remainTime 0, or ageRange -1 with any remainTime, is held.
                            if(data.userModel.ageRange > -1 && data.userModel.remainTime > 0){
                                // 如果登录成功且是未成年人剩余时间不为0的情况，返回登录成功
                                loginCallback.login(data);
                            } else {
                                // 未成年且没有剩余时间，暂存登录结果
                                b.pendingUserResponse = data;
                            }
                            // Returning here keeps a result for a minor from also reaching the
                            // general delivery below, whether it was delivered or held.
                            return;
                        }
                    }
                    // Reached for any non-success status and for successful logins with ageRange
                    // 18 or more.
                    loginCallback.login(data);
                }
            }
        });

    }

    /**
     * Refreshes the held result's age and play-time fields from the current KPCombineAppData user,
     * then delivers it under the same test as login: ageRange 18 or more, or 0 to 17 with
     * remainTime above 0. A delivered result is cleared, so it goes out only once.
     */
    public static void loginIfAdult() {
        // Without a held result or a callback, the call does nothing.
        if (loginCallback != null && pendingUserResponse != null) {
            // If copying throws partway through, the exception is printed and the check below uses
            // the fields already updated, with the rest left as they were.
            try {
                pendingUserResponse.userModel.ageRange = KPCombineAppData.getInstance().userModel.ageRange;
                pendingUserResponse.userModel.age = KPCombineAppData.getInstance().userModel.age;
                pendingUserResponse.userModel.antiTimestamp = KPCombineAppData.getInstance().userModel.antiTimestamp;
                pendingUserResponse.userModel.remainTime = KPCombineAppData.getInstance().userModel.remainTime;
                pendingUserResponse.userModel.ageLimit = KPCombineAppData.getInstance().userModel.ageLimit;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 成年，或未成年但仍有剩余时间时，回调暂存的登录结果
            if (pendingUserResponse.userModel.ageRange >= 18) {
                loginCallback.login(pendingUserResponse);
                pendingUserResponse = null;
            } else {
                // For example, ageRange 15 with remainTime 0 stays held, and a later call can
                // deliver it once the current user data allows.
                if (pendingUserResponse.userModel.ageRange > -1 && pendingUserResponse.userModel.remainTime > 0 ){
                    loginCallback.login(pendingUserResponse);
                    pendingUserResponse = null;
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    //// KPCombinePay 支付相关
    @Override
    public void pay(Activity activity, final KPCombinePayModel payModel, boolean useCoin, final KPCombinePayCallback callback) {
        // The SDK result is copied into a new response, including the order and product fields,
        // before it is passed to the caller's callback.
        KPCombineSDK.pay(payModel, useCoin, new KPCombinePayCallback() {
            @Override
            public void result(KPCombinePayResponse response) {
                KPCombinePayResponse data = new KPCombinePayResponse();
                data.setStatus(response.getStatus());
                data.setMsg(response.getMsg());
                data.setData(response.getData());
                data.orderExtra = response.orderExtra;
                data.gameOrderId = response.gameOrderId;
                data.productId = response.productId;
                data.isProduction = response.isProduction;
                // With a null callback the payment result is silently dropped.
                if(callback != null){
                    callback.result(data);
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////
    //// 一些系统生命周期回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Permission results are not forwarded to KPCombineSDK.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


}
