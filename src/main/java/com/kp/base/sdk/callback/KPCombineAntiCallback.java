/*
 * Callback the game registers through KPCombineSDK.anti; its response carries an ageRange.
 */
package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.KPCombineAntiResponse;

public interface KPCombineAntiCallback {
    void antiCallback(KPCombineAntiResponse response);
}
