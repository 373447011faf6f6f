/*
 * Reports a reply to the callback as a BaseResponse: success true when the reply's flag is true,
 * otherwise a failure built by WrappedFailureNotifier. Failures, malformed JSON and transport
 * errors all reach the callback as success false with no error code or message.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import kpcombinenet.HttpClient.ResponseListener;
import kpcombinemodel.BaseResponse;
import kpcombineparser.JsonErrorParser;

import org.json.JSONException;
import org.json.JSONObject;

public class WrappedResultHandler implements ResponseListener {
    public final WrappedFailureNotifier notifier;
    public final KPHttpResultCallback callback;

    public WrappedResultHandler(WrappedFailureNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        BaseResponse response = new BaseResponse();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optBoolean without a default still yields false for a missing flag.
            boolean success = jsonObject.optBoolean("success");
            if (success) {
                response.success = true;

                if (callback != null) {
                    callback.result(response);
                }
            } else {
                // The callback receives the notifier's own new response, so it sees success false
                // with no error fields.
                WrappedFailureNotifier.notifyFailure(notifier, callback);

                response.errorCode = JsonErrorParser.parseError(jsonObject, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error looks the same to the callback as a server-side failure.
            WrappedFailureNotifier.notifyFailure(notifier, callback);
        }
    }

    @Override
    public void onError(Exception e) {
        WrappedFailureNotifier.notifyFailure(notifier, callback);
    }
}
