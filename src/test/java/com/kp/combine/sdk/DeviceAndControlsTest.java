/*
 * Tests of device ids, the OAID and install event, the code input field, the floating window's
 * edge snapping, the pay and request type lookups, UI conversions and delays, anti error messages
 * and the account-password history. Each case uses real SDK classes on Robolectric's activity,
 * with the test backend where the SDK calls the network.
 */
package com.kp.combine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.combine.sdk.constant.KPCombineEPayType;
import com.kp.combine.sdk.constant.KPCombineERequestType;
import com.kp.combine.sdk.constant.KPEAntiErrorType;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.ui.widget.KPCodeEditText;
import com.kp.combine.sdk.utils.DeviceID;
import com.kp.combine.sdk.utils.KPUIUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import garravan.UserStorage;
import talrodex.FloatTouchListener;
import talrodex.FloatWindowHolder;

/**
 * Device ids, the controls and the lookups the jobs rest on.
 */
public class DeviceAndControlsTest extends SdkTestBase {

    @Test
    public void theDeviceIdComesFromTelephonyOrIsRandomAndIsKept() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        // With an all-zero telephony id the result is a random 12-digit number without a leading
        // zero. That id is then kept even once telephony gives a real one, and only clearing the
        // store brings in the telephony id.
        shadowOf(telephony).setDeviceId("000000000000000");
        String random = DeviceID.getDeviceId(activity);
        assertTrue(random, random.matches("[1-9][0-9]{11}"));
        shadowOf(telephony).setDeviceId("358240051111110");
        assertEquals(random, DeviceID.getDeviceId(activity));
        activity.getSharedPreferences("SharedPreferences_DEVICE_ID", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("358240051111110", DeviceID.getDeviceId(activity));
    }

    @Test
    public void theOaidIsStoredAndTheInstallEventSentOnce() throws Exception {
        init();
        // The OAID and the "install" event both arrive asynchronously. A second getOAID keeps the
        // same OAID and sends no second install.
        await(() -> KPCombineAppData.getInstance().oaid != null && backend.events.contains("install"));
        String oaid = KPCombineAppData.getInstance().oaid;
        DeviceID.getOAID(activity);
        settle();
        assertEquals(oaid, KPCombineAppData.getInstance().oaid);
        assertEquals(1, backend.events.stream().filter("install"::equals).count());
    }

    @Test
    public void theCodeFieldFinishesAtItsFourthCharacter() {
        KPCodeEditText field = new KPCodeEditText(activity);
        List<String> codes = new ArrayList<>();
        field.setOnTextFinishListener((value, length) -> codes.add(value + "/" + length));
        activity.setContentView(field);
        field.requestFocus();
        // Three characters give no callback. Appending "45" fires it once with "1234" and length
        // 4, and the field keeps only four characters.
        field.setText("123");
        assertTrue(codes.isEmpty());
        field.append("45");
        assertEquals(List.of("1234/4"), codes);
        assertEquals("1234", field.getText().toString());
    }

    @Test
    public void theFloatingWindowSnapsToTheNearerEdge() {
        FloatWindowHolder holder = new FloatWindowHolder();
        holder.activity = activity;
        holder.windowManager = activity.getWindowManager();
        holder.rootLayout = new RelativeLayout(activity);
        holder.layoutParams = new WindowManager.LayoutParams();
        holder.windowManager.addView(holder.rootLayout, holder.layoutParams);
        // With the listener built with 1000, releasing at x 200 snaps to 0 and releasing at 800
        // snaps to 1000.
        FloatTouchListener listener = new FloatTouchListener(holder, 1000);
        drag(listener, holder, 0, 300, 200);
        assertEquals(0, holder.layoutParams.x);
        drag(listener, holder, 0, 900, 800);
        assertEquals(1000, holder.layoutParams.x);
        holder.layoutParams.x = 500;
        // From x 500, a short drag of 30 released at 20 leaves x at 510 instead of snapping to an
        // edge.
        drag(listener, holder, 0, 30, 20);
        assertEquals(510, holder.layoutParams.x);
    }

    /**
     * The three events press at from, move to to and release at rawX, all with y 0.
     */
    private static void drag(FloatTouchListener listener, FloatWindowHolder holder, float from, float to, float rawX) {
        long now = SystemClock.uptimeMillis();
        listener.onTouch(holder.rootLayout, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 0, 0));
        listener.onTouch(holder.rootLayout, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 0, 0));
        listener.onTouch(holder.rootLayout, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, rawX, 0, 0));
    }

    @Test
    public void payAndRequestTypesMapTheirIndices() {
        // Index 99 maps to KP, while 111 maps to None and 12 has the name "unknown". Google pay
        // uses the blue round button drawable.
        assertEquals(KPCombineEPayType.KP, KPCombineEPayType.getEnum(99));
        assertEquals(KPCombineEPayType.None, KPCombineEPayType.getEnum(111));
        assertEquals("unknown", KPCombineEPayType.getTypeName(12));
        assertEquals(KPResourceUtil.getDrawableId(activity, "kp_combine_pay_wx_icon"), KPCombineEPayType.getDrawableWithLoginType(KPCombineEPayType.Wechat));
        assertEquals(KPResourceUtil.getDrawableId(activity, "kp_combine_round_btn_blue_solid"), KPCombineEPayType.getDrawableWithLoginType(KPCombineEPayType.Google));
        assertNotEquals(0, KPCombineEPayType.getDrawableWithLoginType(KPCombineEPayType.Alipay));
        assertEquals(KPCombineERequestType.PayFail, KPCombineERequestType.getEnum(4));
        assertEquals(KPCombineERequestType.None, KPCombineERequestType.getEnum(10086));
        // With the Production net type, PayFail's URL is the backend base followed by
        // "/pay/order/cancel".
        KPCombineAppData.getInstance().netType = com.kp.base.sdk.constant.KPCombineENetType.Production;
        assertEquals(backend.baseUrl() + "/pay/order/cancel", KPCombineERequestType.PayFail.getUrl());
    }

    @Test
    public void uiConversionsRoundAndACancelledDelayNeverRuns() throws Exception {
        float density = activity.getResources().getDisplayMetrics().density;
        // dp2px rounds 15 dp times the density, and px2dp maps that back to 15.
        assertEquals(Math.round(15 * density), KPUIUtil.dp2px(activity, 15));
        assertEquals(15, KPUIUtil.px2dp(activity, 15 * density));
        List<String> ran = new ArrayList<>();
        // cancelHandler drops the pending delayWithCancel task. Settling after the plain delay ran
        // shows the cancelled task never runs.
        KPUIUtil.delayWithCancel(100, () -> ran.add("cancelled"));
        KPUIUtil.cancelHandler();
        KPUIUtil.delay(100, () -> ran.add("delayed"));
        await(() -> !ran.isEmpty());
        settle();
        assertEquals(List.of("delayed"), ran);
    }

    @Test
    public void antiErrorMessagesAreLookedUpByCode() {
        // "E1000Local" finds nothing, but "Local-E1000" returns a template holding %s.
        // getMsgWithCode accepts the lowercase "e1531" and gives an empty string for E1510.
        assertEquals("未实名认证", KPEAntiErrorType.getMsgByCode("E1511"));
        assertEquals(null, KPEAntiErrorType.getMsgByCode("E1000Local"));
        assertTrue(KPEAntiErrorType.getMsgByCode("Local-E1000").contains("%s"));
        assertEquals("未满16周岁的用户每月充值上限为5000日元。\n本月充值已达上限，无法继续充值。", KPEAntiErrorType.getMsgWithCode("e1531"));
        assertEquals("", KPEAntiErrorType.getMsgWithCode("E1510"));
    }

    @Test
    public void theAccountHistoryKeepsEachAccountOnce() throws Exception {
        com.kp.base.sdk.model.KPCombineUserModel first = new com.kp.base.sdk.model.KPCombineUserModel();
        first.account = "first";
        first.psd = "secret1";
        com.kp.base.sdk.model.KPCombineUserModel second = new com.kp.base.sdk.model.KPCombineUserModel();
        second.account = "second";
        second.psd = "secret2";
        // Adding "first" again leaves two entries in their original order, unlike saveUser, which
        // moves a re-saved user to the front.
        UserStorage.addAccountHistory(activity, first);
        UserStorage.addAccountHistory(activity, second);
        UserStorage.addAccountHistory(activity, first);
        JSONArray history = new JSONArray(activity.getSharedPreferences("SharedPreferences_Account_psd_User_Model", Context.MODE_PRIVATE)
                .getString("SharedPreferences_Account_psd_User_Model", ""));
        assertEquals(2, history.length());
        assertEquals("first", history.getJSONObject(0).getString("account"));
        assertEquals("second", history.getJSONObject(1).getString("account"));
    }
}
