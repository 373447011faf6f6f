/*
 * Turns a reply into a BaseResponse and always forwards it through ResultNotifier. Success is
 * marked when the reply says so; otherwise the error code comes from JsonErrorParser. Malformed
 * JSON and transport errors pass null, which the notifier replaces with a new BaseResponse, so the
 * callback is called exactly once per reply or error.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import kpcombinenet.HttpClient.ResponseListener;
import kpcombinemodel.BaseResponse;
import kpcombineparser.JsonErrorParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultHandler implements ResponseListener {
    public final ResultNotifier notifier;
    public final KPHttpResultCallback callback;

    public ResultHandler(ResultNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        BaseResponse response = new BaseResponse();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "success" defaults to false and leads to error parsing.
            boolean success = jsonObject.optBoolean("success", false);
            if (success) {
                response.success = success;
                ResultNotifier.notifyResult(notifier, callback, response);
            } else {
                // Only failures carry an error code; success responses leave it unset.
                response.errorCode = JsonErrorParser.parseError(jsonObject, false);
                ResultNotifier.notifyResult(notifier, callback, response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A null response becomes a default BaseResponse in notifyResult.
            ResultNotifier.notifyResult(notifier, callback, null);
        }
    }

    @Override
    public void onError(Exception e) {
        ResultNotifier.notifyResult(notifier, callback, null);
    }
}
