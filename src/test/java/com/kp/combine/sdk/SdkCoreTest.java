/*
 * Covers the SDK beyond payment: what app startup sets up, adapter and channel-switch choice, and
 * which calls wait for init. It also checks lifecycle and game events reaching BackendServer,
 * login config parsing, URL choice, font scale, the feedback page, permissions, ads and the
 * loading overlay. Most tests drive the bridge helpers of SdkTestBase, then read SDK singletons or
 * the backend's records. A few call handlers or static KPCombine methods directly. Tests that
 * change ChannelSwitch or KPCombineAppData rely on clearSdk nulling those singletons afterwards.
 */
package com.kp.combine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.webkit.WebView;

import com.eltero.mykpsdk.MyApp;
import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.constant.KPCombineELoginType;
import com.kp.base.sdk.constant.KPCombineENetType;
import com.kp.base.sdk.model.KPPermissionModel;
import com.kp.base.sdk.model.ad.KPCombineAdInfoModel;
import com.kp.base.sdk.response.ad.KPCombineAdResponse;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.ui.KPCombineFeedbackActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import dorvilin.LoginConfigHandler;
import ellania.SdkUrlBuilder;
import garravan.ChannelSwitch;
import kpcombinemgr.SdkDelegate;
import kpcombinemodel.BaseResponse;
import kpcombinep.AppContext;
import kpcombinepermission.PermissionHolder;
import vellevik.AdapterLoader;
import vellevik.b;

/**
 * App start, the adapter, lifecycle and events, the login config, URLs, feedback, permissions,
 * ads and the loading overlay.
 */
public class SdkCoreTest extends SdkTestBase {

    /**
     * No init is sent, so everything asserted comes from app and activity startup alone.
     */
    @Test
    public void myAppStartsTheSdkWithTheShippedChannelsAdapter() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(SdkDelegate.getInstance().adapter instanceof b);
        assertEquals("ElteRo", KPCombine.getChannelConfig().getChannel());
        assertFalse(ChannelSwitch.getInstance().enabled);
        assertSame(activity, AppContext.getActivity());
        assertNotNull(SdkDelegate.baseContext);
    }

    @Test
    public void theAdapterFallsBackToTheDefaultOneAndSharedChannelsTurnTheSwitchOff() {
        // The switch is turned on first so the test can see which name turns it off: the first two
        // names leave it on, only the third clears it, and all three give class b.
        ChannelSwitch.getInstance().enabled = true;
        assertTrue(AdapterLoader.createAdapter("") instanceof b);
        assertTrue(AdapterLoader.createAdapter("Google") instanceof b);
        assertTrue(ChannelSwitch.getInstance().enabled);
        assertTrue(AdapterLoader.createAdapter("KPGame") instanceof b);
        assertFalse(ChannelSwitch.getInstance().enabled);
    }

    @Test
    public void callsThatNeedInitAreBlockedUntilInit() throws Exception {
        SdkDelegate delegate = SdkDelegate.getInstance();
        // Before init, login is blocked but anti is not, and a login call shows no account layout.
        assertTrue(delegate.isBlocked("login"));
        assertFalse(delegate.isBlocked("anti"));
        call("sdkLogin", null, "onLogin");
        assertNull(view("id_root_account_layout"));
        init();
        assertFalse(delegate.isBlocked("login"));
        // Removing the adapter blocks anti again, so anti depends on an adapter being present
        // rather than on init.
        delegate.adapter = null;
        assertTrue(delegate.isBlocked("anti"));
    }

    @Test
    public void theLifecycleAndTheGamesEventsReachTheBackend() throws Exception {
        init();
        // pause, stop, restart, resume take the activity out and back; together with the start in
        // startGame this yields the two start events counted below.
        controller.pause().stop().restart().resume();
        KPCombine.eventGuideStart(new JSONObject().put("step", 1));
        KPCombine.eventGuideEnd(null);
        KPCombine.eventCustom("boss_killed", new JSONObject());
        KPCombine.setSingularUserId("u-7");
        List<String> expected = List.of("start", "enter_game", "app_start", "leave_game", "end", "guide_start",
                "guide_end", "boss_killed", "user_id", "install");
        // Events arrive asynchronously, so the list is polled until every expected name is
        // present; their order is not checked.
        await(() -> backend.events.containsAll(expected));
        assertEquals(2, backend.events.stream().filter("start"::equals).count());
        assertEquals(1, backend.events.stream().filter("install"::equals).count());
        assertEquals("u-7", KPCombineAppData.getInstance().teDistinctId);
    }

    @Test
    public void onAChannelWithTheSwitchOnAPlayingUserSendsHeartbeats() throws Exception {
        // Set before init so init sees the switch on.
        ChannelSwitch.getInstance().enabled = true;
        init();
        call("sdkLoginTap", null, "onTap");
        reply("onTap");
        controller.pause().resume();
        // settle lets the login and resume requests land; then the looper clock jumps 60 seconds
        // so a scheduled heartbeat can fire.
        settle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        await(() -> backend.events.contains("heartbeat"));
        controller.pause().stop();
        // Remembers how many events came before the stop, so only later events are searched for
        // heartbeats.
        int sent = backend.events.size();
        // Two minutes of looper time pass after the stop, and no heartbeat may appear in them.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(120));
        settle();
        assertEquals(0, backend.events.subList(sent, backend.events.size()).stream().filter("heartbeat"::equals).count());
    }

    @Test
    public void theLoginConfigIsAppliedBlockByBlock() throws Exception {
        KPCombineAppData data = KPCombineAppData.getInstance();
        List<BaseResponse> results = new ArrayList<>();
        LoginConfigHandler handler = new LoginConfigHandler(null, new KPHttpResultCallback() {
            @Override
            public void result(BaseResponse response) {
                results.add(response);
            }
        });
        // The key goolge is spelled as the handler reads it; loginType [2, 1] maps in that order
        // to TapTap then Account.
        handler.onResponse(new JSONObject().put("success", true).put("data", new JSONObject()
                .put("goolge", new JSONObject().put("auth", new JSONObject().put("clientId", "typo-id")))
                .put("loginType", new org.json.JSONArray().put(2).put(1))
                .put("taptap", new JSONObject().put("ad", new JSONObject().put("clientId", "ad-id").put("isUseTap", true)))
                .put("loginRetry", new JSONObject().put("enable", true).put("maxTime", 2).put("time", new org.json.JSONArray().put(3).put(5)))).toString());
        assertTrue(results.get(0).success);
        assertEquals("typo-id", data.googleClientId);
        assertEquals(List.of(KPCombineELoginType.TapTap, KPCombineELoginType.Account), data.loginTypes);
        assertEquals("ad-id", data.tapClientId);
        assertTrue(data.isUseTapDb);
        assertEquals(List.of(3, 5), data.retryTimeList);
        // The body gave no privacyUrl or feedbackUrl, yet afterwards privacyUrl has a value and
        // feedbackUrl is empty.
        assertEquals("https://sdk.example/privacy-policy.html", data.privacyUrl);
        assertEquals("", data.feedbackUrl);
        // A failure body passes its errorCode through; a body that is not JSON still answers,
        // unsuccessfully.
        handler.onResponse("{\"success\":false,\"errorCode\":\"E1999\"}");
        assertEquals("E1999", results.get(1).errorCode);
        handler.onResponse("not json");
        assertFalse(results.get(2).success);
        // A loginRetry block without a time array succeeds but leaves retryTimeList empty, so the
        // first body's list is not carried over.
        handler.onResponse("{\"success\":true,\"data\":{\"loginRetry\":{\"enable\":true,\"maxTime\":2}}}");
        assertTrue(results.get(3).success);
        assertTrue(data.retryTimeList.isEmpty());
    }

    @Test
    public void urlsFollowTheNetTypeAndTheStoredAddress() {
        KPCombineAppData data = KPCombineAppData.getInstance();
        data.netType = KPCombineENetType.Test;
        // Test net type uses the test constant, which startGame pointed at a closed local port.
        assertEquals(KPCombineConstantIn.URL_SDK_test + "/x", SdkUrlBuilder.buildUrl("/x"));
        data.netType = KPCombineENetType.Production;
        // Production uses the address startGame stored in preferences; once those preferences are
        // cleared, URL_SDK is the fallback.
        assertEquals(backend.baseUrl() + "/x", SdkUrlBuilder.buildUrl("/x"));
        activity.getSharedPreferences("SharedPreferences_Local_Sdk_Url_Combine", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(KPCombineConstantIn.URL_SDK + "/x", SdkUrlBuilder.buildUrl("/x"));
    }

    @Test
    public void attachBaseContextPinsTheFontScale() {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.fontScale = 1.6f;
        Context large = activity.createConfigurationContext(config);
        // A context built with font scale 1.6 comes back from attachBaseContext with 1.0.
        assertEquals(1.0f, KPCombine.attachBaseContext(large).getResources().getConfiguration().fontScale, 0f);
    }

    @Test
    public void feedbackOpensTheServicePageWhoseLogoutEndsTheSession() throws Exception {
        init();
        call("sdkLoginTap", null, "onTap");
        reply("onTap");
        call("sdkFeedback", null, null);
        // sdkFeedback starts an activity for result with code 16202; Robolectric only records it,
        // so the test builds that activity from the captured intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(16202, started.requestCode);
        KPCombineFeedbackActivity page = Robolectric.buildActivity(KPCombineFeedbackActivity.class, started.intent).setup().get();
        WebView webView = page.webView;
        // The page loads kefu.html under the backend address stored in preferences.
        assertEquals(backend.baseUrl() + "/kefu.html", shadowOf(webView).getLastLoadedUrl());
        page.logout();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        // The page's RESULT_OK result is delivered back to the game activity before isLogin is
        // checked.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertFalse(KPCombine.isLogin());
    }

    @Test
    public void feedbackCallbackAnswersWhetherFeedbackWaits() throws Exception {
        init();
        call("sdkLoginTap", null, "onTap");
        reply("onTap");
        call("sdkFeedbackCallback", "{}", "onFeedback");
        assertEquals("{\"status\":0}", reply("onFeedback"));
        backend.user(KPCombine.getUserModel().account).feedback = 1;
        // reply returns the latest matching message as soon as one exists, so without this clear
        // the first onFeedback reply would satisfy the second wait.
        com.unity3d.player.UnityPlayer.messages.clear();
        call("sdkFeedbackCallback", "{}", "onFeedback");
        assertEquals("{\"status\":1}", reply("onFeedback"));
    }

    @Test
    public void permissionAsksForTheUngrantedOnesAndKeepsTheGrantedResults() {
        // CAMERA is granted beforehand, so only RECORD_AUDIO is requested; SYSTEM_ALERT_WINDOW is
        // not requested but goes to specialList.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ArrayList<KPPermissionModel> list = new ArrayList<>();
        list.add(new KPPermissionModel(Manifest.permission.CAMERA));
        list.add(new KPPermissionModel(Manifest.permission.RECORD_AUDIO));
        list.add(new KPPermissionModel("android.permission.SYSTEM_ALERT_WINDOW"));
        KPCombine.permission(list);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(request.requestedPermissions));
        assertEquals(List.of("android.permission.SYSTEM_ALERT_WINDOW"), PermissionHolder.specialList);
        // 0 is PackageManager.PERMISSION_GRANTED, so RECORD_AUDIO enters grantedPermissions.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{0});
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), PermissionHolder.grantedPermissions);
        assertTrue(KPCombine.queryPermission(Manifest.permission.CAMERA));
        // The shadow application never granted RECORD_AUDIO, so queryPermission stays false
        // despite the result callback; an empty name also gives false.
        assertFalse(KPCombine.queryPermission(Manifest.permission.RECORD_AUDIO));
        assertFalse(KPCombine.queryPermission(""));
    }

    @Test
    public void adsAnswerAsTheDefaultAdapterSays() throws Exception {
        init();
        List<KPCombineAdResponse> answers = new ArrayList<>();
        // Read without waiting, so the answer is given within showAd; a null ad info is accepted.
        KPCombine.showAd(null, answers::add);
        assertEquals(1, answers.get(0).getStatus());
        assertEquals("激励成功", answers.get(0).getMsg());
        // debugFail makes the next ad answer fail with status 0.
        KPCombine.debugFail();
        KPCombine.showAd(new KPCombineAdInfoModel(), answers::add);
        assertEquals(0, answers.get(1).getStatus());
        assertFalse(KPCombine.isShowExitDialog(activity));
        assertTrue(KPCombine.enableLogout());
    }

    @Test
    public void theLoadingOverlayShowsAndHides() throws Exception {
        KPCombine.showLoading();
        settle();
        // shown requires the layout to be attached, not merely present; after hideLoading the
        // outer layout id is gone from the activity.
        assertTrue(shown("id_loading_relativelayout"));
        KPCombine.hideLoading();
        assertNull(view("id_kp_loading_layout"));
    }
}
