/*
 * Feedback answer: the base status, data and message plus an integer count.
 */
package com.kp.base.sdk.response;

public class KPCombineFeedbackResponse extends KPCombineResponse {
    public int count;
}
