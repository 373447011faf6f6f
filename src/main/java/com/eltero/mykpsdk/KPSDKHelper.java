/*
 * Bridges a Unity game to the KPCombine SDK: Unity calls unityCallAndroid with a JSON string
 * naming a method, URL-encoded parameters and a callback name, the call moves to the UI thread,
 * and a switch routes it to one static handler. Each handler parses its parameters with org.json
 * and builds an SDK model or request. It passes an anonymous callback that turns the SDK response
 * into a small JSON map built with Gson. Results return through runUnity, which sends that JSON,
 * URL-encoded, to the Unity object NativeBridge under the callback name Unity supplied. The
 * permission flow keeps one piece of shared static state: the callback name saved by
 * sdkPermission.
 */
package com.eltero.mykpsdk;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.kp.base.sdk.callback.KPCombineAntiCallback;
import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.callback.KPCombineFeedbackCallback;
import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.callback.KPCombineLoginCallback;
import com.kp.base.sdk.callback.KPCombinePayCallback;
import com.kp.base.sdk.constant.KPCombineELanguage;
import com.kp.base.sdk.constant.KPCombineELoginType;
import com.kp.base.sdk.model.KPCombinePayModel;
import com.kp.base.sdk.model.KPCombineProductModel;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.response.KPCombineAntiResponse;
import com.kp.base.sdk.response.KPCombineFeedbackResponse;
import com.kp.base.sdk.response.KPCombinePayResponse;
import com.kp.base.sdk.response.KPCombineProductResponse;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.base.sdk.response.KPCombineUserResponse;
import com.kp.combine.sdk.KPCombine;
import com.kp.combine.sdk.callback.KPCombineProductsCallback;
import com.eltero.mykpsdk.util.UnityBridge;
import com.unity3d.player.UnityPlayer;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KPSDKHelper {
    private static String TAG = "KPSDKHelper";

    public static int REQUEST_CODE = 2001;
    /**
     * Callback name saved by sdkPermission and read by permissionResult. It starts empty, so a
     * permission result sent before any sdkPermission call goes to an empty method name, and each
     * new sdkPermission call replaces the previous name.
     */
    public static String permissionCallbackGlobal = "";

    /**
     * unity调用native方法，切换到UI线程处理
     */
    public static void unityCallAndroid(final String unityBridge) {
        // Unity invokes this from its own thread. Posting to the activity's UI thread makes every
        // handler, and the SDK calls it starts, run on the UI thread, so this method returns
        // before the handler runs.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unityCallAndroidHandle(unityBridge);
            }
        });
    }

    private static void unityCallAndroidHandle(String unityBridge) {
        Log.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        Log.i(TAG, unityBridge);
        // Expects JSON with callMethod, callParams and callbackMethod; for a null or empty string
        // Gson returns a null model and the request is dropped.
        UnityBridge unityBridgeModel = new Gson().fromJson(unityBridge, UnityBridge.class);
        if (null == unityBridgeModel) return;

        String callMethod = unityBridgeModel.getCallMethod();
        // A missing method name throws on the UI thread instead of answering Unity, so no callback
        // fires for such a request.
        if (TextUtils.isEmpty(callMethod)) {
            throw new NullPointerException("unity 与 native 交互方法名为空");
        }
        String callParams = "";
        // Parameters arrive URL-encoded. If decoding fails, for example because callParams is
        // null, callParams stays "", and handlers such as sdkInit then fail to parse it and answer
        // {"status":0}.
        try {
            callParams = URLDecoder.decode(unityBridgeModel.getCallParams(), "UTF-8");
        } catch (Exception e) {

        }
        String callbackMethod = unityBridgeModel.getCallbackMethod();
        // A callMethod that matches no case falls through the switch and is ignored without any
        // reply.
        switch (callMethod) {
            case "sdkPermission":
                KPSDKHelper.sdkPermission(callParams, callbackMethod);
                break;
            case "sdkPrivate":
                KPSDKHelper.sdkPrivate(callParams, callbackMethod);
                break;
            case "sdkLanguage":
                KPSDKHelper.sdkLanguage(callParams);
                break;
            case "sdkInit":
                KPSDKHelper.sdkInit(callParams, callbackMethod);
                break;
            case "sdkAnti":
                KPSDKHelper.sdkAnti(callbackMethod);
                break;
            case "sdkLogoutRegister":
                KPSDKHelper.sdkLogoutRegister(callbackMethod);
                break;
            case "sdkLogin":
                KPSDKHelper.sdkLogin(callbackMethod);
                break;
            case "sdkLoginTap":
                KPSDKHelper.sdkLoginTap(callbackMethod);
                break;
            case "sdkLogout":
                KPSDKHelper.sdkLogout();
                break;
            case "sdkRoleInfo":
                KPSDKHelper.sdkRoleInfo(callParams, callbackMethod);
                break;
            case "sdkQueryProducts":
                KPSDKHelper.sdkQueryProducts(callParams, callbackMethod);
                break;
            case "sdkPay":
                KPSDKHelper.sdkPay(callParams, callbackMethod);
                break;
            case "sdkAdInit":
                break;
            case "sdkAdShow":
                break;
            case "sdkSensitiveWord":
                KPSDKHelper.sdkSensitiveWord(callParams, callbackMethod);
                break;
            case "sdkSensitiveWordCheck":
                KPSDKHelper.sdkSensitiveWordCheck(callParams, callbackMethod);
                break;
            case "sdkFeedback":
                KPSDKHelper.sdkFeedback();
                break;
            case "sdkFeedbackCallback":
                KPSDKHelper.sdkFeedbackCallback(callParams, callbackMethod);
                break;
        }
    }

    /**
     * 调用unity
     */
    public static void runUnity(final String method, final String params) {
        Log.i(TAG, "runUnity -> method : " + method + ", params : " + params);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // NativeBridge must name a GameObject in the loaded Unity scene that has a
                    // method called by the first argument. Params are URL-encoded here, mirroring
                    // the decode on the way in, so the Unity side must decode them. An encoding
                    // failure is only printed and the message is not sent.
                    UnityPlayer.UnitySendMessage("NativeBridge", method, URLEncoder.encode(params, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void sdkPermission(String callParams, String callbackMethod) {
        // The name is stored in the shared field because on versions not handled below the answer
        // comes later through checkSdkPermission, not from this call.
        KPSDKHelper.permissionCallbackGlobal = callbackMethod;
        // Android 10及以上或6.0以下直接返回结果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // For API levels 23 to 28 nothing is sent here; Unity gets its answer only when
            // checkSdkPermission is called.
            KPSDKHelper.permissionResult(1);
        }
    }

    /**
     * 将权限结果通过回调返回给unity
     */
    public static void checkSdkPermission(int status) {
        // Answers to the callback name saved by the latest sdkPermission call, not to a name
        // passed in.
        KPSDKHelper.permissionResult(status);
    }

    /**
     * 向unity返回权限结果，status固定为1
     */
    public static void permissionResult(int status) {
        Map<String, Integer> params = new HashMap<>();
        params.put("status", 1);
        String jsonParams = new Gson().toJson(params);
        // Uses the shared field and not a parameter, so the reply goes to whichever sdkPermission
        // call ran last.
        KPSDKHelper.runUnity(KPSDKHelper.permissionCallbackGlobal, jsonParams);
    }


    /**
     * 隐私协议
     */
    public static void sdkPrivate(String callParams, String callbackMethod) {
        if (KPCombine.isInitPrivacy()) return;
    }

    /**
     * 国际化
     */
    public static void sdkLanguage(String callParams) {
        // Defaults to Chinese (CN). Unparseable parameters or an unmatched lang such as "fr" keep
        // CN, and the SDK language is still set.
        KPCombineELanguage language = KPCombineELanguage.CN;
        try {
            JSONObject jsonObject = new JSONObject(callParams);
            String lang = jsonObject.optString("lang");
            // Matching ignores case, so "ZH-TW" selects CN_TR; a missing lang gives "" from
            // optString and keeps the default.
            if ("zh-cn".equalsIgnoreCase(lang)) {
                language = KPCombineELanguage.CN;
            } else if ("zh-tw".equalsIgnoreCase(lang)) {
                language = KPCombineELanguage.CN_TR;
            } else if ("en".equalsIgnoreCase(lang)) {
                language = KPCombineELanguage.EN;
            } else if ("ja".equalsIgnoreCase(lang)) {
                language = KPCombineELanguage.JA;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        KPCombine.setLanguage(language);
    }

    /**
     * 初始化
     */
    public static void sdkInit(final String callParams, final String callbackMethodName) {
        try {
            // 参数不是合法JSON时返回错误
            new JSONObject(callParams);
            // The parameters are only validated and are not passed to the SDK. When the SDK calls
            // back, init's status is relayed to Unity as {"status":n}.
            KPCombine.init(new KPCombineInitCallback() {
                @Override
                public void init(KPCombineResponse baseResponse) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("status", baseResponse.getStatus());
                    String jsonParams = new Gson().toJson(params);
                    runUnity(callbackMethodName, jsonParams);
                }
            });
        } catch (Exception ex) {
            // Example: callParams "" (left by a failed decode) makes new JSONObject throw, so
            // Unity receives {"status":0} at once and init is never started.
            error(callbackMethodName);
        }
    }

    /**
     * 实名
     */
    public static void sdkAnti(String callbackMethodName) {
        KPCombine.anti(new KPCombineAntiCallback() {
            @Override
            public void antiCallback(KPCombineAntiResponse antiResponse) {
                // Status 22 asks the SDK to exit the app before the status is relayed. Statuses 21
                // and 1 take no native action here, and every status is passed to Unity as
                // {"status":n}.
                if (antiResponse.getStatus() == 21) {

                } else if (antiResponse.getStatus() == 22) {
                    KPCombine.exitApp();
                } else if (antiResponse.getStatus() == 1) {

                }
                Map<String, Object> params = new HashMap<>();
                params.put("status", antiResponse.getStatus());
                String jsonParams = new Gson().toJson(params);
                runUnity(callbackMethodName, jsonParams);
            }
        });
    }

    /**
     * 注册注销回调
     */
    public static void sdkLogoutRegister(String callbackMethodName) {
        KPCombine.logoutCallback(new KPCombineBaseCallback() {
            @Override
            public void result(KPCombineResponse baseResponse) {
                // Unity's callback receives an empty string, which runUnity encodes as an empty
                // string, with no status field.
                KPSDKHelper.runUnity(callbackMethodName, "");
            }
        });
    }


    /**
     * TapTap登录
     */
    public static void sdkLoginTap(final String callbackMethodName) {
        // Gives the same result shape as sdkLogin, but every status is relayed, including failures
        // where only status is present. On success, openId is filled from uid.
        KPCombine.login(KPCombineELoginType.TapTap, new KPCombineLoginCallback() {
            @Override
            public void login(KPCombineUserResponse userResponse) {
                Map<String, Object> loginParams = new HashMap<>();
                loginParams.put("status", userResponse.getStatus());
                if (userResponse.getStatus() == 1) {
                    loginParams.put("uid", userResponse.userModel.uid);
                    loginParams.put("openId", userResponse.userModel.uid);
                    // Prefixing with "" turns a null field into the string "null" instead of
                    // leaving the value null.
                    loginParams.put("nickName", "" + userResponse.userModel.nickName);
                    loginParams.put("token", "" + userResponse.userModel.token);
                    loginParams.put("account", "" + userResponse.userModel.account);
                }
                String jsonParams = new Gson().toJson(loginParams);
                KPSDKHelper.runUnity(callbackMethodName, jsonParams);
            }
        });
    }


    /**
     * 登录
     */
    public static void sdkLogin(final String callbackMethodName) {
        Log.i(TAG, "login result = 1");
        // Only status 1 reaches Unity. Status 3 (the user closed the login window, per the log)
        // and any other status produce no callback, so Unity gets no answer for those outcomes.
        KPCombine.login(new KPCombineLoginCallback() {
            @Override
            public void login(KPCombineUserResponse userResponse) {
                Log.i(TAG, "login result = 2");
                Log.i(TAG, "login result = " + userResponse.toJSON());

                if (userResponse.getStatus() == 1) {  //status==1 登录成功
                    KPCombineUserModel userModel = userResponse.userModel; //获取当前登录用户信息
                    Log.i(TAG, "uid = " + userModel.uid);
                    Log.i(TAG, "nickName = " + userModel.nickName);
                    // Logs only whether a token exists, so the token value stays out of the log.
                    Log.i(TAG, "token present = " + (userModel.token != null));
                    Log.i(TAG, "openId = " + userModel.openId);

                    Map<String, Object> loginParams = new HashMap<>();
                    loginParams.put("status", userResponse.getStatus());
                    if (userResponse.getStatus() == 1) {
                        loginParams.put("uid", userResponse.userModel.uid);
                        loginParams.put("openId", userResponse.userModel.openId);
                        loginParams.put("nickName", "" + userResponse.userModel.nickName);
                        loginParams.put("token", "" + userResponse.userModel.token);
                        loginParams.put("account", "" + userResponse.userModel.account);
                    }
                    String jsonParams = new Gson().toJson(loginParams);
                    KPSDKHelper.runUnity(callbackMethodName, jsonParams);
                } else if (userResponse.getStatus() == 3) {
                    Log.i(TAG, "用户取消登录-点击关闭按钮");
                }
            }
        });
    }


    /**
     * 注销
     */
    public static void sdkLogout() {
        // Nothing is sent to Unity here; the only logout notice this class sends comes from the
        // callback registered in sdkLogoutRegister.
        KPCombine.logout();
    }

    /**
     * 角色信息
     */
    public static void sdkRoleInfo(String callParams, final String callbackMethodName) {
        try {
            JSONObject jsonObject = new JSONObject(callParams);
            // optString yields "" rather than null for a missing key, so an absent roleName or
            // serverName reaches the SDK as an empty string.
            String roleId = jsonObject.optString("roleId");
            String serverId = jsonObject.optString("serverId");
            String roleName = jsonObject.optString("roleName");
            String roleLevel = jsonObject.optString("roleLevel");
            String serverName = jsonObject.optString("serverName");
            String vipLevel = jsonObject.optString("vipLevel");

            KPCombineRoleModel model = new KPCombineRoleModel();
            model.setRoleId(roleId);
            model.setServerId(serverId);
            if (roleName != null) {
                model.setRoleName(roleName);
            }
            if (roleLevel != null) {
                model.setRoleLevel(roleLevel);
            }
            if (serverName != null) {
                model.setServerName(serverName);
            }
            if (vipLevel != null) {
                model.setVipLevel(vipLevel);
            }
            // The SDK's status is relayed as {"status":n}; a parse failure before this point
            // answers {"status":0} instead.
            KPCombine.roleInfo(model, new KPCombineBaseCallback() {
                @Override
                public void result(KPCombineResponse baseResponse) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("status", baseResponse.getStatus());
                    String jsonParams = new Gson().toJson(params);
                    runUnity(callbackMethodName, jsonParams);
                }
            });
        } catch (Exception ex) {
            error(callbackMethodName);
        }
    }

    /**
     * 获取商品信息
     */
    public static void sdkQueryProducts(String callParams, final String callbackMethodName) {
        try {
            JSONObject jsonObject = new JSONObject(callParams);
            // optJSONArray returns null when products is missing or is not an array; the length()
            // call then throws and the catch answers {"status":0}. Example: {"products":["a","b"]}
            // yields the list [a, b].
            JSONArray jsonArray = jsonObject.optJSONArray("products");
            List<String> products = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                products.add(jsonArray.getString(i));
            }
            KPCombine.products(products, new KPCombineProductsCallback() {
                @Override
                public void result(KPCombineProductResponse productResponse) {
                    List<Map<String, Object>> productList = new ArrayList<>();
                    // Each product becomes a map holding only its non-null fields, so Unity must
                    // treat every key as optional. kpPrice is exposed under the key price.
                    for (int i = 0; i < productResponse.productList.size(); i++) {
                        KPCombineProductModel model = productResponse.productList.get(i);
                        Map<String, Object> obj = new HashMap<>();
                        if (model.productId != null) {
                            obj.put("productId", model.productId);
                        }
                        if (model.title != null) {
                            obj.put("title", model.title);
                        }
                        if (model.name != null) {
                            obj.put("name", model.name);
                        }
                        if (model.kpPrice != null) {
                            obj.put("price", model.kpPrice);
                        }
                        if (model.priceCurrencyCode != null) {
                            obj.put("priceCurrencyCode", model.priceCurrencyCode);
                        }
                        if (model.formatterPrice != null) {
                            obj.put("formatterPrice", model.formatterPrice);
                        }
                        if (model.productDescription != null) {
                            obj.put("productDescription", model.productDescription);
                        }
                        if (model.skuDetailsToken != null) {
                            obj.put("skuDetailsToken", model.skuDetailsToken);
                        }
                        productList.add(obj);
                    }

                    // Example reply:
                    // {"status":1,"productList":[{"productId":"p1","title":"Gems"}]}.
                    Map<String, Object> productParams = new HashMap<>();
                    productParams.put("status", productResponse.getStatus());
                    productParams.put("productList", productList);
                    String jsonProductParams = new Gson().toJson(productParams);
                    KPSDKHelper.runUnity(callbackMethodName, jsonProductParams);
                }
            });
        } catch (Exception e) {
            error(callbackMethodName);
        }
    }

    /**
     * 购买商品
     */
    public static void sdkPay(String callParams, final String callbackMethodName) {
        try {
            JSONObject jsonObject = new JSONObject(callParams);
            String roleId = jsonObject.optString("roleId");
            String serverId = jsonObject.optString("serverId");
            String gameOrderId = jsonObject.optString("gameOrderId");
            String productId = jsonObject.optString("productId");
            String notifyUrl = jsonObject.optString("notifyUrl");
            String serverName = jsonObject.optString("serverName");
            String vipLevel = jsonObject.optString("vipLevel");
            String productName = jsonObject.optString("productName");
            String price = jsonObject.optString("price");
            String currency = jsonObject.optString("currency");
            String roleLevel = jsonObject.optString("roleLevel");
            String roleName = jsonObject.optString("roleName");

            KPCombinePayModel model = new KPCombinePayModel();
            model.setServerId(serverId);
            model.setRoleId(roleId);
            // The game's order id travels as the SDK's order extra and comes back in
            // payResponse.orderExtra, which the callback reports as gameOrderId.
            model.setOrderExtra(gameOrderId);
            model.setProductId(productId);
            model.setServerName(serverName);
            model.setVipLevel(vipLevel);
            model.setProductName(productName);
            model.setPrice(price);
            // The notify URL is set only when it is non-empty; an omitted notifyUrl arrives as ""
            // from optString and leaves it unset on the model.
            if (notifyUrl != null && notifyUrl.length() > 0) {
                model.setNotifyURL(notifyUrl);
            }
            long centPrice;
            try {
                // The cast truncates toward zero: price "6.99" gives 6 and "12" gives 12. A
                // missing price is "", which fails to parse and gives 0, while the string form
                // still goes to setPrice.
                centPrice = (long) Double.parseDouble(price);
            } catch (Exception e) {
                centPrice = 0;
                e.printStackTrace();
            }
            model.setCentPrice(centPrice);
            model.setCurrencyCode(currency);
            model.setRoleLevel(roleLevel);
            model.setRoleName(roleName);
            // Every pay result is relayed. productId, gameOrderId and msg are added only when
            // non-null, and isProduction is always present.
            KPCombine.pay(model, new KPCombinePayCallback() {
                @Override
                public void result(KPCombinePayResponse payResponse) {
                    String productId = payResponse.productId;
                    String gameOrderId = payResponse.orderExtra;
                    int isProduction = payResponse.isProduction;
                    String msg = payResponse.getMsg();

                    Map<String, Object> params = new HashMap<>();
                    params.put("status", payResponse.getStatus());
                    if (productId != null) {
                        params.put("productId", "" + productId);
                    }
                    if (gameOrderId != null) {
                        params.put("gameOrderId", "" + gameOrderId);
                    }
                    params.put("isProduction", isProduction);
                    if (msg != null) {
                        params.put("msg", "" + msg);
                    }
                    String jsonParams = new Gson().toJson(params);
                    runUnity(callbackMethodName, jsonParams);
                }
            });

        } catch (Exception e) {
            // Parse failures, or an exception thrown by the pay call itself, answer {"status":0}.
            error(callbackMethodName);
        }
    }

    /**
     * 替换敏感词
     */
    private static void sdkSensitiveWord(String callParams, String callbackMethodName) {
        try {
            JSONObject jsonObject = new JSONObject(callParams);
            String word = jsonObject.optString("word");
            // Returns the SDK's filtered text to Unity as {"word":...}; on failure only the stack
            // trace is printed and Unity gets no reply.
            String result = KPCombine.sensitiveWord(word);
            Map<String, Object> rs = new HashMap<>();
            rs.put("word", result);
            runUnity(callbackMethodName, new Gson().toJson(rs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测敏感词
     */
    private static void sdkSensitiveWordCheck(String callParams, String callbackMethodName) {
        try {
            JSONObject jsonObject = new JSONObject(callParams);
            String word = jsonObject.optString("word");
            // true becomes 1 and false becomes 0, e.g. {"status":1}. As with sdkSensitiveWord, a
            // failure sends nothing to Unity.
            boolean result = KPCombine.sensitiveWordCheck(word);
            Map<String, Object> rs = new HashMap<>();
            rs.put("status", result ? 1 : 0);
            runUnity(callbackMethodName, new Gson().toJson(rs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反馈
     */
    private static void sdkFeedback() {
        try {
            // No result is sent to Unity; an exception from the SDK is printed and swallowed.
            KPCombine.feedback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反馈提醒检测
     */
    private static void sdkFeedbackCallback(String callParams, final String callbackMethodName) {
        try {
            KPCombine.feedbackNoticeCallback(new KPCombineFeedbackCallback() {
                @Override
                public void result(KPCombineFeedbackResponse feedbackResponse) {
                    Map<String, Object> params = new HashMap<>();
                    // Collapses the notice count to a flag: count 3 gives 1, count 0 gives 0.
                    params.put("status", feedbackResponse.count > 0 ? 1 : 0);
                    String jsonParams = new Gson().toJson(params);
                    KPSDKHelper.runUnity(callbackMethodName, jsonParams);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 错误
     */
    private static void error(String callbackMethodName) {
        // Shared failure reply {"status":0}. It is used by sdkInit, sdkRoleInfo, sdkQueryProducts
        // and sdkPay when parsing fails or the SDK call throws synchronously.
        Map<String, Object> params = new HashMap<>();
        params.put("status", 0);
        runUnity(callbackMethodName, new Gson().toJson(params));
    }

    /**
     * 检查敏感词，提供native端调用
     */
    public static boolean sensitiveWordCheck(String word) {
        // Returns the result directly instead of through runUnity. A null word becomes "" before
        // it reaches the SDK.
        word = word == null ? "" : word;
        return KPCombine.sensitiveWordCheck(word);
    }

    /**
     * 字符过滤，提供native端调用
     */
    public static String sensitiveWord(String word) {
        // Uses the same null handling as sensitiveWordCheck and returns the filtered text
        // directly.
        word = word == null ? "" : word;
        return KPCombine.sensitiveWord(word);
    }

    /**
     * 获取渠道配置
     */
    public static String channel() {
        String config = "";
        // Returns "" when the SDK has no channel config, otherwise that config's JSON;
        // getChannelConfig is called once to test and once to read.
        if (KPCombine.getChannelConfig() != null) {
            config = KPCombine.getChannelConfig().toJSON();
        }
        return config;
    }

}
