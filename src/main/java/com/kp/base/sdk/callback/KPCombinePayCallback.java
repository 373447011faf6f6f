/*
 * Callback KPCombineSDK.pay registers in CallbackMgr for the order's final result.
 */
package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.KPCombinePayResponse;

public interface KPCombinePayCallback {
    void result(KPCombinePayResponse response);
}
