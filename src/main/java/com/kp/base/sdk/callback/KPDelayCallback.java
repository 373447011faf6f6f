/*
 * Argument-free callback; its single method only reports that something happened.
 */
package com.kp.base.sdk.callback;

public interface KPDelayCallback {
    void result();
}
