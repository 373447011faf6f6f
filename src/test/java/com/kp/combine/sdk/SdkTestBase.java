/*
 * Prepares and clears each test and gives subclasses the bridge helpers. call posts a JSON bridge
 * request to KPSDKHelper. Replies land in the UnityPlayer stub's message list, which reply and
 * replied search by callback name. await and settle advance the main looper in small steps while
 * real time passes, so work on other threads, such as requests to BackendServer, can finish and
 * post back. backend, controller and activity are set anew in startGame before every test.
 */
package com.kp.combine.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.eltero.example.StartExample;
import com.eltero.mykpsdk.KPSDKHelper;
import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.utils.KPResourceUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.Security;
import java.time.Duration;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import standin.AndroidKeyStore;
import standin.BackendServer;
import standin.BillingService;

/**
 * Runs each test as the program joins the SDK: MyApp from the manifest, a game activity that
 * forwards its lifecycle to KPCombine, and the backend stand-in that the SDK's backend setting
 * points at. The SDK's static state is cleared after each test, before the next app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected BackendServer backend;
    protected ActivityController<StartExample.GameActivity> controller;
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        // The SDK's built-in backend addresses point at a closed port of this machine, so no
        // request leaves it when a test moves the SDK off the stand-in.
        KPCombineConstantIn.URL_SDK = "http://127.0.0.1:9/api/v1";
        KPCombineConstantIn.URL_SDK_ALIAS = "http://127.0.0.1:9/alias/api/v1";
        KPCombineConstantIn.URL_SDK_test = "http://127.0.0.1:9/test/api/v1";
        KPCombineConstantIn.URL_SDK_sta = "http://127.0.0.1:9/sta/api/v1";
        KPCombineConstantIn.URL_SDK_tmp = "http://127.0.0.1:9/tmp/api/v1";
        // Removed before adding because Security.addProvider does nothing when a provider of that
        // name is already installed; this way each test gets a new AndroidKeyStore with no keys.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStore());
        backend = BackendServer.start();
        // Written before the activity is built, so requests made during startup already go to
        // backend.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("SharedPreferences_Local_Sdk_Url_Combine", Context.MODE_PRIVATE).edit()
                .putString("SharedPreferences_Local_Sdk_Url_Combine", backend.baseUrl()).commit();
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(StartExample.GameActivity.class).setup();
        activity = controller.get();
        UnityPlayer.currentActivity = activity;
    }

    @After
    public void clearSdk() throws Exception {
        backend.stop();
        // Each non-final static field of these classes is set to null by reflection, so singletons
        // start empty next test; a class added here must not have a primitive non-final static
        // field, since Field.set with null throws for primitives.
        for (String name : new String[]{"com.kp.combine.sdk.model.KPCombineAppData", "com.kp.base.sdk.mgr.KPCombineGlobalData",
                "kpcombinemgr.SdkDelegate", "garravan.CallbackMgr", "garravan.ActivityStackMgr", "garravan.AntiAddictionMgr",
                "com.kp.combine.sdk.mgr.KPHttpMgr", "kpcombinemgr.EventTracker", "garravan.ChannelSwitch", "garravan.SessionMgr",
                "kpcombinemgr.TransactionMgr", "com.kp.combine.sdk.ui.widget.KPLoading", "kpcombineo.WebViewManager",
                "garravan.RetryCallback", "garravan.TrackingProxy", "kpcombineutil.ActivityCallbacks", "kpcombineq.StringRes"}) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // These are reset one by one, to specific values or by clearing lists in place, rather
        // than by the null loop.
        kpcombinep.AppContext.context = null;
        kpcombinep.AppContext.activity = null;
        kpcombinenet.HttpClient.sessionToken = "";
        kpcombinesensitive.SensitiveWordLoader.words = new HashSet<>();
        kpcombineutil.SensitiveWordFilter.init();
        vellevik.b.loginCallback = null;
        vellevik.b.pendingUserResponse = null;
        kpcombinepermission.PermissionHolder.normalList.clear();
        kpcombinepermission.PermissionHolder.specialList.clear();
        kpcombinepermission.PermissionHolder.grantedPermissions.clear();
        // Both flags go back to true in case a test changed them.
        KPCombineConstantIn.REGION_CN = true;
        KPCombineConstantIn.TEST_ONLY = true;
        KPSDKHelper.permissionCallbackGlobal = "";
        BillingService.paid = false;
        // Cleared so a reply from one test never satisfies reply or replied in the next.
        UnityPlayer.messages.clear();
    }

    /** Runs the main looper, its clock going on, until the condition holds; fails after ten seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested first, so one that already holds returns without running the
        // looper; otherwise each pass checks the deadline, advances the looper 5 ms and sleeps 5
        // ms of real time for other threads.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
    }

    /** Runs the main looper for a while, so that requests under way can answer. */
    protected static void settle() throws InterruptedException {
        // Spends 300 ms of real time with no condition, for checks that something did not happen
        // or for requests with no callback to wait on.
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
    }

    /** Sends one bridge call as Unity does. */
    protected static void call(String method, String params, String callback) throws Exception {
        JSONObject bridge = new JSONObject().put("callMethod", method).put("callbackMethod", callback);
        if (params != null) {
            // Params are URL-encoded and left out entirely when null; reply decodes the matching
            // answer.
            bridge.put("callParams", URLEncoder.encode(params, "UTF-8"));
        }
        KPSDKHelper.unityCallAndroid(bridge.toString());
        // Idling runs what the bridge posted to the main thread before call returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest reply Unity got for the callback name, decoded, waiting for it if need be. */
    protected static String reply(String callback) throws Exception {
        String prefix = "NativeBridge." + callback + "(";
        // Messages last the whole test, so an earlier reply under the same callback name satisfies
        // this wait at once.
        await(() -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith(prefix)));
        String last = null;
        for (String message : UnityPlayer.messages) {
            if (message.startsWith(prefix)) {
                // The last match wins; for onRole, NativeBridge.onRole(X) yields X, which is then
                // URL-decoded.
                last = message.substring(prefix.length(), message.length() - 1);
            }
        }
        return URLDecoder.decode(last, "UTF-8");
    }

    protected static boolean replied(String callback) {
        // Unlike reply, this neither waits nor decodes.
        return UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("NativeBridge." + callback + "("));
    }

    protected void init() throws Exception {
        call("sdkInit", "{}", "onInit");
        reply("onInit");
    }

    protected <T extends View> T view(String id) {
        // The id name is resolved through KPResourceUtil; the result is null when no such view is
        // in the activity.
        return activity.findViewById(KPResourceUtil.getId(activity, id));
    }

    protected void clickView(String id) {
        View view = view(id);
        view.performClick();
        // Idling lets what the click posted run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected boolean shown(String id) {
        View view = view(id);
        // True only for a view that exists, has a parent, and whose parent is attached to a
        // window.
        return view != null && view.getParent() != null && ((ViewGroup) view.getParent()).isAttachedToWindow();
    }
}
