/*
 * Callback that receives one KPCombineProductResponse through its single result method.
 */
package com.kp.combine.sdk.callback;

import com.kp.base.sdk.response.KPCombineProductResponse;

public interface KPCombineProductsCallback {
    void result(KPCombineProductResponse productResponse);
}
