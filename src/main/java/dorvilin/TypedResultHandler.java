/*
 * Reports a reply as an ExtendedResult with success true when the reply says so. Every other
 * outcome (a false or missing flag, malformed JSON or a transport error) goes to
 * SimpleFailureNotifier, which sends a plain BaseResponse with success false and no error code.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import kpcombinenet.HttpClient.ResponseListener;
import kpcombinemodel.BaseResponse;
import kpcombinemodel.ExtendedResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedResultHandler implements ResponseListener {
    public final SimpleFailureNotifier notifier;
    public final KPHttpResultCallback callback;

    public TypedResultHandler(SimpleFailureNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        BaseResponse response = new ExtendedResult();
        try {
            // Only the "success" flag is read; no other field of the reply is used.
            boolean success = new JSONObject(result).optBoolean("success", false);
            if (success) {
                response.success = success;
                if (callback != null) {
                    // Callers can rely on the ExtendedResult type only for success results, since
                    // failures arrive as a plain BaseResponse.
                    callback.result(response);
                }
            } else {
                SimpleFailureNotifier.notifyFailure(notifier, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error is reported exactly like a server-side failure.
            SimpleFailureNotifier.notifyFailure(notifier, callback);
        }
    }

    @Override
    public void onError(Exception e) {
        SimpleFailureNotifier.notifyFailure(notifier, callback);
    }
}
