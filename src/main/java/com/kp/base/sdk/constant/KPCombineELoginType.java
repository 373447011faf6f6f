/*
 * Login types, each with the integer index sent as the backend's "type" field, as KPCombineSDK
 * sends TapTap's index 2.
 */
package com.kp.base.sdk.constant;

public enum KPCombineELoginType {
    None(0),
    Account(1),
    TapTap(2),
    ;

    private final int index;

    KPCombineELoginType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Unknown indices give None.
     */
    public static KPCombineELoginType getEnum(int index) {
        // Linear scan over the three values, so an index such as 5 or -1 gives None.
        for (KPCombineELoginType type : values()) {
            if (type.index == index) {
                return type;
            }
        }
        return None;
    }
}
