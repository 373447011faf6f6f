/*
 * Parses a payment status reply into a PaymentResponse that, beyond the query fields, also holds
 * orderId and isProduction, and hands it straight to the callback on success. A rejected reply
 * passes the server's "errorCode" through PaymentStatusDispatcher.deliverError, while malformed
 * JSON, a missing "data" object and network errors pass the fixed code "F-100".
 */
package dorvilin;

import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinenet.HttpClient.ResponseListener;
import kpcombineparser.JsonErrorParser;
import kpcombinemodel.PaymentResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentStatusHandler implements ResponseListener {
    public final KPHttpResultCallback callback;
    public final PaymentStatusDispatcher dispatcher;

    public PaymentStatusHandler(PaymentStatusDispatcher dispatcher, KPHttpResultCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        PaymentResponse paymentResponse = new PaymentResponse();
        try {
            JSONObject json = new JSONObject(response);
            boolean success = json.optBoolean("success");
            if (!success) {
                paymentResponse.error = JsonErrorParser.parseError(json, false);
                // The code is read with optString, so a reply without "errorCode" still reaches
                // deliverError, with empty text.
                PaymentStatusDispatcher.deliverError(this.dispatcher, this.callback, json.optString("errorCode"));
                return;
            }
            paymentResponse.success = success;
            JSONObject data = json.getJSONObject("data");
            paymentResponse.status = data.optInt("status");
            paymentResponse.gameOrderId = data.optString("gameOrderId");
            paymentResponse.orderExtra = data.optString("orderExtra");
            paymentResponse.productId = data.optString("productId");
            paymentResponse.orderId = data.optString("orderId");
            // Read as an int; a missing isProduction becomes 0.
            paymentResponse.isProduction = data.optInt("isProduction");
            data.optBoolean("isSend");
            // Empty orderExtra falls back to gameOrderId, as in the payment query handler.
            if (KPStrUtil.isEmpty(paymentResponse.orderExtra)) {
                paymentResponse.orderExtra = paymentResponse.gameOrderId;
            }
            if (this.callback != null) {
                this.callback.result(paymentResponse);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Same code as onError, so the caller cannot tell a parse failure from a network
            // failure.
            PaymentStatusDispatcher.deliverError(this.dispatcher, this.callback, "F-100");
        }
    }

    @Override
    public void onError(Exception e) {
        PaymentStatusDispatcher.deliverError(this.dispatcher, this.callback, "F-100");
    }
}
