/*
 * A payment reply: order ids, product, extra data, status and isProduction.
 */
package kpcombinemodel;

public class PaymentResponse extends BaseResponse {
    public int status;
    public String gameOrderId;
    public String orderExtra;
    public String productId;
    public String orderId;
    public int isProduction;
}
