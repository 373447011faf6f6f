/*
 * Builds request bodies for the SDK's backend calls and sends each one through HttpClient, with a
 * dorvilin handler wrapping the caller's callback. Most URLs come from SdkUrlBuilder; the order,
 * payment and event calls take theirs from KPCombineERequestType. Login and register share
 * loggedIn, which stores the logged-in user in KPCombineAppData, sets HttpClient's session token
 * and saves the user through UserStorage. It then chains a user info request, plus an age check
 * when an age limit is set, before answering. Each login body is kept in lastLoginBody so that
 * RetryCallback can send it again.
 */
package com.kp.combine.sdk.mgr;

import android.app.Activity;

import com.kp.base.sdk.constant.KPCombineELoginType;
import com.kp.base.sdk.constant.KPCombineERegionType;
import com.kp.base.sdk.model.KPCombinePayModel;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.constant.KPCombineERequestType;
import com.kp.combine.sdk.model.KPCombineAppData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorvilin.AccountLogin;
import dorvilin.AgeCheckHandler;
import dorvilin.ConfigDispatcher;
import dorvilin.ConfigHandler;
import dorvilin.ConfigResultNotifier;
import dorvilin.CountDispatcher;
import dorvilin.CountHandler;
import dorvilin.ErrorCodeHandler;
import dorvilin.ErrorCodeNotifier;
import dorvilin.FailureNotifier;
import dorvilin.GenericFailureNotifier;
import dorvilin.LoginConfigHandler;
import dorvilin.LoginSession;
import dorvilin.OrderDispatcher;
import dorvilin.OrderHandler;
import dorvilin.PaymentStatusDispatcher;
import dorvilin.PaymentStatusHandler;
import dorvilin.ProductListHandler;
import dorvilin.ResultHandler;
import dorvilin.ResultNotifier;
import dorvilin.SessionResponseHandler;
import dorvilin.SimpleFailureNotifier;
import dorvilin.TypedResultHandler;
import dorvilin.UserInfoHandler;
import dorvilin.UserInfoNotifier;
import dorvilin.WrappedFailureNotifier;
import dorvilin.WrappedResultHandler;
import ellania.SdkUrlBuilder;
import garravan.UserStorage;
import kpcombineg.LoginResponse;
import kpcombinemodel.BaseResponse;
import kpcombinenet.HttpClient;
import kpcombineparser.LoginResponseParser;
import vellevik.b;

/**
 * The SDK's backend requests, each answered through its dorvilin handler.
 */
public class KPHttpMgr {

    private static KPHttpMgr instance;

    /**
     * The body of the latest account login, for RetryCallback.
     */
    public Map<String, Object> lastLoginBody;

    public static KPHttpMgr getInstance() {
        if (instance == null) {
            instance = new KPHttpMgr();
        }
        return instance;
    }

    /**
     * The body is stored before the request goes out, so lastLoginBody holds it whatever the reply
     * is; AccountLogin sends it and loggedIn handles the reply.
     */
    public void login(Map<String, Object> body, Activity activity, KPHttpResultCallback callback) {
        lastLoginBody = body;
        new AccountLogin().login(body, loggedIn(body, activity, callback));
    }

    /**
     * With login, a new account is logged in as login does.
     */
    public void register(Map<String, Object> body, Activity activity, boolean login, KPHttpResultCallback callback) {
        // The session gets a LoginResponseParser as its request handler before sending. With login
        // false, callback gets the reply straight from SessionResponseHandler and nothing about
        // the user is stored. register never sets lastLoginBody, so a retry resends the last
        // login, not this body.
        LoginSession session = new LoginSession();
        session.requestHandler = new LoginResponseParser();
        HttpClient.request(SdkUrlBuilder.buildUrl("/user/account/register"), body,
                new SessionResponseHandler(session, login ? loggedIn(body, activity, callback) : callback));
    }

    /**
     * Keeps the user the backend logged in (current user, session token, saved history), fetches
     * the user's age data, checks it against the config's age limit when there is one, then
     * answers callback with the login reply. A failed login goes to callback as it is.
     */
    private KPHttpResultCallback loggedIn(final Map<String, Object> body, final Activity activity, final KPHttpResultCallback callback) {
        return new KPHttpResultCallback() {
            @Override
            public void result(final BaseResponse response) {
                // A failed reply skips all storing and every follow-up request.
                if (!response.success) {
                    callback.result(response);
                    return;
                }
                // A successful response of any other type would throw ClassCastException here.
                LoginResponse login = (LoginResponse) response;
                KPCombineUserModel model = new KPCombineUserModel();
                model.uid = login.uid;
                model.openId = login.openId;
                model.nickName = login.nickName;
                model.token = login.token;
                model.account = login.account;
                // The password comes from the request body, not from the reply, and only when
                // accessInfo is a Map. For example, a body of {type: 1, accessInfo: {password:
                // "x"}} gives psd "x" and loginType getEnum(1).
                Object accessInfo = body.get("accessInfo");
                if (accessInfo instanceof Map) {
                    model.psd = (String) ((Map<?, ?>) accessInfo).get("password");
                }
                model.loginType = KPCombineELoginType.getEnum((Integer) body.get("type"));
                model.timestamp = KPStrUtil.timestamp10();
                final KPCombineAppData appData = KPCombineAppData.getInstance();
                appData.setUserModel(model);
                appData.needAnti = login.needAnti;
                // The token is set before the userInfo and ageCheck requests below are sent.
                HttpClient.sessionToken = login.token;
                // Saves the user, clears the saved logout state, then has appData read the history
                // users back.
                UserStorage.saveUser(activity, model);
                UserStorage.saveLogoutState(activity, false);
                appData.getHistoryUser(activity);
                // answer ignores whatever it is given and passes on the original login reply, so
                // the caller gets the login response, not the info or age-check reply.
                final KPHttpResultCallback answer = new KPHttpResultCallback() {
                    @Override
                    public void result(BaseResponse ignored) {
                        callback.result(response);
                    }
                };
                // The outcome of userInfo is not checked. When the reply arrives, ageLimit above 0
                // runs the age check first; with 0 the login is answered right away.
                userInfo(new KPHttpResultCallback() {
                    @Override
                    public void result(BaseResponse info) {
                        if (appData.ageLimit > 0) {
                            ageCheck(answer);
                        } else {
                            answer.result(info);
                        }
                    }
                });
            }
        };
    }

    public void loginConfig(KPHttpResultCallback callback) {
        HttpClient.request(SdkUrlBuilder.buildUrl("/sdk/login/config"), null, new LoginConfigHandler(new ConfigResultNotifier(), callback));
    }

    public void userInfo(KPHttpResultCallback callback) {
        HttpClient.request(SdkUrlBuilder.buildUrl("/user/info"), null, new UserInfoHandler(new UserInfoNotifier(), callback));
    }

    /**
     * Requests the same /user/info path as userInfo; only the handler differs, AgeCheckHandler
     * instead of UserInfoHandler.
     */
    public void ageCheck(KPHttpResultCallback callback) {
        HttpClient.request(SdkUrlBuilder.buildUrl("/user/info"), null, new AgeCheckHandler(new GenericFailureNotifier(), callback));
    }

    /**
     * When the backend lets the user play and the default adapter holds a minor's login, the
     * user's age data is fetched again and the held login goes out if it now may.
     */
    public void antiTimeLimitRequest(HashMap<String, Object> params, final KPHttpResultCallback callback) {
        // The caller is answered first, and only then does the refetch start. b.loginIfAdult runs
        // once the info reply returns, whether or not that reply succeeded.
        HttpClient.request(SdkUrlBuilder.buildUrl("/user/anti/time"), params, new ErrorCodeHandler(new ErrorCodeNotifier(), new KPHttpResultCallback() {
            @Override
            public void result(BaseResponse response) {
                callback.result(response);
                if (response.success && b.pendingUserResponse != null) {
                    userInfo(new KPHttpResultCallback() {
                        @Override
                        public void result(BaseResponse info) {
                            b.loginIfAdult();
                        }
                    });
                }
            }
        }));
    }

    public void products(List<String> productIds, KPHttpResultCallback callback) {
        // The id list goes into the body as it is; null or empty lists are not checked here.
        Map<String, Object> body = new HashMap<>();
        body.put("productIds", productIds);
        HttpClient.request(SdkUrlBuilder.buildUrl("/product/list"), body, new ProductListHandler(new FailureNotifier(), callback));
    }

    public void createOrder(KPCombinePayModel payModel, KPHttpResultCallback callback) {
        // Each pay model field is copied under the backend's key, for example currencyCode as
        // "currency" and notifyURL as "notifyUrl". Null fields are sent as null entries.
        Map<String, Object> body = new HashMap<>();
        body.put("productId", payModel.productId);
        body.put("productName", payModel.productName);
        body.put("price", payModel.price);
        body.put("centPrice", payModel.centPrice);
        body.put("currency", payModel.currencyCode);
        body.put("roleId", payModel.roleId);
        body.put("roleName", payModel.roleName);
        body.put("roleLevel", payModel.roleLevel);
        body.put("vipLevel", payModel.vipLevel);
        body.put("serverId", payModel.serverId);
        body.put("serverName", payModel.serverName);
        body.put("orderExtra", payModel.orderExtra);
        body.put("notifyUrl", payModel.notifyURL);
        HttpClient.request(KPCombineERequestType.GetOrder.getUrl(), body, new OrderHandler(new OrderDispatcher(), callback));
    }

    public void payFail(String orderId, KPHttpResultCallback callback) {
        // payFail and payVerify both send only {orderId}. payFail's reply goes through
        // ResultHandler, payVerify's through PaymentStatusHandler.
        HttpClient.request(KPCombineERequestType.PayFail.getUrl(), orderBody(orderId), new ResultHandler(new ResultNotifier(), callback));
    }

    public void payVerify(String orderId, KPHttpResultCallback callback) {
        HttpClient.request(KPCombineERequestType.PayVerify.getUrl(), orderBody(orderId), new PaymentStatusHandler(new PaymentStatusDispatcher(), callback));
    }

    private static Map<String, Object> orderBody(String orderId) {
        Map<String, Object> body = new HashMap<>();
        body.put("orderId", orderId);
        return body;
    }

    /**
     * A null roleModel throws NullPointerException at the first field read, whereas deleteUser
     * accepts null.
     */
    public void roleInfo(KPCombineRoleModel roleModel, KPHttpResultCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("roleId", roleModel.roleId);
        body.put("serverId", roleModel.serverId);
        body.put("roleName", roleModel.roleName);
        body.put("roleLevel", roleModel.roleLevel);
        body.put("vipLevel", roleModel.vipLevel);
        body.put("serverName", roleModel.serverName);
        HttpClient.request(SdkUrlBuilder.buildUrl("/game/role/submit"), body, new TypedResultHandler(new SimpleFailureNotifier(), callback));
    }

    public void checkPayment(KPCombineERegionType regionType, KPHttpResultCallback callback) {
        Map<String, Object> body = new HashMap<>();
        // A null region is sent as a null entry rather than left out; otherwise the constant's
        // name() string is sent.
        body.put("region", regionType == null ? null : regionType.name());
        HttpClient.request(SdkUrlBuilder.buildUrl("/pay/check"), body, new WrappedResultHandler(new WrappedFailureNotifier(), callback));
    }

    public void feedbackCount(KPHttpResultCallback callback) {
        HttpClient.request(SdkUrlBuilder.buildUrl("/feedback/count"), null, new CountHandler(new CountDispatcher(), callback));
    }

    public void deleteUser(KPCombineRoleModel roleModel, KPHttpResultCallback callback) {
        // With a null role the body stays empty and the request is still sent.
        Map<String, Object> body = new HashMap<>();
        if (roleModel != null) {
            body.put("roleId", roleModel.roleId);
            body.put("serverId", roleModel.serverId);
        }
        HttpClient.request(SdkUrlBuilder.buildUrl("/user/delete"), body, new ResultHandler(new ResultNotifier(), callback));
    }

    public void heartbeatConfig(KPHttpResultCallback callback) {
        // ChannelSwitch reads enable and heartbeatInterval from this reply to start its heartbeat.
        HttpClient.request(SdkUrlBuilder.buildUrl("/game/heartbeat/config"), null, new ConfigHandler(new ConfigDispatcher(), callback));
    }

    public void event(String event, Map<String, Object> properties) {
        // The uid is read from the current user at send time and is null before any login. A null
        // callback is handed to ResultHandler in place of one.
        Map<String, Object> body = new HashMap<>();
        body.put("event", event);
        body.put("properties", properties);
        KPCombineUserModel user = KPCombineAppData.getInstance().userModel;
        body.put("uid", user == null ? null : user.uid);
        HttpClient.request(KPCombineERequestType.Event.getUrl(), body, new ResultHandler(new ResultNotifier(), null));
    }
}
