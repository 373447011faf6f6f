/*
 * Reports a failed payment query as a fresh BaseResponse with success false, skipped when the
 * callback is null.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import kpcombinemodel.BaseResponse;

public class PaymentQueryDispatcher {
    public static void deliverFailure(PaymentQueryDispatcher dispatcher, KPHttpResultCallback callback) {
        BaseResponse response = new BaseResponse();
        response.success = false;
        if (callback != null) {
            callback.result(response);
        }
    }
}
