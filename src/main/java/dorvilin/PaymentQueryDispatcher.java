package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

public class PaymentQueryDispatcher {
    /**
     * Delivers a BaseResponse with success false and no error; skips a null callback.
     */
    public static void deliverFailure(PaymentQueryDispatcher dispatcher, KPHttpResultCallback callback) {
        kpcombinemodel.BaseResponse response = new kpcombinemodel.BaseResponse();
        response.success = false;
        if (callback != null) {
            callback.result(response);
        }
    }
}
