package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK's backend (a sign-in and billing service), which can't be had here: an
 * in-memory HTTP server on 127.0.0.1 that serves every path the SDK calls under /api/v1 and
 * answers {"success":true,"data":{...}} or {"success":false,"errorCode":...,"errorMessage":...}.
 * It registers and logs in accounts (a TapTap id gets its account on first login), keeps each
 * user's age data (new accounts get newAccountAge and newAccountRemainTime), lists products from
 * catalogue.json, creates, cancels and verifies orders, records roles and events, counts each
 * user's feedback, and serves sensitive_words.json at the address its login config gives.
 */
public class BackendServer {

    public static class User {
        public String uid;
        public String account;
        public String password;
        public String nickName;
        public String tapId;
        public int age;
        public int remainTime;
        public int feedback;

        public int ageRange() {
            return age >= 18 ? 18 : age >= 16 ? 16 : age >= 8 ? 8 : 0;
        }
    }

    public static class Order {
        public String orderId;
        public String uid;
        public JSONObject request;
        /** 0 created, 1 paid, 2 cancelled. */
        public int status;
    }

    /** Age and remaining seconds of play today given to each new account. */
    public int newAccountAge = 20;
    public int newAccountRemainTime = 0;

    public final Map<String, User> users = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, Order> orders = new HashMap<>();
    public final List<JSONObject> roles = new ArrayList<>();
    public final List<String> events = new ArrayList<>();

    private HttpServer server;
    private int nextUid = 10001;

    /**
     * Starts on a free port of 127.0.0.1.
     */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The address to store as the SDK's backend setting.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1";
    }

    public synchronized User user(String account) {
        for (User user : users.values()) {
            if (account.equals(user.account)) {
                return user;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        path = path.startsWith("/api/v1") ? path.substring("/api/v1".length()) : path;
        String reply;
        String type = "application/json; charset=utf-8";
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = new JSONObject(text.isEmpty() ? "{}" : text);
            String token = exchange.getRequestHeaders().getFirst("token");
            synchronized (this) {
                reply = answer(path, body, token == null ? null : users.get(tokens.get(token)));
            }
        } catch (JSONException e) {
            reply = error("E1000", "bad request: " + e.getMessage());
        }
        if (reply == null) {
            type = "text/html; charset=utf-8";
            reply = "<html><body>" + path + "</body></html>";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The reply for one path, or null for a page the SDK shows in a web view.
     */
    private String answer(String path, JSONObject body, User user) throws JSONException {
        switch (path) {
            case "/sdk/login/config":
                return ok(new JSONObject()
                        .put("kefuUrl", baseUrl() + "/kefu.html")
                        .put("loginType", new JSONArray().put(1).put(2))
                        .put("link", new JSONObject()
                                .put("privacyPolicy", baseUrl() + "/privacy.html")
                                .put("userAgreement", baseUrl() + "/agreement.html"))
                        .put("sensitiveWord", new JSONObject().put("url", baseUrl() + "/sensitive/words.json")));
            case "/sensitive/words.json":
                return resource("sensitive_words.json");
            case "/user/account/login":
                return login(body);
            case "/user/account/register":
                return register(body.getJSONObject("accessInfo"));
            case "/game/event/submit":
                events.add(body.getString("event"));
                return ok(new JSONObject());
            case "/product/list":
                return products(body.optJSONArray("productIds"));
            case "/game/heartbeat/config":
                return ok(new JSONObject().put("enable", true).put("heartbeatInterval", 60));
            default:
                break;
        }
        if (path.endsWith(".html")) {
            return null;
        }
        if (user == null) {
            return error("E1001", "not logged in");
        }
        switch (path) {
            case "/user/info":
                return ok(new JSONObject().put("ageRange", user.ageRange()).put("age", user.age)
                        .put("remainTime", user.remainTime).put("timestamp", System.currentTimeMillis() / 1000));
            case "/user/anti/time":
                if (user.age < 18 && user.remainTime <= 0) {
                    return error("E1510", "no play time left");
                }
                return ok(new JSONObject().put("remainTime", user.remainTime));
            case "/user/delete":
                users.remove(user.uid);
                tokens.values().remove(user.uid);
                return ok(new JSONObject());
            case "/game/role/submit":
                if (body.optString("roleId").isEmpty()) {
                    return error("E1201", "roleId missing");
                }
                roles.add(body.put("uid", user.uid));
                return ok(new JSONObject());
            case "/pay/check":
                return user.age < 8 ? error("E1512", "no payment under 8") : ok(new JSONObject());
            case "/pay/order/create":
                return createOrder(body, user);
            case "/pay/order/cancel":
                return setOrderStatus(body.optString("orderId"), user, 2);
            case "/pay/order/verify":
                return setOrderStatus(body.optString("orderId"), user, 1);
            case "/feedback/count":
                return ok(new JSONObject().put("count", user.feedback));
            default:
                return error("E1404", "no such path: " + path);
        }
    }

    private String login(JSONObject body) throws JSONException {
        JSONObject info = body.getJSONObject("accessInfo");
        if (body.optInt("type") == 2) {
            String tapId = info.getString("openId");
            for (User user : users.values()) {
                if (tapId.equals(user.tapId)) {
                    return loggedIn(user);
                }
            }
            User user = newUser("tap_" + tapId, null);
            user.tapId = tapId;
            return loggedIn(user);
        }
        User user = user(info.optString("account"));
        if (user == null) {
            return error("E1103", "account not found");
        }
        if (!user.password.equals(info.optString("password"))) {
            return error("E1104", "password error");
        }
        return loggedIn(user);
    }

    private String register(JSONObject info) throws JSONException {
        String account = info.optString("account");
        if (account.isEmpty() || info.optString("password").isEmpty()) {
            return error("E1102", "account and password required");
        }
        if (user(account) != null) {
            return error("E1105", "account exists");
        }
        return loggedIn(newUser(account, info.optString("password")));
    }

    private User newUser(String account, String password) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.account = account;
        user.password = password;
        user.nickName = account;
        user.age = newAccountAge;
        user.remainTime = newAccountRemainTime;
        users.put(user.uid, user);
        return user;
    }

    private String loggedIn(User user) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.uid);
        return ok(new JSONObject().put("uid", user.uid).put("openId", "open_" + user.uid)
                .put("nickName", user.nickName).put("token", token).put("account", user.account)
                .put("needAnti", true));
    }

    private String products(JSONArray ids) throws JSONException {
        JSONArray catalogue = new JSONArray(resource("catalogue.json"));
        JSONArray list = new JSONArray();
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject product = catalogue.getJSONObject(i);
            if (ids == null || ids.length() == 0 || ids.toString().contains("\"" + product.getString("productId") + "\"")) {
                list.put(product);
            }
        }
        return ok(new JSONObject().put("list", list));
    }

    private String createOrder(JSONObject body, User user) throws JSONException {
        JSONArray catalogue = new JSONArray(resource("catalogue.json"));
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject product = catalogue.getJSONObject(i);
            if (product.getString("productId").equals(body.optString("productId"))) {
                Order order = new Order();
                order.orderId = "KP" + System.nanoTime();
                order.uid = user.uid;
                order.request = body;
                orders.put(order.orderId, order);
                return ok(new JSONObject().put("orderId", order.orderId).put("totalFee", product.getString("price")));
            }
        }
        return error("E1301", "no such product");
    }

    private String setOrderStatus(String orderId, User user, int status) throws JSONException {
        Order order = orders.get(orderId);
        if (order == null || !order.uid.equals(user.uid)) {
            return error("E1302", "no such order");
        }
        if (order.status == 0) {
            order.status = status;
        }
        return ok(new JSONObject().put("status", order.status).put("orderId", order.orderId)
                .put("gameOrderId", order.orderId).put("orderExtra", order.request.optString("orderExtra"))
                .put("productId", order.request.optString("productId")).put("isProduction", 0));
    }

    private static String resource(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("success", true).put("data", data).toString();
    }

    private static String error(String code, String message) {
        return "{\"success\":false,\"errorCode\":" + JSONObject.quote(code) + ",\"errorMessage\":" + JSONObject.quote(message) + "}";
    }
}
