/*
 * Routes a session request's reply or error to the LoginResponseParser stored in
 * LoginSession.requestHandler, resetting the shared HttpClient.sessionToken first in both cases;
 * requestHandler must be set before HttpClient calls back.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinenet.HttpClient;
import kpcombinenet.HttpClient.ResponseListener;

public class SessionResponseHandler implements ResponseListener {
    public final KPHttpResultCallback callback;
    public final LoginSession session;

    public SessionResponseHandler(LoginSession session, KPHttpResultCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        HttpClient.sessionToken = "";
        this.session.requestHandler.handleResponse(response, this.callback);
    }

    @Override
    public void onError(Exception e) {
        // Reset on failure too, so neither outcome leaves the old token in place.
        HttpClient.sessionToken = "";
        this.session.requestHandler.handleFailure(this.callback);
    }
}
