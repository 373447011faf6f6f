/*
 * Regions a KPCombineConfig reports; no setter there fills it, so it stays null.
 */
package com.kp.base.sdk.constant;

public enum KPCombineERegionType {
    CN,
    HW,
}
