/*
 * Applies a login-configuration reply to the KPCombineAppData singleton. This covers the support
 * link, per-provider auth keys, the allowed login types, the privacy and agreement links, login
 * retry rules, the sensitive-word source, and ad and analytics settings. It then fires the
 * app-start event. Each block is applied only when present in "data", so absent blocks keep
 * earlier values. The callback hears of success only after all state is written. On failure it
 * gets the reply's errorCode through ConfigResultNotifier, and code E1122 exits the app first.
 * Malformed JSON and transport errors report a default BaseResponse.
 */
package dorvilin;

import com.kp.base.sdk.constant.KPCombineELoginType;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.KPCombine;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.mgr.KPCombineEventMgr;
import com.kp.combine.sdk.model.KPCombineAppData;
import kpcombinenet.HttpClient.ResponseListener;
import kpcombinemodel.BaseResponse;
import kpcombinesensitive.SensitiveWordLoader;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginConfigHandler implements ResponseListener {
    public final ConfigResultNotifier notifier;
    public final KPHttpResultCallback callback;

    public LoginConfigHandler(ConfigResultNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        BaseResponse response = new BaseResponse();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "success" counts as failure and leads to the error-code branch.
            boolean success = jsonObject.optBoolean("success", false);
            if (success) {
                response.success = success;

                // A successful reply without "data" is still reported as success, but nothing is
                // written and the app-start event does not fire.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    JSONObject ali = data.optJSONObject("ali");
                    JSONObject wechat = data.optJSONObject("wechat");
                    JSONObject qq = data.optJSONObject("qq");
                    JSONObject taptap = data.optJSONObject("taptap");
                    JSONObject facebook = data.optJSONObject("facebook");
                    JSONObject google = data.optJSONObject("google");
                    // When both spellings are present, the correct key wins, because the fallback
                    // lookup happens only on null.
                    if (google == null) {
                        // 兼容后台拼写错误
                        google = data.optJSONObject("goolge");
                    }
                    JSONArray loginType = data.optJSONArray("loginType");
                    JSONObject link = data.optJSONObject("link");
                    JSONObject ironSource = data.optJSONObject("ironsource");
                    JSONObject singular = data.optJSONObject("singular");
                    JSONObject gdt = data.optJSONObject("gdt");
                    JSONObject bd = data.optJSONObject("bd");
                    JSONObject firebase = data.optJSONObject("firebase");
                    JSONObject retry = data.optJSONObject("loginRetry");
                    JSONObject sensitiveWord = data.optJSONObject("sensitiveWord");


                    // Written whenever "data" exists, so a missing kefuUrl replaces any earlier
                    // value with the empty string from optString.
                    KPCombineAppData.getInstance().feedbackUrl = data.optString("kefuUrl");

                    if (ali != null) {
                        JSONObject aliAuth = ali.optJSONObject("auth");
                        if (aliAuth != null) {
                            KPCombineAppData.getInstance().aliAuthSecret = aliAuth.optString("secret");
                        }
                    }
                    if (wechat != null) {
                        JSONObject wxAuth = wechat.optJSONObject("auth");
                        if (wxAuth != null) {
                            KPCombineAppData.getInstance().wxAppID = wxAuth.optString("appId");
                        }
                    }
                    if (qq != null) {
                        JSONObject qqAuth = qq.optJSONObject("auth");
                        if (qqAuth != null) {
                            KPCombineAppData.getInstance().qqAppID = qqAuth.optString("appId");
                        }
                    }
                    // The auth block is applied first, so its client id takes priority over the ad
                    // block's.
                    if (taptap != null) {
                        JSONObject tapAuth = taptap.optJSONObject("auth");
                        JSONObject tapAd = taptap.optJSONObject("ad");
                        if (tapAuth != null) {
                            KPCombineAppData.getInstance().tapClientId = tapAuth.optString("clientId");
                            KPCombineAppData.getInstance().tapClientToken = tapAuth.optString("clientToken");
                            KPCombineAppData.getInstance().tapServerUrl = tapAuth.optString("serverUrl");
                        }
                        if (tapAd != null) {
                            // The ad block fills the tap client id, token and server URL only
                            // while the client id is still empty. With auth clientId "a" and ad
                            // clientId "b", "a" is kept and isUseTapDb is left unchanged. With no
                            // auth block, all four values come from the ad block.
                            if (KPStrUtil.isEmpty(KPCombineAppData.getInstance().tapClientId)) {
                                KPCombineAppData.getInstance().tapClientId = tapAd.optString("clientId");
                                KPCombineAppData.getInstance().tapClientToken = tapAd.optString("clientToken");
                                KPCombineAppData.getInstance().tapServerUrl = tapAd.optString("serverUrl");
                                KPCombineAppData.getInstance().isUseTapDb = tapAd.optBoolean("isUseTap");
                            }
                        }
                    }
                    if (facebook != null) {
                        JSONObject fbAuth = facebook.optJSONObject("auth");
                        if (fbAuth != null) {
                            KPCombineAppData.getInstance().fbAppId = fbAuth.optString("facebookAppId");
                            KPCombineAppData.getInstance().fbLoginProtocolScheme = fbAuth.optString("fbLoginProtocolScheme");
                            KPCombineAppData.getInstance().fbClientToken = fbAuth.optString("facebookClientToken");
                            KPCombineAppData.getInstance().fbPermission = fbAuth.optString("facebookPermission");
                        }
                    }
                    if (google != null) {
                        JSONObject ggAuth = google.optJSONObject("auth");
                        if (ggAuth != null) {
                            KPCombineAppData.getInstance().googleClientId = ggAuth.optString("clientId");
                        }
                    }
                    if (loginType != null) {
                        // The list is cleared before filling, so it mirrors the server exactly.
                        // Each integer is mapped through KPCombineELoginType.getEnum in array
                        // order, and an empty array leaves no login types.
                        KPCombineAppData.getInstance().loginTypes.clear();
                        for (int i = 0; i < loginType.length(); i++) {
                            KPCombineAppData.getInstance().loginTypes.add(KPCombineELoginType.getEnum(loginType.optInt(i)));
                        }
                    }

                    // Both links start empty and fall back to built-in default pages when the link
                    // block or a field is missing or blank, so setPrivacy always receives two
                    // non-empty values.
                    String privacyPolicy = "";
                    String userAgreement = "";
                    if (link != null) {
                        privacyPolicy = link.optString("privacyPolicy");
                        userAgreement = link.optString("userAgreement");
                    }
                    if (KPStrUtil.emptyStr(privacyPolicy)) {
                        privacyPolicy = "https://sdk.example/privacy-policy.html";
                    }
                    if (KPStrUtil.emptyStr(userAgreement)) {
                        userAgreement = "https://sdk.example/user-agreement.html";
                    }
                    KPCombineAppData.getInstance().setPrivacy(privacyPolicy, userAgreement);

                    // A present loginRetry block replaces the retry settings. The delay list is
                    // rebuilt in the server's order, and left empty without a time array.
                    if (retry != null) {
                        // Missing keys read as false and 0 respectively, turning retry off with a
                        // zero maximum.
                        KPCombineAppData.getInstance().isUseRetry = retry.optBoolean("enable");
                        KPCombineAppData.getInstance().retryMaxTime = retry.optInt("maxTime");
                        JSONArray time = retry.optJSONArray("time");
                        KPCombineAppData.getInstance().retryTimeList.clear();
                        // The null check in the loop condition lets a missing array leave the list
                        // empty. Non-integer entries are stored as 0 by optInt.
                        for (int i = 0; time != null && i < time.length(); i++) {
                            KPCombineAppData.getInstance().retryTimeList.add(time.optInt(i));
                        }
                    }

                    if (sensitiveWord != null) {
                        KPCombineAppData.getInstance().sensitiveJsonUrl = sensitiveWord.optString("url");
                        // The loader receives the URL just stored, which is the empty string when
                        // the block lacks "url".
                        SensitiveWordLoader.load(KPCombineAppData.getInstance().sensitiveJsonUrl);
                    }
                    if (ironSource != null) {
                        KPCombineAppData.getInstance().ironSourceAppKey = ironSource.optString("appKey");
                        KPCombineAppData.getInstance().ironSourcePlacementName = ironSource.optString("placementName");
                        // These three values are stored before the ad SDK is initialized below.
                        KPCombineAppData.getInstance().isUseAd = ironSource.optBoolean("isUseAd");
                        // The ad module is optional, so it is initialized via reflection
                        try {
                            // initAdConfig is looked up as a declared, possibly non-public static
                            // method and invoked with a null receiver.
                            Method m = Class.forName("com.kp.ad.KPADSDK").getDeclaredMethod("initAdConfig");
                            m.setAccessible(true);
                            m.invoke(null);
                        } catch (Exception e) {
                            // Any failure, such as a missing class, missing method or exception
                            // inside the call, is printed and swallowed, so the rest of the config
                            // is still applied.
                            e.printStackTrace();
                        }
                    }
                    if (singular != null) {
                        boolean isUse = singular.optBoolean("isUseSingular");
                        boolean isSend = singular.optBoolean("isSendSandboxOrder");
                        String singularKey = singular.optString("singularKey");
                        String singularSecret = singular.optString("singularSecret");
                        // Singular keeps its own sandbox flag, passed through setSingularData
                        // rather than the shared isSendSandboxOrder field.
                        KPCombineAppData.getInstance().setSingularData(isUse, isSend, singularKey, singularSecret);
                    }
                    if (bd != null) {
                        KPCombineAppData.getInstance().isUseBd = bd.optBoolean("isUseBd");
                        KPCombineAppData.getInstance().bdAppId = bd.optString("appId");
                        // The bd and gdt blocks both write isSendSandboxOrder. Because gdt runs
                        // later, its value wins when both are present.
                        KPCombineAppData.getInstance().isSendSandboxOrder = bd.optBoolean("isSendSandboxOrder");
                    }
                    if (gdt != null) {
                        KPCombineAppData.getInstance().gdtAppId = gdt.optString("appId");
                        KPCombineAppData.getInstance().gdtSecretKey = gdt.optString("secretKey");
                        KPCombineAppData.getInstance().isUseGdt = gdt.optBoolean("isUseGdt");
                        KPCombineAppData.getInstance().isSendSandboxOrder = gdt.optBoolean("isSendSandboxOrder");
                    }
                    if (firebase != null) {
                        KPCombineAppData.getInstance().isUseFirebaseAnalytics = firebase.optBoolean("isUseFirebase");
                    }

                    // Fired only after every present block has been applied, and only when "data"
                    // exists.
                    KPCombineEventMgr.getInstance().eventAppStart();
                }

                if (callback != null) {
                    // The callback runs after all configuration writes, so a caller reacting to
                    // success sees the new values.
                    callback.result(response);
                }
            } else {
                String errorCode = jsonObject.optString("errorCode");
                if (!KPStrUtil.isEmpty(errorCode)) {
                    // The match ignores case. The app exit is requested before the callback, and
                    // the callback still receives the error code afterwards.
                    if ("E1122".equalsIgnoreCase(errorCode)) {
                        KPCombine.exitApp();
                    }
                }
                response.errorCode = errorCode;
                ConfigResultNotifier.notifyResult(notifier, callback, response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // null becomes a default BaseResponse in ConfigResultNotifier, so the callback is
            // still called once.
            ConfigResultNotifier.notifyResult(notifier, callback, null);
        }
    }

    @Override
    public void onError(Exception e) {
        ConfigResultNotifier.notifyResult(notifier, callback, null);
    }
}
