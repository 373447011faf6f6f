/*
 * Builds a failed BaseResponse carrying the given error code and message and hands it to the
 * callback when one is set; the notifier argument is not read.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import kpcombinemodel.BaseResponse;

public class ErrorCodeNotifier {
    public static void notifyError(ErrorCodeNotifier notifier, KPHttpResultCallback callback, String errorCode, String errorMessage) {
        BaseResponse response = new BaseResponse();
        response.success = false;
        response.errorCode = errorCode;
        response.errorMessage = errorMessage;
        if (callback != null) {
            callback.result(response);
        }
    }
}
