/*
 * Robolectric tests that drive the SDK's account flows the way a player would, through
 * SdkTestBase. call issues a bridge request with a callback name, and type and clickView act on
 * views by id. reply and replied read what came back under a callback name. backend is the test
 * server whose users and events are checked. Flow tests begin with init, then cover register,
 * remembered login, field checks, a wrong password, closing, TapTap, logout, switching, deletion
 * and the history order.
 */
package com.kp.combine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.kp.base.sdk.constant.KPCombineELoginType;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.base.sdk.response.KPCombineUserResponse;
import com.kp.combine.sdk.model.KPCombineAppData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import garravan.UserStorage;

/**
 * Login, register, TapTap login, logout and account deletion, driving the SDK's pages as a user
 * does.
 */
public class AccountTest extends SdkTestBase {

    private void type(String id, String text) {
        EditText field = view(id);
        field.setText(text);
    }

    /**
     * The register button is pressed twice: once on the opened login page and again after the
     * fields are filled. The onLogin reply read after the second press is returned as JSON.
     */
    private JSONObject register(String account, String password) throws Exception {
        call("sdkLogin", null, "onLogin");
        clickView("id_account_register_btn");
        type("id_account_name_tx", account);
        type("id_account_psd_tx", password);
        clickView("id_account_register_btn");
        return new JSONObject(reply("onLogin"));
    }

    @Test
    public void registerFromTheLoginPageLogsTheNewAccountIn() throws Exception {
        init();
        JSONObject reply = register("player_one", "secret123");
        assertEquals(1, reply.getInt("status"));
        String uid = backend.user("player_one").uid;
        assertEquals(uid, reply.getString("uid"));
        // The expected openId is the backend uid with "open_" in front.
        assertEquals("open_" + uid, reply.getString("openId"));
        assertEquals("player_one", reply.getString("nickName"));
        assertEquals("player_one", reply.getString("account"));
        assertFalse(reply.getString("token").isEmpty());
        // The welcome toast is the account followed by "，登录成功".
        assertEquals("player_one，登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(shown("id_root_register_layout"));
        assertTrue(KPCombine.isLogin());
    }

    @Test
    public void theLoginPageFillsTheLastAccountAndLogsIn() throws Exception {
        init();
        register("player_one", "secret123");
        call("sdkLogout", null, null);
        // The earlier Unity messages are cleared, so reply("onLogin") reads the second login's
        // answer and not the one from registering.
        com.unity3d.player.UnityPlayer.messages.clear();
        call("sdkLogin", null, "onLogin");
        assertEquals("player_one", ((EditText) view("id_account_name_tx")).getText().toString());
        assertEquals("secret123", ((EditText) view("id_account_psd_tx")).getText().toString());
        // Both stores must hold the account but not the plain password, even though the password
        // field is refilled with it.
        for (String store : new String[]{"SharedPreferences_Account_psd_User_Model", "SharedPreferences_User_Model"}) {
            String saved = activity.getSharedPreferences(store, Context.MODE_PRIVATE).getString(store, "");
            assertTrue(saved.contains("player_one") && !saved.contains("secret123"));
        }
        clickView("id_account_login_btn");
        JSONObject reply = new JSONObject(reply("onLogin"));
        assertEquals(1, reply.getInt("status"));
        assertEquals(backend.user("player_one").uid, reply.getString("uid"));
        assertFalse(shown("id_root_account_layout"));
    }

    @Test
    public void theLoginPageChecksItsFieldsBeforeAnyRequest() throws Exception {
        init();
        call("sdkLogin", null, "onLogin");
        // Each row holds an account, a password and the expected toast. "abc" is one character
        // under the minimum of 4 and "12345" is one under 6, while the last two rows break the
        // allowed character sets.
        String[][] cases = {
                {"", "secret123", "请输入账号"},
                {"player", "", "请输入密码"},
                {"abc", "secret123", "账号长度需为4到50位"},
                {"player", "12345", "密码长度需为6到30位"},
                {"play#er", "secret123", "账号只能包含字母、数字、_、@ 和 ."},
                {"player", "sécret123", "密码只能包含字母、数字和 !@#$%^&*_.-"},
        };
        for (String[] c : cases) {
            type("id_account_name_tx", c[0]);
            type("id_account_psd_tx", c[1]);
            clickView("id_account_login_btn");
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // After settling, the missing onLogin reply and the still-shown page show that no case got
        // past the checks.
        settle();
        assertFalse(replied("onLogin"));
        assertTrue(shown("id_root_account_layout"));
    }

    @Test
    public void aWrongPasswordShowsPasswordErrorAndSendsNoReply() throws Exception {
        init();
        register("player_one", "secret123");
        call("sdkLogout", null, null);
        com.unity3d.player.UnityPlayer.messages.clear();
        call("sdkLogin", null, "onLogin");
        type("id_account_psd_tx", "wrong123");
        clickView("id_account_login_btn");
        // The wrong-password toast arrives only after the server answers, so the test waits for it
        // instead of asserting at once.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(replied("onLogin"));
        assertFalse(KPCombine.isLogin());
    }

    @Test
    public void closingTheLoginPageAnswersThree() throws Exception {
        init();
        List<KPCombineUserResponse> answers = new ArrayList<>();
        // The Java callback is used instead of the bridge, so the status arrives as a response
        // object. Closing the page answers exactly once, with 3.
        KPCombine.login(answers::add);
        clickView("id_phone_close_img");
        assertEquals(1, answers.size());
        assertEquals(3, answers.get(0).getStatus());
        assertFalse(shown("id_root_account_layout"));
    }

    @Test
    public void loginTapLogsInWithTheTapTapAccount() throws Exception {
        init();
        call("sdkLoginTap", null, "onTap");
        JSONObject reply = new JSONObject(reply("onTap"));
        assertEquals(1, reply.getInt("status"));
        // For TapTap the openId equals the uid and the account starts with "tap_". A second TapTap
        // login after logout must give the same uid.
        assertEquals(reply.getString("uid"), reply.getString("openId"));
        assertTrue(reply.getString("account").startsWith("tap_"));
        assertEquals(KPCombineELoginType.TapTap, KPCombine.getUserModel().loginType);
        call("sdkLogout", null, null);
        call("sdkLoginTap", null, "onTapAgain");
        assertEquals(reply.getString("uid"), new JSONObject(reply("onTapAgain")).getString("uid"));
    }

    @Test
    public void logoutClearsTheUserAndTellsTheRegisteredCallback() throws Exception {
        init();
        call("sdkLogoutRegister", null, "onLogout");
        call("sdkLoginTap", null, "onTap");
        reply("onTap");
        call("sdkLogout", null, null);
        // The registered logout callback receives an empty string as its payload.
        assertEquals("", reply("onLogout"));
        assertFalse(KPCombine.isLogin());
        assertNull(KPCombine.getUserModel());
        // Logout empties the session token and stores a logout flag. The backend's "logout" event
        // is sent asynchronously, hence the await.
        assertEquals("", kpcombinenet.HttpClient.sessionToken);
        assertTrue(activity.getSharedPreferences("SharedPreferences_User_Logout", Context.MODE_PRIVATE)
                .getBoolean("SharedPreferences_User_Logout", false));
        await(() -> backend.events.contains("logout"));
    }

    @Test
    public void logoutAndSwitchAccountWithACallbackAnswerOne() throws Exception {
        init();
        call("sdkLoginTap", null, "onTap");
        reply("onTap");
        List<KPCombineResponse> answers = new ArrayList<>();
        KPCombine.logout(answers::add);
        assertFalse(KPCombine.isLogin());
        KPCombine.switchAccount(answers::add);
        // logout and switchAccount each answer once, with 1.
        assertEquals(2, answers.size());
        assertEquals(1, answers.get(0).getStatus());
        assertEquals(1, answers.get(1).getStatus());
    }

    @Test
    public void deleteUserNeedsALogin() throws Exception {
        // Without init or a login, deleteUser answers 0 right away, since the first answer is read
        // with no waiting.
        List<KPCombineResponse> answers = new ArrayList<>();
        KPCombine.deleteUser(new KPCombineRoleModel(), true, answers::add);
        assertEquals(0, answers.get(0).getStatus());
    }

    @Test
    public void deleteUserConfirmedDeletesTheAccountOnTheBackend() throws Exception {
        init();
        register("player_one", "secret123");
        List<KPCombineResponse> answers = new ArrayList<>();
        KPCombine.deleteUser(new KPCombineRoleModel(), true, answers::add);
        // Deletion first shows the confirmation dialog. The backend user disappears only after its
        // ok button is pressed.
        assertTrue(shown("id_anti_root_layout"));
        clickView("id_anti_ok_btn");
        await(() -> !answers.isEmpty());
        assertEquals(1, answers.get(0).getStatus());
        assertNull(backend.user("player_one"));
        assertFalse(shown("id_anti_root_layout"));
    }

    @Test
    public void deleteUserResultTakesTheUserOutOfTheHistory() throws Exception {
        init();
        register("player_one", "secret123");
        assertEquals(1, KPCombineAppData.getInstance().userHistoryList.size());
        KPCombine.deleteUserResult();
        // deleteUserResult empties the history asynchronously, so the test waits for it.
        await(() -> KPCombineAppData.getInstance().userHistoryList.isEmpty());
    }

    @Test
    public void theHistoryListsTheLatestUserFirst() {
        KPCombineUserModel older = user("1", "older", 100);
        KPCombineUserModel newer = user("2", "newer", 200);
        UserStorage.saveUser(activity, older);
        UserStorage.saveUser(activity, newer);
        // Saving older again with timestamp 300, above newer's 200, moves it to the front without
        // duplicating it, so the size stays 2.
        older.timestamp = 300;
        UserStorage.saveUser(activity, older);
        KPCombineAppData.getInstance().getHistoryUser(activity);
        List<KPCombineUserModel> history = KPCombineAppData.getInstance().userHistoryList;
        assertEquals(2, history.size());
        assertEquals("older", history.get(0).account);
        assertEquals("newer", history.get(1).account);
        UserStorage.removeUser(activity, older);
        KPCombineAppData.getInstance().getHistoryUser(activity);
        assertEquals("newer", KPCombineAppData.getInstance().userHistoryList.get(0).account);
        // The model was saved without a loginType, yet it comes back with one.
        assertNotNull(KPCombineAppData.getInstance().userHistoryList.get(0).loginType);
    }

    /**
     * Builds a model with only uid, account and timestamp set, so the history test depends on
     * nothing else.
     */
    private static KPCombineUserModel user(String uid, String account, int timestamp) {
        KPCombineUserModel model = new KPCombineUserModel();
        model.uid = uid;
        model.account = account;
        model.timestamp = timestamp;
        return model;
    }
}
