package com.kp.base.sdk.response;

import com.google.gson.Gson;

/**
 * What the SDK answers the game: a status, optional data and a message.
 */
public class KPCombineResponse {
    private int status;
    private Object data;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String toJSON() {
        return new Gson().toJson(this);
    }
}
