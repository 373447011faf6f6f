/*
 * Callback taking a KPCombineFeedbackResponse, which adds an integer count to the base response.
 */
package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.KPCombineFeedbackResponse;

public interface KPCombineFeedbackCallback {
    void result(KPCombineFeedbackResponse response);
}
