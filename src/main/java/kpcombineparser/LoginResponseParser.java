/*
 * Both handlers answer a non-null callback with a LoginResponse. Only handleResponse fills one in,
 * and it fills the account fields only from a reply whose success is true.
 */
package kpcombineparser;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombineg.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a login or register reply into a LoginResponse for the callback.
 */
public class LoginResponseParser {

    public void handleResponse(String response, KPHttpResultCallback callback) {
        LoginResponse loginResponse = new LoginResponse();
        try {
            JSONObject json = new JSONObject(response);
            loginResponse.success = json.optBoolean("success", false);
            if (loginResponse.success) {
                // A successful reply without a data object throws here, and the catch turns it
                // into a failed response with no account fields set.
                JSONObject data = json.getJSONObject("data");
                loginResponse.uid = data.optString("uid");
                loginResponse.openId = data.optString("openId");
                loginResponse.nickName = data.optString("nickName");
                loginResponse.token = data.optString("token");
                loginResponse.account = data.optString("account");
                loginResponse.needAnti = data.optBoolean("needAnti");
            } else {
                // errorCode comes through the parser without a toast; errorMessage is read
                // straight from the same reply.
                loginResponse.errorCode = JsonErrorParser.parseError(json, false);
                loginResponse.errorMessage = json.optString("errorMessage");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loginResponse.success = false;
        }
        if (callback != null) {
            callback.result(loginResponse);
        }
    }

    public void handleFailure(KPHttpResultCallback callback) {
        if (callback != null) {
            // A fresh LoginResponse has success false and no error code, which marks a transport
            // failure.
            callback.result(new LoginResponse());
        }
    }
}
