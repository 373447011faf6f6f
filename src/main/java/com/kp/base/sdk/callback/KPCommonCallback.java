package com.kp.base.sdk.callback;

/**
 * Callers override only the message they wait for; the others do nothing.
 */
public abstract class KPCommonCallback {
    public void message(String msg) {}

    public void message(boolean success) {}
}
