/*
 * Callback for login results; status 1 carries the user model, while a failure carries none.
 */
package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.KPCombineUserResponse;

public interface KPCombineLoginCallback {
    void login(KPCombineUserResponse response);
}
