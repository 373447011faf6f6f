/*
 * Anti-addiction answer: the base status and message plus the player's age range.
 */
package com.kp.base.sdk.response;

public class KPCombineAntiResponse extends KPCombineResponse {
    public int ageRange;
}
