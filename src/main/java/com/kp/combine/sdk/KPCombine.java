/*
 * Static entry point a game calls for SDK setup, activity and application lifecycle forwarding,
 * login, payment, ads, permissions, feedback, account deletion and event tracking. Most methods
 * fetch the SdkDelegate singleton and return early when isBlocked reports the method's key.
 * Otherwise they hand the call to sdkDelegate.adapter, often with the activity held in
 * ActivityStackMgr. Shared state lives in singletons: KPCombineAppData keeps config and login
 * flags, and CallbackMgr keeps callbacks that later results reach. applicationOnCreate sets
 * AppContext.context, which init reads, and init or onCreate record the activity that login, pay
 * and showAd use.
 */
package com.kp.combine.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kp.base.sdk.callback.KPCombineADCallback;
import com.kp.base.sdk.callback.KPCombineAntiCallback;
import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.callback.KPCombineFeedbackCallback;
import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.callback.KPCombineLoginCallback;
import com.kp.base.sdk.callback.KPCombinePayCallback;
import com.kp.base.sdk.callback.KPCombinePrivacyCallback;
import com.kp.base.sdk.callback.KPCommonCallback;
import com.kp.base.sdk.constant.KPCombineConstant;
import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.constant.KPCombineEAgreementType;
import com.kp.base.sdk.constant.KPCombineEChannelType;
import com.kp.base.sdk.constant.KPCombineELanguage;
import com.kp.base.sdk.constant.KPCombineELoginType;
import com.kp.base.sdk.constant.KPCombineENetType;
import com.kp.base.sdk.constant.KPCombineERegionType;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineChannelConfig;
import com.kp.base.sdk.model.KPCombineConfig;
import com.kp.base.sdk.model.KPCombinePayModel;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.model.KPPermissionModel;
import com.kp.base.sdk.model.ad.KPCombineAdInfoModel;
import com.kp.base.sdk.utils.KPJSONUtil;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.callback.KPCombineProductsCallback;
import com.kp.combine.sdk.callback.KPTapAchievementCallback;
import com.kp.combine.sdk.mgr.KPCombineEventMgr;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.ui.KPCombineFeedbackActivity;
import com.kp.combine.sdk.ui.widget.KPLoading;
import com.kp.combine.sdk.utils.KPUIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kpcombinemgr.AchievementMgr;
import garravan.ActivityEventHandler;
import garravan.ActivityLifeMgr;
import garravan.ActivityStackMgr;
import garravan.AntiAddictionMgr;
import garravan.CallbackMgr;
import garravan.ChannelSwitch;
import garravan.CustomLoginMgr;
import garravan.HistoryLoadCallback;
import kpcombinemgr.EventTracker;
import kpcombinemgr.InitHandler;
import kpcombinemgr.LifecycleMgr;
import kpcombinemgr.LoginHandler;
import garravan.RetryCallback;
import kpcombinemgr.SdkDelegate;
import garravan.SessionMgr;
import kpcombinemgr.TransactionMgr;

import kpcombineaccount.DeleteUserActivity;

import kpcombineanti.TipDialog;

import kpcombineutil.ActivityCallbacks;
import kpcombineutil.SensitiveWordFilter;
import kpcombineq.StringRes;

import kpcombinepermission.PermissionHolder;

import kpcombinep.AppContext;

import org.json.JSONObject;

/**
 * All members are static; the class holds no state besides TAG, and everything it reads or changes
 * sits in the singletons it calls.
 */
public class KPCombine {

    /**
     * Log tag, used here only by test().
     */
    private static String TAG = "KPCombine";
    /**
     * sdk lifecycle
     */
    public static void init(KPCombineInitCallback initCallback) {
        // The activity is recorded and string resources are refreshed before the block check, so
        // both happen even when initSDK is blocked; the callback is stored only after it.
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        Activity activity = AppContext.getActivity();
        ActivityStackMgr.getInstance().currentActivity = activity;
        StringRes.refresh();
        if (sdkDelegate.isBlocked("initSDK")) return;
        // Stored in CallbackMgr so it can still be reached after this method returns, in addition
        // to being passed on directly below.
        CallbackMgr.getInstance().initCallback = initCallback;
        final KPCombineChannelConfig adapterConfig = KPCombineAppData.getInstance().adapterConfig;
        // A netType of 0 means none was configured, so it falls back to the Production index
        // before the SDK config below is built from it.
        if (adapterConfig.netType == 0) {
            adapterConfig.netType = KPCombineENetType.Production.getIndex();
        }
        // The debug flag and age limit are copied from the channel config into app data before
        // that data is initialised with the application context.
        KPCombineAppData.getInstance().isDebug = adapterConfig.isDebug();
        KPCombineAppData.getInstance().ageLimit = adapterConfig.getAge();
        KPCombineAppData.getInstance().init(AppContext.context);
        KPCombineEChannelType type = KPCombineEChannelType.getEnum(adapterConfig.getChannel());
        // The channel number is mapped to an enum value, which is reused below to choose between
        // the two init paths.
        KPCombineConfig cmConfig = new KPCombineConfig()
                .appId(adapterConfig.getAppId())
                .appKey(adapterConfig.getAppKey())
                .channel(type)
                .isDebug(adapterConfig.isDebug)
                .orientation(adapterConfig.getOrientation())
                .netType(KPCombineENetType.getEnum(adapterConfig.getNetType()));
        KPCombineAppData.getInstance().init(AppContext.context);
        KPCombineAppData.getInstance().sdkConfig(cmConfig);
        //渠道类型是 TapTap、ElteRo 或者 None 时，不需要初始化sdk，直接调用初始化接口
        if (type == KPCombineEChannelType.CHANNEL_TapTap || type == KPCombineEChannelType.CHANNEL_ElteRo || type == KPCombineEChannelType.None) {
            // These channels skip KPCombineSDK and go straight to the adapter, which receives the
            // caller's callback directly.
            sdkDelegate.initAdapter(adapterConfig, initCallback);
        } else {
            // Other channels start KPCombineSDK first; InitHandler is given the delegate, the
            // channel config and the callback, the same values the direct path passes to
            // initAdapter.
            KPCombineSDK.init(cmConfig, new InitHandler(sdkDelegate, adapterConfig, initCallback));
        }
    }

    public static void onCreate(Activity activity) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        // The current activity is recorded before the block check, so later calls such as login,
        // pay and showAd see this activity even if onCreate is blocked.
        ActivityStackMgr.getInstance().currentActivity = activity;
        StringRes.refresh();
        if (sdkDelegate.isBlocked("onCreate")) return;
        KPCombineLog.i("KPActivityLifeMgr---", "onCreate");
        KPCombineLog.i("hw KPActivityLifeMgr---", "onCreate");
        sdkDelegate.adapter.onCreate(activity);
    }

    public static void onStart(Activity activity) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("onStart")) return;
        // Each start re-checks the anti-addiction time limit and tracks a start event, which
        // onStop pairs with an end event.
        AntiAddictionMgr.getInstance().checkAntiTimeLimit();
        LifecycleMgr.getInstance();
        EventTracker.getInstance().trackEvent("start", null);
        sdkDelegate.adapter.onStart(activity);
    }

    public static void onResume(Activity activity) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("onResume")) return;
        // Pairs with leaveGame in onPause, marking entering and leaving the game on each
        // resume/pause.
        KPCombineEventMgr.getInstance().enterGame();
        // Channel and session managers are told of the resume with false as the argument, and are
        // stopped again in onStop.
        ChannelSwitch.getInstance().onResume(false);
        SessionMgr.getInstance().onResume(false);
        LifecycleMgr.getInstance();
        sdkDelegate.adapter.onResume(activity);
    }

    public static void onPause(Activity activity) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("onPause")) return;
        // Ends the game period that onResume opened with enterGame.
        KPCombineEventMgr.getInstance().leaveGame();
        LifecycleMgr.getInstance();
        sdkDelegate.adapter.onPause(activity);
    }

    public static void onStop(Activity activity) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("onStop")) return;
        ChannelSwitch.getInstance().onStop();
        SessionMgr.getInstance().onStop();
        LifecycleMgr.getInstance();
        // Closes the start event tracked in onStart.
        EventTracker.getInstance().trackEvent("end", null);
        sdkDelegate.adapter.onStop(activity);
    }

    public static void onRestart(Activity activity) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("onRestart")) return;
        sdkDelegate.adapter.onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("onDestroy")) return;
        // SDK-side activity state is cleared before the adapter sees the destroy.
        ActivityEventHandler.clearActivityState();
        sdkDelegate.adapter.onDestroy(activity);
    }

    public static void onNewIntent(Intent intent) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("onNewIntent")) return;
        sdkDelegate.adapter.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("onActivityResult")) return;
        // The SDK handler and then the adapter receive every result; the feedback screen's result
        // arrives here with KP_COMBINE_RESULT_CODE_FEEDBACK.
        ActivityEventHandler.onActivityResult(requestCode, resultCode, data);
        sdkDelegate.adapter.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("onRequestPermissionsResult")) return;
        // Grant results for requests made by permission() with code 100 pass through here, to the
        // SDK handler first and then the adapter.
        ActivityEventHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkDelegate.adapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void applicationAttachBaseContext(Application application, Context base) {
        // The base context is stored before the delegate is fetched and before the block check, so
        // it is set even when this call is blocked.
        SdkDelegate.baseContext = base;
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("applicationAttachBaseContext")) return;
        sdkDelegate.adapter.applicationAttachBaseContext(application, base);
    }

    public static void applicationOnCreate(Application application) {
        // The lifecycle callbacks object is created once and reused on later calls.
        if (ActivityCallbacks.instance == null) {
            ActivityCallbacks.instance = new ActivityCallbacks();
        }
        application.registerActivityLifecycleCallbacks(ActivityCallbacks.instance);
        // Context and application are stored before the delegate is fetched, so init can read
        // AppContext.context later even if this call is blocked.
        AppContext.context = application.getApplicationContext();
        SdkDelegate.application = application;
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("applicationOnCreate")) return;
        sdkDelegate.adapter.applicationOnCreate(application);
    }

    public static void applicationOnConfigurationChanged(Application application, Configuration newConfig) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("applicationOnConfigurationChanged")) return;
        sdkDelegate.adapter.applicationOnConfigurationChanged(application, newConfig);
    }

    public static void applicationOnTerminate(Application application) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("applicationOnTerminate")) return;
        sdkDelegate.adapter.applicationOnTerminate(application);
    }

    public static Context attachBaseContext(Context base) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (!sdkDelegate.isBlocked("attachBaseContext")) {
            // Forces a font scale of 1.0 so the system font-size setting does not resize text in
            // contexts built from base; the adapter may wrap the result further. When blocked,
            // base is returned unchanged.
            Configuration oldConfig = base.getResources().getConfiguration();
            oldConfig.fontScale = 1.0f;
            Context newBase = base.createConfigurationContext(oldConfig);
            base = sdkDelegate.adapter.attachBaseContext(newBase);
        }
        return base;
    }

    public static void login(boolean userCenter, KPCombineLoginCallback loginCallback) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("login")) return;
        // Uses the activity stored in ActivityStackMgr, which init and onCreate set; LoginHandler
        // wraps the caller's callback together with the delegate.
        Activity activity = ActivityStackMgr.getInstance().currentActivity;
        sdkDelegate.adapter.login(activity, userCenter, new LoginHandler(sdkDelegate, loginCallback));
    }

    public static void logout() {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("logout")) return;
        Activity activity = ActivityStackMgr.getInstance().currentActivity;
        sdkDelegate.adapter.logout(activity);
    }

    public static void logoutCallback(KPCombineBaseCallback logoutCallback) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("logoutCallback")) return;
        sdkDelegate.adapter.logoutCallback(logoutCallback);
    }

    public static void pay(KPCombinePayModel payModel, boolean sdkPay, KPCombinePayCallback payCallback) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("pay")) return;
        Activity activity = ActivityStackMgr.getInstance().currentActivity;
        // sdkPay is passed to the adapter unchanged; the two-argument pay overload sets it to
        // true.
        sdkDelegate.adapter.pay(activity, payModel, sdkPay, payCallback);
    }

    public static void roleInfo(KPCombineRoleModel roleModel, KPCombineBaseCallback baseCallback) {
        // The role info request goes out before the block check, so it runs even when roleInfo is
        // blocked; the model is saved to app data only when not blocked.
        TransactionMgr.getInstance().requestRoleInfo(roleModel, baseCallback);
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("roleInfo")) return;
        KPCombineAppData.getInstance().setRoleModel(roleModel);
        Activity activity = ActivityStackMgr.getInstance().currentActivity;
        sdkDelegate.adapter.roleInfo(activity, roleModel, baseCallback);
    }

    public static void anti(KPCombineAntiCallback antiCallback) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("anti")) return;
        sdkDelegate.adapter.anti(antiCallback);
    }

    public static void feedback() {
        ActivityLifeMgr.getInstance();
        // Not guarded by isBlocked, unlike most entry points, and the activity comes from KPUIUtil
        // rather than ActivityStackMgr.
        Activity activity = KPUIUtil.getActivity();
        Intent intent = new Intent(activity, KPCombineFeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The result comes back with this request code through onActivityResult.
        activity.startActivityForResult(intent, KPCombineConstant.KP_COMBINE_RESULT_CODE_FEEDBACK);
        // Zero for both animations makes the feedback screen appear without a transition.
        activity.overridePendingTransition(0, 0);
    }

    public static void feedbackNoticeCallback(KPCombineFeedbackCallback feedbackCallback) {
        // The callback is stored before the feedback count request is issued.
        CallbackMgr.getInstance().feedbackCallback = feedbackCallback;
        TransactionMgr.getInstance().requestFeedbackCount();
        ActivityLifeMgr.getInstance();
    }

    public static void showAd(KPCombineAdInfoModel adInfoModel, KPCombineADCallback adCallback) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("showAd")) return;
        // A null ad model is replaced with a default one, so the adapter never receives null.
        if (adInfoModel == null) adInfoModel = new KPCombineAdInfoModel();
        Activity activity = ActivityStackMgr.getInstance().currentActivity;
        sdkDelegate.adapter.showAd(activity, adInfoModel, adCallback);
    }

    public static void permission(ArrayList<KPPermissionModel> permissions) {
        Activity activity = KPUIUtil.getActivity();
        ArrayList<String> list = new ArrayList<>();
        // Collects the permission names in input order; a null list throws here.
        for (int i = 0; i < permissions.size(); i++) {
            list.add(permissions.get(i).getPermission());
        }
        String[] arr = list.toArray(new String[list.size()]);

        // commonList is the holder's own normalList, so clearing it empties the shared list; both
        // holder lists are cleared before the permissions are filtered again.
        List<String> commonList = PermissionHolder.normalList;
        commonList.clear();
        PermissionHolder.specialList.clear();
        // filterPermissions splits the names into a normal group (false) and a special group
        // (true).
        List<String> normal = PermissionHolder.filterPermissions(activity, false, arr);
        List<String> special = PermissionHolder.filterPermissions(activity, true, arr);
        //有需要申请的权限时 调用requestPermissions接口申请
        if (normal.size() != 0 || special.size() != 0) {
            // Normal permissions take priority: with two normal and one special pending, only the
            // two normal ones are requested in this call. Special ones are requested here only
            // when no normal ones are pending, and both use request code 100.
            if (normal.size() > 0) {
                String[] perms = normal.toArray(new String[normal.size()]);
                ActivityCompat.requestPermissions(activity, perms, 100);
            } else if (special.size() > 0) {
                String[] perms = special.toArray(new String[special.size()]);
                ActivityCompat.requestPermissions(activity, perms, 100);
            }
        }
    }

    public static boolean queryPermission(String permission) {
        Activity activity = KPUIUtil.getActivity();
        // An empty name, or any status other than granted, yields false.
        if (KPStrUtil.isEmpty(permission) || ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static void showExitDialog(Activity activity, KPCombineBaseCallback exitDialogCallback) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("showExitDialog")) return;
        sdkDelegate.adapter.showExitDialog(activity, exitDialogCallback);
    }

    public static boolean isShowExitDialog(Activity activity) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        // A blocked call reports that no exit dialog is shown.
        if (sdkDelegate.isBlocked("isShowExitDialog")) return false;
        return sdkDelegate.adapter.isShowExitDialog(activity);
    }

    public static boolean enableLogout() {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        // Shares the logout block key; when blocked it reports true without asking the adapter.
        if (sdkDelegate.isBlocked("logout")) return true;
        return sdkDelegate.adapter.enableLogout();
    }

    public static void deleteUser(KPCombineRoleModel roleModel, boolean useSdkDelete, KPCombineBaseCallback confirmCallback) {
        // Callback and deletion mode are stored before the login check, so a call made while
        // logged out can report false through CallbackMgr at once.
        CallbackMgr.getInstance().confirmCallback = confirmCallback;
        KPCombineAppData.getInstance().userSDKDeleteAccount = useSdkDelete;
        if (!KPCombineAppData.getInstance().isLogin) {
            KPCombineLog.i("sdk 未登录");
            CallbackMgr.getInstance().onConfirmResult(false);
            return;
        }
        // Logged-in users get the delete screen, opened with the role model.
        ActivityStackMgr.getInstance().open(DeleteUserActivity.class, roleModel, null, null);
    }

    public static void deleteUserResult() {
        // Runs only when a user model exists; after a 200 ms delay, HistoryLoadCallback runs with
        // the current activity.
        if (KPCombineAppData.getInstance().userModel != null) {
            Activity activity = KPUIUtil.getActivity();
            KPUIUtil.delay(200, new HistoryLoadCallback(activity));
        }
    }

    public static boolean sensitiveWordCheck(String content) {
        // The filter is initialised before every check, and the second argument is passed to check
        // unchanged.
        SensitiveWordFilter.init();
        return SensitiveWordFilter.check(content, 2);
    }

    public static void test() {
        KPCombineLog.i(TAG, "test");
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("test")) return;
        sdkDelegate.adapter.test();
    }

    public static void antiTip(KPCombineBaseCallback callback) {
        // The exit callback is stored before the tip dialog opens.
        CallbackMgr.getInstance().exitCallback = callback;
        ActivityStackMgr.getInstance().open(TipDialog.class, null, null, null);
    }

    public static void goWebView(final String link) {
        // Uses ActivityStackMgr's activity, unlike feedback and permission, which use KPUIUtil's.
        Activity activity = ActivityStackMgr.getInstance().currentActivity;
        KPUIUtil.goWebView(activity, link);
    }

    public static void logEvent(String event, Map<String, Object> map) {
        String mapString = KPJSONUtil.mapToJson(map);
        HashMap body = new HashMap<String, Object>();
        body.put("key", mapString);
        body.put("value", mapString);
    }

    public static String sensitiveWord(String content) {
        // Returns the content as filtered with '*' as the mask character.
        return SensitiveWordFilter.filter(content, '*');
    }

    public static String version() {
        return "KPCombine Version：1.0.5";
    }

    public static void login(KPCombineLoginCallback loginCallback) {
        // Defaults to the user-center login.
        login(true, loginCallback);
    }

    public static void login(KPCombineELoginType eLoginType, KPCombineLoginCallback loginCallback) {
        SdkDelegate sdkDelegate = SdkDelegate.getInstance();
        if (sdkDelegate.isBlocked("login")) return;
        // Typed logins bypass the adapter and go to KPCombineSDK, but they share the login block
        // key with the adapter login.
        KPCombineSDK.login(eLoginType, new LoginHandler(sdkDelegate, loginCallback));
    }

    public static void logout(KPCombineBaseCallback logoutCallback) {
        // Resets custom login state, then stores the callback before CallbackMgr.logout is called;
        // switchAccount follows the same three steps.
        CustomLoginMgr.getInstance().reset();
        CallbackMgr.getInstance().logoutCallback = logoutCallback;
        CallbackMgr.getInstance().logout();
    }

    public static void switchAccount(KPCombineBaseCallback logoutCallback) {
        // Same steps as logout(callback).
        CustomLoginMgr.getInstance().reset();
        CallbackMgr.getInstance().logoutCallback = logoutCallback;
        CallbackMgr.getInstance().logout();
    }

    public static void pay(KPCombinePayModel payModel, KPCombinePayCallback payCallback) {
        // The default payment path sets sdkPay to true.
        pay(payModel, true, payCallback);
    }

    public static void debugFail() {
        // Sets the debugFail flag in app data; nothing here clears it.
        KPCombineAppData.getInstance().debugFail = true;
    }

    public static void applicationAttachBaseContext() {}

    public static void applicationOnCreate() {}

    public static void setLanguage(KPCombineELanguage language) {
        KPCombineAppData.getInstance().setLanguage(language);
    }

    public static void privacy(KPCombinePrivacyCallback privacyCallback) {
        // Defaults sdk to true.
        privacy(true, privacyCallback);
    }

    public static void privacy(boolean sdk, KPCombinePrivacyCallback privacyCallback) {
        Activity activity = KPUIUtil.getActivity();
        SdkDelegate.getInstance().showPrivacy(activity, privacyCallback);
    }

    public static void privacyAgree() {}

    public static void privacy(Activity activity, KPCombinePrivacyCallback privacyCallback) {
        // Same as privacy(sdk, callback), but it uses the caller's activity instead of KPUIUtil's.
        SdkDelegate.getInstance().showPrivacy(activity, privacyCallback);
    }

    public static boolean isSDKInit() {
        // Reads the init flag kept in app data.
        return KPCombineAppData.getInstance().isSDKInit;
    }

    public static void exitApp() {
        // Exits through KPUIUtil, using its current activity.
        KPUIUtil.exitApp(KPUIUtil.getActivity());
    }

    public static void showExitDialog(Activity activity) {
        showExitDialog(activity, null);
    }

    public static boolean isInitPrivacy() {
        return KPCombineAppData.getInstance().isInitPrivacy;
    }

    public static void realName() {
        RetryCallback.getInstance().realName();
    }

    public static void showLoading() {
        // The loading indicator is a singleton shown on KPUIUtil's current activity; hideLoading
        // hides it.
        KPLoading.getInstance().show(KPUIUtil.getActivity());
    }

    public static void hideLoading() {
        KPLoading.getInstance().hide();
    }
    public static void feedback(KPCommonCallback feedbackCallback) {}

    public static void goWebView(KPCombineEAgreementType agreementType) {}

    public static long getGameTime() {
        return 0L;
    }

    public static boolean isLogin() {
        return KPCombineAppData.getInstance().isLogin;
    }

    public static KPCombineChannelConfig getChannelConfig() {
        // Returns the same config object that init modifies, so changes made by callers also
        // change app data.
        return KPCombineAppData.getInstance().adapterConfig;
    }

    public static KPCombineUserModel getUserModel() {
        return KPCombineAppData.getInstance().userModel;
    }

    public static boolean isCN() {
        // The region is a constant and does not depend on any runtime setting.
        return KPCombineConstantIn.REGION_CN;
    }

    public static KPCombineELanguage getLanguage() {
        // Reads the language from StringRes rather than from app data, where setLanguage stores
        // it.
        return StringRes.getLanguage();
    }

    public static void userCenter() {}

    public static void initTapAchievement(final KPTapAchievementCallback achievementCallback) {
        AchievementMgr.getInstance();
    }

    public static void showAchievementPage() {
        AchievementMgr.getInstance();
    }

    public static void setShowToast(boolean showToast) {
        AchievementMgr.getInstance();
    }

    public static void reach(String achievementId, final KPTapAchievementCallback achievementCallback) {
        AchievementMgr.getInstance();
    }

    public static void makeSteps(String achievementId, int steps, final KPTapAchievementCallback achievementCallback) {
        AchievementMgr.getInstance();
    }

    public static void growSteps(String achievementId, int steps, final KPTapAchievementCallback achievementCallback) {
        AchievementMgr.getInstance();
    }

    public static void eventGuideStart(JSONObject element) {
        // Guide start and end events are forwarded unchanged to KPCombineEventMgr.
        KPCombineEventMgr.getInstance().eventGuideStart(element);
    }

    public static void eventGuideEnd(JSONObject element) {
        KPCombineEventMgr.getInstance().eventGuideEnd(element);
    }

    public static void eventCustom(String eventName, JSONObject element) {
        KPCombineEventMgr.getInstance().eventCustom(eventName, element);
    }

    public static void setSingularUserId(String uid) {
        // The id goes to the event manager and is also stored as teDistinctId in app data.
        KPCombineEventMgr.getInstance().singularUserId(uid);
        KPCombineAppData.getInstance().teDistinctId = uid;
    }

    public static void checkPaymentAble(KPCombineERegionType regionType, KPCombineBaseCallback baseCallback) {
        TransactionMgr.getInstance().checkPayment(regionType, baseCallback);
    }

    public static void products(List<String> productIdList, KPCombineProductsCallback productsCallback) {
        // Defaults show to false.
        products(productIdList, productsCallback, false);
    }

    public static void products(List<String> productIdList, KPCombineProductsCallback productsCallback, boolean show) {
        // The products callback is stored before the request, and the show flag is passed to
        // TransactionMgr unchanged.
        CallbackMgr.getInstance().productsCallback = productsCallback;
        TransactionMgr.getInstance().requestProducts(productIdList, show);
    }
}
