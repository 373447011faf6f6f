/*
 * Privacy answer; adds nothing to the base status, data and message.
 */
package com.kp.base.sdk.response;

public class KPCombinePrivacyResponse extends KPCombineResponse {
}
