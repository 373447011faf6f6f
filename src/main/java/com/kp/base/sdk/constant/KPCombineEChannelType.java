package com.kp.base.sdk.constant;

/**
 * TapTap and ElteRo are matched by their KPCombineConstant ids, ignoring case; an empty channel is
 * None and any other id is a plain Android channel.
 */
public enum KPCombineEChannelType {
    None,
    CHANNEL_Android,
    CHANNEL_TapTap,
    CHANNEL_ElteRo,
    ;

    public static KPCombineEChannelType getEnum(String channel) {
        if (channel == null || channel.length() == 0) {
            return None;
        }
        if (KPCombineConstant.KP_Channel_TapTap.equalsIgnoreCase(channel)) {
            return CHANNEL_TapTap;
        }
        if (KPCombineConstant.KP_Channel_ElteRo.equalsIgnoreCase(channel)) {
            return CHANNEL_ElteRo;
        }
        return CHANNEL_Android;
    }
}
