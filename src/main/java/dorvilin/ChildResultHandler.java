/*
 * Turns a reply into a BaseResponse and always forwards it through ChildResultNotifier. Success is
 * marked when the reply says so; otherwise the error code comes from JsonErrorParser. Malformed
 * JSON and transport errors pass null, which the notifier replaces with a new BaseResponse, so the
 * callback is called once on every path.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import kpcombinenet.HttpClient.ResponseListener;
import kpcombinemodel.BaseResponse;
import kpcombineparser.JsonErrorParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildResultHandler implements ResponseListener {
    public final ChildResultNotifier notifier;
    public final KPHttpResultCallback callback;

    public ChildResultHandler(ChildResultNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        BaseResponse response = new BaseResponse();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "success" defaults to false, which sends the reply down the error-code
            // path.
            boolean success = jsonObject.optBoolean("success", false);
            if (success) {
                response.success = success;
                ChildResultNotifier.notifyResult(notifier, callback, response);
            } else {
                // Only the failure path fills errorCode; a success response carries none.
                response.errorCode = JsonErrorParser.parseError(jsonObject, false);
                ChildResultNotifier.notifyResult(notifier, callback, response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Passing null yields a default BaseResponse with no success flag set and no error
            // code.
            ChildResultNotifier.notifyResult(notifier, callback, null);
        }
    }

    @Override
    public void onError(Exception e) {
        ChildResultNotifier.notifyResult(notifier, callback, null);
    }
}
