/*
 * Holds a single mutable static string.
 */
package com.kp.base.sdk.constant;

public class KPCombineServerConst {
    public static String E1123 = "E1123";
}
