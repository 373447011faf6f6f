/*
 * Delivers a count result to the callback; a null result becomes an empty BaseResponse and a null
 * callback receives nothing.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import kpcombinemodel.BaseResponse;

public class CountDispatcher {
    public static void deliverResult(CountDispatcher dispatcher, KPHttpResultCallback callback, BaseResponse response) {
        if (response == null) {
            response = new BaseResponse();
        }
        if (callback != null) {
            callback.result(response);
        }
    }
}
