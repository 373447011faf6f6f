package com.kp.combine.sdk.callback;

/**
 * Handed to the TapTap achievement calls, which the SDK leaves to the channel; nothing calls it
 * back here.
 */
public interface KPTapAchievementCallback {
}
