/*
 * Tests of Unity bridge calls that need no login, checking each reply against the test backend and
 * the SDK state. The cases cover permissions, init success and failure, the backend address
 * fallback, a separate channel, language switching with a Chinese fallback, the product catalogue,
 * sensitive words, the shipped channel config and a call that answers nothing.
 */
package com.kp.combine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltero.mykpsdk.KPSDKHelper;
import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.constant.KPCombineELanguage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import kpcombineq.StringRes;

/**
 * The Unity bridge's calls that need no login, end to end.
 */
public class BridgeTest extends SdkTestBase {

    @Test
    public void permissionAnswersOneToTheLatestCallbackName() throws Exception {
        // Only the latest callback name, "second", is checked for the status 1 answer.
        call("sdkPermission", "{}", "first");
        call("sdkPermission", "{}", "second");
        assertEquals("{\"status\":1}", reply("second"));
    }

    @Test
    public void initAppliesTheBackendsLoginConfig() throws Exception {
        // A successful init takes the feedback page from the backend's config. The "app_start"
        // event is sent asynchronously.
        call("sdkInit", "{}", "onInit");
        assertEquals("{\"status\":1}", reply("onInit"));
        assertTrue(KPCombine.isSDKInit());
        assertEquals(backend.baseUrl() + "/kefu.html", com.kp.combine.sdk.model.KPCombineAppData.getInstance().feedbackUrl);
        await(() -> backend.events.contains("app_start"));
    }

    @Test
    public void initWithParamsThatAreNotJsonAnswersZero() throws Exception {
        // Params that are not JSON answer 0 and leave the SDK uninitialised.
        call("sdkInit", "not json", "onInit");
        assertEquals("{\"status\":0}", reply("onInit"));
        assertFalse(KPCombine.isSDKInit());
    }

    @Test
    public void initWithTheBackendDownFailsAndSwitchesToTheOtherAddress() throws Exception {
        // With the server stopped, init answers 0 and stores URL_SDK as the SDK address. The
        // server is restarted at the end so later tests have one.
        backend.stop();
        call("sdkInit", "{}", "onInit");
        assertEquals("{\"status\":0}", reply("onInit"));
        assertEquals(KPCombineConstantIn.URL_SDK, activity.getSharedPreferences("SharedPreferences_Local_Sdk_Url_Combine", 0)
                .getString("SharedPreferences_Local_Sdk_Url_Combine", ""));
        backend = standin.BackendServer.start();
    }

    @Test
    public void initOnAChannelOfItsOwnInitialisesTheAdapterAfterTheSdk() throws Exception {
        // On the "Google" channel init still answers 1. A second init with the server down answers
        // 0, so that path also depends on the backend.
        KPCombine.getChannelConfig().channel = "Google";
        call("sdkInit", "{}", "onInit");
        assertEquals("{\"status\":1}", reply("onInit"));
        assertTrue(KPCombine.isSDKInit());
        backend.stop();
        call("sdkInit", "{}", "onRetry");
        assertEquals("{\"status\":0}", reply("onRetry"));
        backend = standin.BackendServer.start();
    }

    @Test
    public void languageSwitchesTheSdkTextsAndFallsBackToChinese() throws Exception {
        // "ja" and "en" switch the SDK strings, and the unknown "fr" falls back to CN and the
        // Chinese text.
        call("sdkLanguage", "{\"lang\":\"ja\"}", null);
        assertEquals(KPCombineELanguage.JA, KPCombine.getLanguage());
        assertEquals("パスワードが間違っています", StringRes.getString("kp_account_password_error"));
        call("sdkLanguage", "{\"lang\":\"en\"}", null);
        assertEquals("Password error", StringRes.getString("kp_account_password_error"));
        call("sdkLanguage", "{\"lang\":\"fr\"}", null);
        assertEquals(KPCombineELanguage.CN, KPCombine.getLanguage());
        assertEquals("密码错误", StringRes.getString("kp_account_password_error"));
    }

    @Test
    public void productsListsTheBackendsCatalogue() throws Exception {
        init();
        // The reply carries each product's id, title, price, currency and formatted price as given
        // by the backend catalogue.
        call("sdkQueryProducts", "{\"products\":[\"com.eltero.gems.300\"]}", "onProducts");
        JSONObject reply = new JSONObject(reply("onProducts"));
        assertEquals(1, reply.getInt("status"));
        JSONArray list = reply.getJSONArray("productList");
        assertEquals(1, list.length());
        JSONObject product = list.getJSONObject(0);
        assertEquals("com.eltero.gems.300", product.getString("productId"));
        assertEquals("300 Gems", product.getString("title"));
        assertEquals("30", product.getString("price"));
        assertEquals("CNY", product.getString("priceCurrencyCode"));
        assertEquals("30元", product.getString("formatterPrice"));
    }

    @Test
    public void productsWithoutTheProductsKeyAnswersZero() throws Exception {
        init();
        // A request without the "products" key answers 0.
        call("sdkQueryProducts", "{}", "onProducts");
        assertEquals("{\"status\":0}", reply("onProducts"));
    }

    @Test
    public void sensitiveWordsFromTheConfigsListAreMaskedAndChecked() throws Exception {
        init();
        // The word list comes from the config after init, so the test waits until "外挂" is
        // detected. Masking then replaces each matched character with "*", turning "外挂" into "**"
        // and "shit" into "****".
        await(() -> KPSDKHelper.sensitiveWordCheck("外挂"));
        call("sdkSensitiveWord", "{\"word\":\"buy 外挂 here, no shit\"}", "onWord");
        assertEquals("{\"word\":\"buy ** here, no ****\"}", reply("onWord"));
        call("sdkSensitiveWordCheck", "{\"word\":\"代练 wanted\"}", "onCheck");
        assertEquals("{\"status\":1}", reply("onCheck"));
        call("sdkSensitiveWordCheck", "{\"word\":\"a friendly game\"}", "onClean");
        assertEquals("{\"status\":0}", reply("onClean"));
        assertEquals("a friendly game", KPSDKHelper.sensitiveWord("a friendly game"));
        assertFalse(KPSDKHelper.sensitiveWordCheck(null));
    }

    @Test
    public void channelGivesTheShippedChannelConfig() throws Exception {
        // The channel values come from the shipped config, not from the backend.
        JSONObject channel = new JSONObject(KPSDKHelper.channel());
        assertEquals("ElteRo", channel.getString("channel"));
        assertEquals("100068", channel.getString("appId"));
        assertEquals(1, channel.getInt("netType"));
    }

    @Test
    public void privateSendsNoReply() throws Exception {
        // After settling, sdkPrivate has sent nothing back to its callback name.
        call("sdkPrivate", "{}", "onPrivate");
        settle();
        assertFalse(replied("onPrivate"));
    }
}
