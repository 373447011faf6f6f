package garravan;

import com.kp.combine.sdk.constant.KPEAntiErrorType;
import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.utils.KPUIUtil;
import com.kp.base.sdk.callback.KPDelayCallback;

/**
 * Retries the last account login as the login config's loginRetry block allows (at most maxTime
 * tries, each after the next delay of its list, in seconds), and asks for real-name
 * verification.
 */
public class RetryCallback {

    public static RetryCallback instance;

    public int tries;

    public static RetryCallback getInstance() {
        if (instance == null) {
            instance = new RetryCallback();
        }
        return instance;
    }

    public void retry() {
        KPCombineAppData appData = KPCombineAppData.getInstance();
        final KPHttpMgr httpMgr = KPHttpMgr.getInstance();
        if (!appData.isUseRetry || tries >= appData.retryMaxTime || tries >= appData.retryTimeList.size()
                || httpMgr.lastLoginBody == null) {
            tries = 0;
            return;
        }
        int delaySeconds = appData.retryTimeList.get(tries++);
        KPUIUtil.delay(delaySeconds * 1000, new KPDelayCallback() {
            @Override
            public void result() {
                httpMgr.login(httpMgr.lastLoginBody, KPUIUtil.getActivity(), new LoginSuccessCallback(RetryCallback.this));
            }
        });
    }

    /**
     * Tells the user the account has no real-name verification yet.
     */
    public void realName() {
        AntiAddictionMgr.getInstance().showAntiError(KPEAntiErrorType.E1511.getCode(), null);
    }
}
