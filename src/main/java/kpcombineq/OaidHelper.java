package kpcombineq;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.core.InfoCode;
import com.kp.base.sdk.callback.KPCommonCallback;
import com.kp.base.sdk.utils.KPStrUtil;

/**
 * Asks the MSA OAID SDK for the device's OAID off the main thread and hands a non-empty one to
 * the callback on the main thread.
 */
public class OaidHelper {

    public void requestOaid(final Context context, final KPCommonCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String oaid = InfoCode.getOaid(context);
                if (KPStrUtil.isEmpty(oaid)) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.message(oaid);
                    }
                });
            }
        }).start();
    }
}
