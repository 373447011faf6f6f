/*
 * An order reply: the raw data object plus the order's id and total fee.
 */
package kpcombinemodel;

import org.json.JSONObject;

public class OrderResponse extends BaseResponse {
    public JSONObject data;
    public String orderId;
    public String totalFee;
}
