/*
 * Passes a response to the optional callback, substituting a new BaseResponse for null; only the
 * callback and response arguments are used.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import kpcombinemodel.BaseResponse;

public class ConfigResultNotifier {
    public static void notifyResult(ConfigResultNotifier notifier, KPHttpResultCallback callback, BaseResponse response) {
        if (response == null) {
            response = new BaseResponse();
        }
        if (callback != null) {
            callback.result(response);
        }
    }
}
