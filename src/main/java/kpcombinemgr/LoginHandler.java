/*
 * Sits between the SDK's login and the game's callback; the event is queued in EventTracker before
 * the game hears of the success, so it is recorded even if the game's handler throws.
 */
package kpcombinemgr;

import com.kp.base.sdk.callback.KPCombineLoginCallback;
import com.kp.base.sdk.response.KPCombineUserResponse;

/**
 * Passes a login result to the game, recording a "login" event for a successful one.
 */
public class LoginHandler implements KPCombineLoginCallback {
    public final SdkDelegate sdkDelegate;
    public final KPCombineLoginCallback loginCallback;

    public LoginHandler(SdkDelegate sdkDelegate, KPCombineLoginCallback loginCallback) {
        this.sdkDelegate = sdkDelegate;
        this.loginCallback = loginCallback;
    }

    @Override
    public void login(KPCombineUserResponse response) {
        if (response.getStatus() == 1) {
            EventTracker.getInstance().trackEvent("login", null);
        }
        // A null game callback still lets the login event be tracked.
        if (loginCallback != null) {
            loginCallback.login(response);
        }
    }
}
