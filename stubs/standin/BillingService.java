package standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the payment service (WeChat Pay, Alipay), which is not rebuilt here. It takes no
 * money: every payment answers unpaid. Only test code may set paid.
 */
public class BillingService {

    public interface Listener {
        void onResult(boolean paid);
    }

    public static boolean paid = false;

    /**
     * Answers on the main thread, as a payment sheet would after the user leaves it.
     */
    public static void pay(Activity activity, String orderId, long centPrice, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(paid);
            }
        });
    }
}
