/*
 * Callback KPCombineSDK.privacy registers; the agreement dialog's ok or close decides its result.
 */
package com.kp.base.sdk.callback;

import com.kp.base.sdk.response.KPCombinePrivacyResponse;

public interface KPCombinePrivacyCallback {
    void privacyCallback(KPCombinePrivacyResponse response);
}
