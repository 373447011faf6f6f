/*
 * Shows anti-addiction notices and runs the time-limit check. showAntiError maps an error code to
 * a message and opens AntiDialog through ActivityStackMgr in one of three forms: a switch-account
 * dialog that can log out, a notice whose OK reports to antiCallback, or a plain notice.
 * checkAntiTimeLimit sends the request only for logged-in users with ageRange 0 to 17 and
 * anti-addiction enabled. Each reply goes through showAntiError, restarts a one-minute
 * CountdownRunnable and may show a one-time remaining-minutes notice. countdownTimer is the shared
 * state, and stopCountdown cancels it before a new timer replaces it.
 */
package garravan;

import android.os.Handler;

import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.response.KPCombineAntiResponse;
import com.kp.combine.sdk.callback.KPDialogListener;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.constant.KPEAntiErrorType;
import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.model.KPCombineAppData;

import java.util.HashMap;

import kpcombinemodel.BaseResponse;
import kpcombinedialog.AntiDialog;
import kpcombinep.ActivityRecord;
import kpcombineq.CountdownRunnable;

public class AntiAddictionMgr {

    /**
     * Created on the first getInstance call, with no locking.
     */
    public static AntiAddictionMgr instance;

    public static AntiAddictionMgr getInstance() {
        if (instance == null) {
            instance = new AntiAddictionMgr();
        }
        return instance;
    }

    public void showAntiError(String errorCode, String msg4Parameter) {
        // checkAntiTimeLimit passes every reply's code here, so a reply with a null or empty code
        // shows no dialog.
        if (errorCode == null || errorCode.length() == 0) {
            return;
        }

        String content = KPEAntiErrorType.getMsgByCode(errorCode);
        // Only E1514 and E1516 messages are format templates. msg4Parameter fills their
        // placeholder, and checkAntiTimeLimit passes "-1".
        if (errorCode.equalsIgnoreCase(KPEAntiErrorType.E1514.getCode())
                || errorCode.equalsIgnoreCase(KPEAntiErrorType.E1516.getCode())) {
            content = String.format(content, msg4Parameter);
        }

        // Listener for the switch-account dialog: the msg action logs out through CallbackMgr, and
        // closing reports status 22 to antiCallback when one is set.
        KPDialogListener dialogListener = new KPDialogListener() {
            @Override
            public void msg(int index) {
                super.msg(index);
                KPCombineLog.i("anti:切换账号");
                CallbackMgr.getInstance().logout();
            }

            @Override
            public void close() {
                super.close();
                if (CallbackMgr.getInstance().antiCallback != null) {
                    KPCombineAntiResponse response = new KPCombineAntiResponse();
                    response.setStatus(22);
                    CallbackMgr.getInstance().antiCallback.antiCallback(response);
                }
            }
        };
        // Listener for plain limit notices: OK reports status 23 to antiCallback when one is set.
        KPDialogListener antiListener = new KPDialogListener() {
            @Override
            public void ok() {
                super.ok();
                if (CallbackMgr.getInstance().antiCallback != null) {
                    KPCombineAntiResponse response = new KPCombineAntiResponse();
                    response.setStatus(23);
                    CallbackMgr.getInstance().antiCallback.antiCallback(response);
                }
            }
        };

        HashMap<String, Object> extras = new HashMap<>();
        extras.put("msg", content);

        if (errorCode.equalsIgnoreCase(KPEAntiErrorType.E1510.getCode())
                || errorCode.equalsIgnoreCase(KPEAntiErrorType.E1517.getCode())) {
            extras.put("showSwitchAccount", true);
            extras.put("listener", dialogListener);
            ActivityStackMgr mgr = ActivityStackMgr.getInstance();
            // Only the top record is checked. If a time_limit AntiDialog is already on top, a
            // second copy is not stacked. records may be null after
            // ActivityEventHandler.clearActivityState, which gives null here.
            ActivityRecord topPage = mgr.records!=null && mgr.records.size()>0 ?
                    mgr.records.peek() : null;
            if (topPage instanceof AntiDialog && topPage.tag.equalsIgnoreCase("time_limit")) {
                KPCombineLog.i("已经显示防沉迷弹窗");
                return;
            }
            // The "time_limit" tag is what the check above looks for.
            ActivityStackMgr.getInstance().open(AntiDialog.class, extras, "time_limit", null);

        } else if (errorCode.equalsIgnoreCase(KPEAntiErrorType.E1511.getCode())
                || errorCode.equalsIgnoreCase(KPEAntiErrorType.E1512.getCode())
                || errorCode.equalsIgnoreCase(KPEAntiErrorType.E1513.getCode())
                || errorCode.equalsIgnoreCase(KPEAntiErrorType.E1514.getCode())
                || errorCode.equalsIgnoreCase(KPEAntiErrorType.E1515.getCode())
                || errorCode.equalsIgnoreCase(KPEAntiErrorType.E1516.getCode())) {
            extras.put("showSwitchAccount", false);
            extras.put("listener", antiListener);
            ActivityStackMgr.getInstance().open(AntiDialog.class, extras, null, null);

        } else if (errorCode.equalsIgnoreCase(KPEAntiErrorType.E1531.getCode())
                || errorCode.equalsIgnoreCase(KPEAntiErrorType.E1532.getCode())) {
            // E1531 and E1532 replace the text with getMsgWithCode and get no listener.
            extras.put("msg", KPEAntiErrorType.getMsgWithCode(errorCode));
            extras.put("showSwitchAccount", false);
            ActivityStackMgr.getInstance().open(AntiDialog.class, extras, null, null);

        }

    }

    /**
     * Pending countdown, or null when none is pending; only checkAntiTimeLimit and stopCountdown
     * write it.
     */
    public CountdownRunnable countdownTimer;

    public void checkAntiTimeLimit() {
        if (!KPCombineAppData.getInstance().isLogin) {
            return;
        }
        // Continues only for ageRange 0 to 17: 18 or -1 returns here.
        if (KPCombineAppData.getInstance().userModel.ageRange>17 ||
                KPCombineAppData.getInstance().userModel.ageRange<=-1) {
            return;
        }

        KPCombineLog.i("调用实名制请求判断通过");
        if (!KPCombineAppData.getInstance().isUseAnti()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();

        KPHttpMgr.getInstance().antiTimeLimitRequest(params, new KPHttpResultCallback() {
            @Override
            public void result(BaseResponse response) {
                super.result(response);
                showAntiError(response.errorCode, "-1");

                KPCombineUserModel model = KPCombineAppData.getInstance().userModel;
                if (KPCombineConstantIn.REGION_CN && KPCombineAppData.getInstance().isLogin && model!=null) {
                    if (model.ageRange<18 && model.ageRange>-1 && model.remainTime>0) {
                        // Any pending timer is cancelled first, so each qualifying reply leaves
                        // one pending countdown from this class.
                        stopCountdown();

                        KPCombineLog.i("计数器重新开始");

                        // new Handler() binds to the looper of the thread this callback runs on.
                        // The runnable is posted after 1 * 60 * 1000 = 60,000 ms.
                        Handler handler = new Handler();
                        countdownTimer = new CountdownRunnable(handler, 1 * 60 * 1000, new CountdownTick(AntiAddictionMgr.this, 60));

                        // running is set before posting. stopCountdown clears it and removes the
                        // runnable from this same handler.
                        countdownTimer.running = true;
                        handler.postDelayed(countdownTimer, countdownTimer.delayMillis);

                    }
                }

                // isRemainTime is set before the dialog opens, so later successful replies skip
                // this notice while the flag stays true.
                if (response.success && !KPCombineAppData.getInstance().isRemainTime) {
                    KPCombineAppData.getInstance().isRemainTime = true;
                    // Adds one to the whole minutes: remainTime 150 gives 150/60 = 2, then 3; 120
                    // also gives 3.
                    int min = KPCombineAppData.getInstance().userModel.remainTime/60 + 1;
                    String content = String.format(KPEAntiErrorType.E1001Local.getMsg(), min);

                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("showSwitchAccount", false);
                    extras.put("msg", content);
                    ActivityStackMgr.getInstance().open(AntiDialog.class, extras, null, null);
                }
            }
        });
    }


    /**
     * Does nothing when no timer is pending. Otherwise it marks the timer stopped, drops its
     * queued post and nulls the field so the next check builds a fresh one.
     */
    public final void stopCountdown() {
        if (countdownTimer != null) {
            KPCombineLog.i("计数器停止--");
            countdownTimer.running = false;
            countdownTimer.handler.removeCallbacks(countdownTimer);
            countdownTimer = null;
        }
    }

}
