/*
 * Ad answer; carries only the base status, data and message.
 */
package com.kp.base.sdk.response.ad;

import com.kp.base.sdk.response.KPCombineResponse;

public class KPCombineAdResponse extends KPCombineResponse {
}
