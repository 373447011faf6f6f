/*
 * Callback through which an ad result reaches the game as a KPCombineAdResponse.
 */
package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.ad.KPCombineAdResponse;

public interface KPCombineADCallback {
    void adCallback(KPCombineAdResponse response);
}
