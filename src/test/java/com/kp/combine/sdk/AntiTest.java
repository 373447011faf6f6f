/*
 * Robolectric tests for anti-addiction, real-name and health tips, the privacy prompt and the
 * in-app web page. Login-based cases set the age and play time the test backend gives new
 * accounts, register through the login page, and record statuses in the two lists. Dialogs are
 * read from id_anti_msg_tx and answered with their ok, close or switch button. The anti statuses
 * checked are 21, 22, 23 and 25.
 */
package com.kp.combine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.kp.base.sdk.response.KPCombineAntiResponse;
import com.kp.base.sdk.response.KPCombinePrivacyResponse;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.base.sdk.response.KPCombineUserResponse;
import com.kp.combine.sdk.model.KPCombineAppData;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import garravan.AntiAddictionMgr;
import kpcombineo.WebViewManager;

/**
 * Anti-addiction, real name, the tip, privacy and the web page.
 */
public class AntiTest extends SdkTestBase {

    /**
     * Statuses passed to the anti callback, in arrival order.
     */
    private final List<Integer> anti = new ArrayList<>();
    private final List<KPCombineUserResponse> logins = new ArrayList<>();

    /** Registers an account on the login page, with the anti and login callbacks of the test. */
    private void loginNewAccount(int age, int remainTime) throws Exception {
        // These are set before registering, so the new account gets this age and remaining time
        // from the backend.
        backend.newAccountAge = age;
        backend.newAccountRemainTime = remainTime;
        init();
        KPCombine.anti(response -> anti.add(response.getStatus()));
        KPCombine.login(logins::add);
        clickView("id_account_register_btn");
        ((EditText) view("id_account_name_tx")).setText("player_" + age);
        ((EditText) view("id_account_psd_tx")).setText("secret123");
        clickView("id_account_register_btn");
        // The test waits until the logged-in model carries the requested age, then settles so the
        // follow-up dialogs and answers have run.
        await(() -> KPCombine.getUserModel() != null && KPCombine.getUserModel().age == age);
        settle();
    }

    private String dialogText() {
        return ((TextView) view("id_anti_msg_tx")).getText().toString();
    }

    @Test
    public void anAdultGetsTwentyOneOnceThroughTheBridge() throws Exception {
        init();
        call("sdkAnti", null, "onAnti");
        call("sdkLoginTap", null, "onTap");
        // An adult TapTap login gets 21. A second login after logout adds no second onAnti message
        // and shows no dialog.
        assertEquals("{\"status\":21}", reply("onAnti"));
        call("sdkLogout", null, null);
        call("sdkLoginTap", null, "onTapAgain");
        reply("onTapAgain");
        settle();
        assertFalse(shown("id_anti_root_layout"));
        assertEquals(1, com.unity3d.player.UnityPlayer.messages.stream().filter(m -> m.contains("onAnti")).count());
    }

    @Test
    public void aMinorWithoutTimeIsHeldAndTheLimitDialogClosesWithTwentyTwo() throws Exception {
        loginNewAccount(12, 0);
        // A minor with 0 time left gets no login answer and no anti status. The login response is
        // held in vellevik.b.pendingUserResponse while the limit dialog shows.
        assertTrue(logins.isEmpty());
        assertTrue(anti.isEmpty());
        assertNotNull(vellevik.b.pendingUserResponse);
        await(() -> shown("id_anti_root_layout"));
        assertTrue(dialogText().startsWith("您目前为未成年人账号"));
        assertEquals(View.VISIBLE, view("id_anti_switch_btn").getVisibility());
        // Calling onStart while the login is held leaves one "time_limit" record on the stack.
        KPCombine.onStart(activity);
        settle();
        assertEquals("time_limit", garravan.ActivityStackMgr.getInstance().records.peek().tag);
        assertEquals(1, garravan.ActivityStackMgr.getInstance().records.size());
        // Closing the limit dialog is what produces 22.
        clickView("id_anti_close_btn");
        assertEquals(List.of(22), anti);
        assertFalse(shown("id_anti_root_layout"));
    }

    @Test
    public void aHeldLoginGoesOutOnceTheBackendGivesPlayTime() throws Exception {
        loginNewAccount(12, 0);
        // Once the backend reports 300 seconds, the next onStart releases the held login with
        // status 1 and that time. A further onStart does not send it again.
        backend.user("player_12").remainTime = 300;
        KPCombine.onStart(activity);
        await(() -> logins.size() == 1);
        assertEquals(1, logins.get(0).getStatus());
        assertEquals(300, logins.get(0).userModel.remainTime);
        KPCombine.onStart(activity);
        settle();
        assertEquals(1, logins.size());
    }

    @Test
    public void theLimitDialogsSwitchAccountLogsOut() throws Exception {
        loginNewAccount(12, 0);
        await(() -> shown("id_anti_root_layout"));
        clickView("id_anti_switch_btn");
        assertFalse(KPCombine.isLogin());
    }

    @Test
    public void aMinorWithTimeLeftPlaysUntilTheCountdownEnds() throws Exception {
        // With 120 seconds left, the login goes out at once and anti gets 21. A time tip appears,
        // and pressing ok starts the countdown.
        loginNewAccount(12, 120);
        assertEquals(1, logins.get(0).getStatus());
        assertEquals(List.of(21), anti);
        await(() -> shown("id_anti_root_layout"));
        assertTrue(dialogText().contains("今日游戏时间还剩余3分钟"));
        clickView("id_anti_ok_btn");
        assertNotNull(AntiAddictionMgr.getInstance().countdownTimer);
        backend.user("player_12").remainTime = 0;
        // One idle minute lowers remainTime from 120 to 60. After the second minute the timer is
        // cleared, and because the backend now reports 0 the "cannot play now" dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(60, KPCombine.getUserModel().remainTime);
        assertFalse(shown("id_anti_root_layout"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertNull(AntiAddictionMgr.getInstance().countdownTimer);
        await(() -> shown("id_anti_root_layout"));
        assertTrue(dialogText().contains("当前时间段无法游玩"));
    }

    @Test
    public void underTheConfigsAgeLimitTheDialogClosesWithTwentyFive() throws Exception {
        // A config age of 16 against an account age of 12 sets ageLimit and shows the refusal
        // text. Closing it yields 25.
        KPCombine.getChannelConfig().age = 16;
        loginNewAccount(12, 600);
        assertTrue(shown("id_anti_root_layout"));
        assertEquals("本游戏不为未满16周岁的用户提供游戏服务。", dialogText());
        assertTrue(KPCombine.getUserModel().ageLimit);
        clickView("id_anti_close_btn");
        assertTrue(anti.contains(25));
    }

    @Test
    public void eachErrorCodeShowsItsDialog() throws Exception {
        init();
        KPCombine.anti(response -> anti.add(response.getStatus()));
        AntiAddictionMgr mgr = AntiAddictionMgr.getInstance();
        // E1514 puts the amount "150" into its text and hides the switch button, and ok yields 23.
        // E1531's ok adds nothing to the list. An unknown code or an empty one shows no dialog.
        mgr.showAntiError("E1514", "150");
        assertTrue(dialogText().contains("您本月已累计充值150元"));
        assertEquals(View.GONE, view("id_anti_switch_btn").getVisibility());
        clickView("id_anti_ok_btn");
        assertEquals(List.of(23), anti);
        mgr.showAntiError("E1531", null);
        assertTrue(dialogText().contains("\n"));
        clickView("id_anti_ok_btn");
        assertEquals(List.of(23), anti);
        mgr.showAntiError("E9999", null);
        mgr.showAntiError("", null);
        assertFalse(shown("id_anti_root_layout"));
    }

    @Test
    public void realNameAndTheTipShowTheirPages() throws Exception {
        // Real-name and the health tip are shown without init. Pressing ok on the tip answers 1.
        KPCombine.realName();
        assertEquals("未实名认证", dialogText());
        clickView("id_anti_close_btn");
        List<KPCombineResponse> exits = new ArrayList<>();
        KPCombine.antiTip(exits::add);
        assertTrue(dialogText().startsWith("健康游戏忠告"));
        clickView("id_anti_ok_btn");
        assertEquals(1, exits.get(0).getStatus());
    }

    @Test
    public void privacyShowsTheAgreementsToAgreeOrRefuse() throws Exception {
        init();
        List<KPCombinePrivacyResponse> answers = new ArrayList<>();
        KPCombine.privacy(answers::add);
        // Both agreement links are built from the backend's base URL. Closing answers 0 and leaves
        // privacy not accepted, while ok answers 1 and accepts it.
        assertTrue(dialogText().contains(backend.baseUrl() + "/privacy.html"));
        assertTrue(dialogText().contains(backend.baseUrl() + "/agreement.html"));
        clickView("id_anti_close_btn");
        assertEquals(0, answers.get(0).getStatus());
        assertFalse(KPCombine.isInitPrivacy());
        KPCombine.privacy(answers::add);
        clickView("id_anti_ok_btn");
        assertEquals(1, answers.get(1).getStatus());
        assertTrue(KPCombine.isInitPrivacy());
    }

    @Test
    public void goWebViewShowsThePageOverTheActivityUntilClosed() {
        // The page is attached over the activity, and closeWebView(true) detaches it and clears
        // the manager's reference.
        KPCombine.goWebView("https://example.org/notice");
        WebView webView = WebViewManager.getInstance().webView;
        assertTrue(webView.isAttachedToWindow());
        assertEquals("https://example.org/notice", shadowOf(webView).getLastLoadedUrl());
        com.kp.combine.sdk.utils.KPUIUtil.closeWebView(true);
        assertFalse(webView.isAttachedToWindow());
        assertNull(WebViewManager.getInstance().webView);
    }
}
