/*
 * Reports a reply to the callback as an ExtendedResult on success. On failure it reports a plain
 * BaseResponse built by ErrorCodeNotifier from the reply's errorCode and errorMessage strings.
 * Malformed JSON and transport errors report an empty code and message, so callers can tell them
 * apart from server-side failures that carry a code.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import kpcombinenet.HttpClient.ResponseListener;
import kpcombinemodel.BaseResponse;
import kpcombinemodel.ExtendedResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCodeHandler implements ResponseListener {
    public final ErrorCodeNotifier notifier;
    public final KPHttpResultCallback callback;

    public ErrorCodeHandler(ErrorCodeNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        BaseResponse response = new ExtendedResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Without an explicit default, optBoolean still gives false for a missing field.
            boolean success = jsonObject.optBoolean("success");
            // Both strings are read before the branch, and optString gives "" when a key is
            // absent, so neither is ever null.
            String errorCode = jsonObject.optString("errorCode");
            String errorMessage = jsonObject.optString("errorMessage");
            if (success) {
                response.success = true;

                if (callback != null) {
                    // The success result carries no error fields, only success true.
                    callback.result(response);
                }
            } else {
                ErrorCodeNotifier.notifyError(notifier, callback, errorCode, errorMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Empty strings rather than null mark a local parse failure.
            ErrorCodeNotifier.notifyError(notifier, callback, "", "");
        }
    }

    @Override
    public void onError(Exception e) {
        ErrorCodeNotifier.notifyError(notifier, callback, "", "");
    }
}
