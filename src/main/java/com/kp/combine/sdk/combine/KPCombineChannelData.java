/*
 * Static holder for the ad callback; each assignment replaces the one held before.
 */
package com.kp.combine.sdk.combine;

import com.kp.base.sdk.callback.KPCombineADCallback;

public class KPCombineChannelData {
    public static KPCombineADCallback adCallback;
}
