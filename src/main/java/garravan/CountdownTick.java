package garravan;

import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.combine.sdk.model.KPCombineAppData;

/**
 * One tick of a minor's play-time countdown: takes seconds off the remaining time, and once none
 * is left stops the countdown and checks the time limit again, which shows the limit dialog.
 */
public class CountdownTick implements Runnable {
    public final AntiAddictionMgr mgr;
    public final int seconds;

    public CountdownTick(AntiAddictionMgr mgr, int seconds) {
        this.mgr = mgr;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        KPCombineUserModel model = KPCombineAppData.getInstance().userModel;
        if (model == null) {
            mgr.stopCountdown();
            return;
        }
        model.remainTime = Math.max(0, model.remainTime - seconds);
        if (model.remainTime == 0) {
            mgr.stopCountdown();
            mgr.checkAntiTimeLimit();
        }
    }
}
