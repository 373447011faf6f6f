/*
 * Sends an account login request: builds the endpoint URL, creates a fresh LoginResponseParser and
 * posts the params through HttpClient, whose listener hands the raw reply or error to that parser
 * for reporting to the callback.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinenet.HttpClient;
import kpcombinenet.HttpClient.ResponseListener;
import kpcombineparser.LoginResponseParser;
import ellania.SdkUrlBuilder;

import java.util.Map;

public class AccountLogin {

    public LoginResponseParser loginRequest;

    public void login(Map<String, Object> params, KPHttpResultCallback callback) {

        String url = SdkUrlBuilder.buildUrl("/user/account/login");

        // Assigned before the request is sent because the listener reads this field when it fires.
        loginRequest = new LoginResponseParser();

        ResponseListener requestCallback = new ResponseListener() {
            @Override
            public void onResponse(String response) {
                loginRequest.handleResponse(response, callback);
            }

            @Override
            public void onError(Exception e) {
                loginRequest.handleFailure(callback);
            }
        };

        HttpClient.request(url, params, requestCallback);
    }
}
