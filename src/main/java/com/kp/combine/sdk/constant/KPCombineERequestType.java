/*
 * Server request kinds, each with a numeric index and a name. getUrl turns a kind into a full
 * endpoint URL through SdkUrlBuilder, and getEnum maps an index back to a kind.
 */
package com.kp.combine.sdk.constant;

import ellania.SdkUrlBuilder;

public enum KPCombineERequestType {

    None("None", 0),
    Login("Login", 1),
    GetOrder("GetOrder", 2),
    Event("Event", 3),
    PayFail("PayFail", 4),
    /**
     * The name string here is "Verify", not the constant name PayVerify.
     */
    PayVerify("Verify", 5),
    UnKnown("UnKnown", 10086),;

    private String type;
    private int index;

    KPCombineERequestType(String type, int index) {
        this.type = type;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    /**
     * Maps 1 to 5 to their kinds; anything else, including 10086, yields None, so UnKnown is never
     * returned here.
     */
    public static KPCombineERequestType getEnum(int index) {
        KPCombineERequestType ret = None;
        switch (index) {
            case 1:
                ret = Login;
                break;
            case 2:
                ret = GetOrder;
                break;
            case 3:
                ret = Event;
                break;
            case 4:
                ret = PayFail;
                break;
            case 5:
                ret = PayVerify;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * None and UnKnown match no case, so an empty path is passed to SdkUrlBuilder.buildUrl.
     */
    public String getUrl() {
        String uri = "";
        switch (this) {
            case Login:
                uri = "/user/account/login";
                break;
            case GetOrder:
                uri = "/pay/order/create";
                break;
            case Event:
                uri = "/game/event/submit";
                break;
            case PayFail:
                uri = "/pay/order/cancel";
                break;
            case PayVerify:
                uri = "/pay/order/verify";
                break;
        }
        return SdkUrlBuilder.buildUrl(uri);
    }
}
