/*
 * Reports a payment status failure as a new BaseResponse with success false and the given code as
 * its error; a null callback gets nothing.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import kpcombinemodel.BaseResponse;

public class PaymentStatusDispatcher {
    public static void deliverError(PaymentStatusDispatcher dispatcher, KPHttpResultCallback callback, String errorCode) {
        BaseResponse response = new BaseResponse();
        response.success = false;
        response.error = errorCode;
        if (callback != null) {
            callback.result(response);
        }
    }
}
