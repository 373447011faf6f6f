/*
 * Turns an order reply into an OrderResponse holding the raw "data" object plus its orderId and
 * totalFee, and passes it straight to the callback. A rejected reply, malformed JSON, a missing
 * "data" object or a network error instead goes through OrderDispatcher.deliverFailure, which
 * sends a bare BaseResponse with success false.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinenet.HttpClient.ResponseListener;
import kpcombineparser.JsonErrorParser;
import kpcombinemodel.OrderResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHandler implements ResponseListener {
    public final KPHttpResultCallback callback;
    public final OrderDispatcher dispatcher;

    public OrderHandler(OrderDispatcher dispatcher, KPHttpResultCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        OrderResponse orderResponse = new OrderResponse();
        try {
            JSONObject json = new JSONObject(response);
            // optBoolean without a default also gives false when "success" is absent.
            boolean success = json.optBoolean("success");
            if (!success) {
                orderResponse.error = JsonErrorParser.parseError(json, false);
                OrderDispatcher.deliverFailure(this.dispatcher, this.callback);
                return;
            }
            orderResponse.success = success;
            // Throws when "data" is missing, which leads to the failure path in the catch.
            JSONObject data = json.getJSONObject("data");
            orderResponse.data = data;
            orderResponse.orderId = data.optString("orderId");
            orderResponse.totalFee = data.optString("totalFee");
            // Success bypasses the dispatcher and calls the callback directly, so a null callback
            // is checked here.
            if (this.callback != null) {
                this.callback.result(orderResponse);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            OrderDispatcher.deliverFailure(this.dispatcher, this.callback);
        }
    }

    @Override
    public void onError(Exception e) {
        OrderDispatcher.deliverFailure(this.dispatcher, this.callback);
    }
}
