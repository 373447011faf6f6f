/*
 * Abstract HTTP result callback whose two result overloads are empty defaults for subclasses to
 * override.
 */
package com.kp.combine.sdk.callback;

import kpcombinemodel.BaseResponse;

public abstract class KPHttpResultCallback {
    public <T> void result(T t){};
    public void result(BaseResponse baseResponse){};
}
