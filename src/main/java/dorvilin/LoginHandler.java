/*
 * Interprets a login reply as a plain BaseResponse and delivers it through
 * LoginDispatcher.deliverResult. Only the success flag and, on rejection, the parsed error are
 * filled; malformed JSON and network errors deliver an empty BaseResponse.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinenet.HttpClient.ResponseListener;
import kpcombineparser.JsonErrorParser;
import kpcombinemodel.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHandler implements ResponseListener {
    public final KPHttpResultCallback callback;
    public final LoginDispatcher dispatcher;

    public LoginHandler(LoginDispatcher dispatcher, KPHttpResultCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        BaseResponse baseResponse = new BaseResponse();
        try {
            JSONObject json = new JSONObject(response);
            // An absent "success" field counts as a rejected login.
            boolean success = json.optBoolean("success", false);
            if (!success) {
                baseResponse.error = JsonErrorParser.parseError(json, false);
                LoginDispatcher.deliverResult(this.dispatcher, this.callback, baseResponse);
                return;
            }
            // Success carries no payload: nothing beyond the flag is read from the reply.
            baseResponse.success = success;
            LoginDispatcher.deliverResult(this.dispatcher, this.callback, baseResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            // Passing null lets the dispatcher create the empty response.
            LoginDispatcher.deliverResult(this.dispatcher, this.callback, null);
        }
    }

    @Override
    public void onError(Exception e) {
        LoginDispatcher.deliverResult(this.dispatcher, this.callback, null);
    }
}
