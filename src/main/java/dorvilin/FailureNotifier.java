/*
 * Hands the callback, if any, a new BaseResponse with success false and no error details; the
 * notifier argument is not read.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import kpcombinemodel.BaseResponse;

public class FailureNotifier {
    public static void notifyFailure(FailureNotifier notifier, KPHttpResultCallback callback) {
        BaseResponse response = new BaseResponse();
        response.success = false;
        if (callback != null) {
            callback.result(response);
        }
    }
}
