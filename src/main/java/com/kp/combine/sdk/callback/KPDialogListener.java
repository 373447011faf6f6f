package com.kp.combine.sdk.callback;

/**
 * A dialog's buttons: ok, close, and msg for its extra action. Each does nothing by default.
 */
public abstract class KPDialogListener {
    public void ok() {}

    public void close() {}

    public void msg(int index) {}
}
