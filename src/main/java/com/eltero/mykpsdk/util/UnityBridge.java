package com.eltero.mykpsdk.util;

/**
 * One call from Unity, as Gson reads it: the method, its URL-encoded JSON params and the name of
 * the Unity method that gets the reply.
 */
public class UnityBridge {
    private String callMethod;
    private String callParams;
    private String callbackMethod;

    public String getCallMethod() {
        return callMethod;
    }

    public String getCallParams() {
        return callParams;
    }

    public String getCallbackMethod() {
        return callbackMethod;
    }
}
