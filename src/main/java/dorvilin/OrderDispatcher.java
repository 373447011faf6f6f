/*
 * Reports an order failure as a new BaseResponse with success false; a null callback receives
 * nothing.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import kpcombinemodel.BaseResponse;

public class OrderDispatcher {
    public static void deliverFailure(OrderDispatcher dispatcher, KPHttpResultCallback callback) {
        BaseResponse response = new BaseResponse();
        response.success = false;
        if (callback != null) {
            callback.result(response);
        }
    }
}
