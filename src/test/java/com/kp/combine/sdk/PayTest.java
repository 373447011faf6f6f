/*
 * Runs sdkPay and sdkRoleInfo through the Unity bridge for a logged-in user, then checks two
 * things: the reply Unity receives and what BackendServer recorded. It also calls checkPaymentAble
 * directly. The last three tests bypass the bridge and feed raw JSON bodies straight into response
 * handlers. Each handler's answers are collected in a list through collect, so parsing rules are
 * checked without any request. BillingService.paid is the shared switch for payment outcome, and
 * clearSdk resets it after each test.
 */
package com.kp.combine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kp.base.sdk.constant.KPCombineERegionType;
import com.kp.base.sdk.model.KPCombineProductModel;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.combine.sdk.callback.KPHttpResultCallback;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import dorvilin.AgeCheckHandler;
import dorvilin.ConfigHandler;
import dorvilin.CountHandler;
import dorvilin.OrderHandler;
import dorvilin.PaymentQueryHandler;
import dorvilin.PaymentStatusHandler;
import dorvilin.ProductListHandler;
import kpcombinenet.HttpClient.ResponseListener;
import kpcombinemodel.BaseResponse;
import kpcombinemodel.PaymentResponse;
import kpcombinemodel.ProductListResponse;
import standin.BackendServer;
import standin.BillingService;

/**
 * Payment, role info and the payment check, through the bridge and the backend stand-in.
 */
public class PayTest extends SdkTestBase {

    /**
     * Base body for sdkPay; tests derive variants with String.replace (an empty price, an unknown
     * product id), so changing a field here changes those tests too.
     */
    private static final String PAY = "{\"roleId\":\"r1\",\"serverId\":\"s1\",\"gameOrderId\":\"game-42\","
            + "\"productId\":\"com.eltero.gems.60\",\"price\":\"6.99\",\"currency\":\"CNY\"}";

    /**
     * Waiting for the onInit and onTap replies means a session exists before payment or role calls
     * are made.
     */
    private void login() throws Exception {
        init();
        call("sdkLoginTap", null, "onTap");
        reply("onTap");
    }

    /**
     * Fails unless the backend holds exactly one order, so a payment that made none or two shows
     * up here rather than as a wrong status.
     */
    private BackendServer.Order onlyOrder() {
        assertEquals(1, backend.orders.size());
        return backend.orders.values().iterator().next();
    }

    @Test
    public void anUnpaidOrderIsCancelledAndAnswersZero() throws Exception {
        login();
        call("sdkPay", PAY, "onPay");
        JSONObject reply = new JSONObject(reply("onPay"));
        assertEquals(0, reply.getInt("status"));
        assertEquals("com.eltero.gems.60", reply.getString("productId"));
        assertEquals("game-42", reply.getString("gameOrderId"));
        assertEquals(0, reply.getInt("isProduction"));
        assertEquals("支付失败", reply.getString("msg"));
        // The status is polled with await instead of read once, so the test holds whether the
        // backend records 2 before or after the reply reaches Unity.
        await(() -> onlyOrder().status == 2);
        assertEquals(6, onlyOrder().request.getLong("centPrice"));
    }

    @Test
    public void aPaidOrderIsVerifiedAndAnswersOne() throws Exception {
        login();
        // Makes billing report the purchase as paid; clearSdk sets it back to false afterwards.
        BillingService.paid = true;
        // With the price emptied the order is still created, and its centPrice comes out as 0.
        call("sdkPay", PAY.replace("6.99", ""), "onPay");
        JSONObject reply = new JSONObject(reply("onPay"));
        assertEquals(1, reply.getInt("status"));
        assertEquals("game-42", reply.getString("gameOrderId"));
        assertEquals("支付成功", reply.getString("msg"));
        assertEquals(1, onlyOrder().status);
        assertEquals(0, onlyOrder().request.getLong("centPrice"));
    }

    @Test
    public void anOrderTheBackendRefusesAnswersZero() throws Exception {
        login();
        // An unknown product id makes the backend refuse the order: the reply is 0 and no order is
        // stored.
        call("sdkPay", PAY.replace("com.eltero.gems.60", "no.such.product"), "onPay");
        assertEquals(0, new JSONObject(reply("onPay")).getInt("status"));
        assertTrue(backend.orders.isEmpty());
    }

    @Test
    public void roleInfoIsRecordedOnTheBackend() throws Exception {
        login();
        call("sdkRoleInfo", "{\"roleId\":\"r1\",\"serverId\":\"s1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\","
                + "\"serverName\":\"One\",\"vipLevel\":\"3\"}", "onRole");
        assertEquals("{\"status\":1}", reply("onRole"));
        // roleLevel and vipLevel are stored as the strings sent, not as numbers.
        JSONObject role = backend.roles.get(0);
        assertEquals("Hero", role.getString("roleName"));
        assertEquals("12", role.getString("roleLevel"));
        assertEquals("3", role.getString("vipLevel"));
        // Params that are not JSON still get an answer, with status 0, on their own callback name.
        call("sdkRoleInfo", "not json", "onBadRole");
        assertEquals("{\"status\":0}", reply("onBadRole"));
    }

    @Test
    public void checkPaymentAbleAnswersWhetherTheUserMayPay() throws Exception {
        login();
        List<KPCombineResponse> answers = new ArrayList<>();
        // This answer comes through the callback, not the bridge, so the list is polled until it
        // grows.
        KPCombine.checkPaymentAble(KPCombineERegionType.CN, answers::add);
        await(() -> answers.size() == 1);
        assertEquals(1, answers.get(0).getStatus());
        // Setting the one backend user's age to 7 turns the second check to 0 for the same
        // session.
        backend.users.values().iterator().next().age = 7;
        KPCombine.checkPaymentAble(KPCombineERegionType.CN, answers::add);
        await(() -> answers.size() == 2);
        assertEquals(0, answers.get(1).getStatus());
    }

    @Test
    public void productPricesAreReadAsYuanCentsAndMicros() {
        List<BaseResponse> results = new ArrayList<>();
        // Three products cover a decimal price, an empty price and a two-digit fraction.
        new ProductListHandler(null, collect(results)).onResponse("{\"success\":true,\"data\":{\"list\":["
                + "{\"productId\":\"a\",\"name\":\"A\",\"price\":\"12.5\",\"feeType\":\"CNY\"},"
                + "{\"productId\":\"b\",\"name\":\"B\",\"price\":\"\"},"
                + "{\"productId\":\"c\",\"name\":\"C\",\"price\":\"19.99\"}]}}");
        List<KPCombineProductModel> products = ((ProductListResponse) results.get(0)).products;
        // 12.5 gives 12.5 × 100 = 1250 cents and 12.5 × 1,000,000 = 12500000 micros; 19.99 gives
        // 1999 and 19990000.
        assertEquals(1250, products.get(0).centPrice);
        assertEquals("12500000", products.get(0).priceAmountMicros);
        assertEquals(1999, products.get(2).centPrice);
        assertEquals("19990000", products.get(2).priceAmountMicros);
        assertEquals("12.5元", products.get(0).formatterPrice);
        // An empty price reads as "0" with 0 cents, and the formatted price is the suffix with no
        // number.
        assertEquals("0", products.get(1).kpPrice);
        assertEquals("元", products.get(1).formatterPrice);
        assertEquals(0, products.get(1).centPrice);
        // A failure body adds a second answer, with success false, at index 1.
        new ProductListHandler(null, collect(results)).onResponse("{\"success\":false,\"errorCode\":\"E1\"}");
        assertFalse(results.get(1).success);
    }

    @Test
    public void aVerifiedOrderWithoutOrderExtraFallsBackToTheGameOrderId() {
        List<BaseResponse> results = new ArrayList<>();
        // An empty orderExtra is replaced by the gameOrderId, here g9.
        new PaymentStatusHandler(null, collect(results)).onResponse(
                "{\"success\":true,\"data\":{\"status\":1,\"gameOrderId\":\"g9\",\"orderExtra\":\"\"}}");
        assertEquals("g9", ((PaymentResponse) results.get(0)).orderExtra);
        // A body that is not JSON still answers, carrying error F-100.
        new PaymentStatusHandler(null, collect(results)).onResponse("not json");
        assertEquals("F-100", results.get(1).error);
    }

    @Test
    public void aSuccessWithoutItsDataObjectAnswersAsAFailure() {
        List<BaseResponse> results = new ArrayList<>();
        // Each of the six handlers gets success true but no data object; each must still answer
        // exactly once, and none may report success.
        for (ResponseListener handler : new ResponseListener[]{new ConfigHandler(null, collect(results)),
                new CountHandler(null, collect(results)), new OrderHandler(null, collect(results)),
                new PaymentQueryHandler(null, collect(results)), new PaymentStatusHandler(null, collect(results)),
                new AgeCheckHandler(null, collect(results))}) {
            handler.onResponse("{\"success\":true}");
        }
        assertEquals(6, results.size());
        assertTrue(results.stream().noneMatch(result -> result.success));
    }

    /**
     * Appends answers in arrival order, so results.get(i) is the i-th answer across every handler
     * sharing the list.
     */
    private static KPHttpResultCallback collect(List<BaseResponse> results) {
        return new KPHttpResultCallback() {
            @Override
            public void result(BaseResponse response) {
                results.add(response);
            }
        };
    }
}
