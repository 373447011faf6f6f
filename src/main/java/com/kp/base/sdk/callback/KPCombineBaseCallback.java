/*
 * Callback taking a plain KPCombineResponse; KPCombineSDK.logoutCallback stores one for logout.
 */
package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.KPCombineResponse;

public interface KPCombineBaseCallback {
    void result(KPCombineResponse response);
}
