/*
 * Payment answer with product, game order id, orderExtra and an isProduction flag.
 */
package com.kp.base.sdk.response;

public class KPCombinePayResponse extends KPCombineResponse {
    public String orderExtra;
    public String gameOrderId;
    public String productId;
    public int isProduction;
}
