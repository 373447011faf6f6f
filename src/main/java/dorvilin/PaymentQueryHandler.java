/*
 * Logs and parses a payment query reply into a PaymentResponse carrying status, gameOrderId,
 * orderExtra and productId, and gives it directly to the callback on success. A rejected reply,
 * unparsable JSON, a missing "data" object and network errors each go through
 * PaymentQueryDispatcher.deliverFailure, so the caller then sees only a BaseResponse with success
 * false.
 */
package dorvilin;

import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinenet.HttpClient.ResponseListener;
import kpcombineparser.JsonErrorParser;
import kpcombinemodel.PaymentResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentQueryHandler implements ResponseListener {
    public final KPHttpResultCallback callback;
    public final PaymentQueryDispatcher dispatcher;

    public PaymentQueryHandler(PaymentQueryDispatcher dispatcher, KPHttpResultCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        // Logged before parsing, so malformed replies are recorded too.
        KPCombineLog.i("response = ", response);
        PaymentResponse paymentResponse = new PaymentResponse();
        try {
            JSONObject json = new JSONObject(response);
            boolean success = json.optBoolean("success");
            if (!success) {
                PaymentQueryDispatcher.deliverFailure(this.dispatcher, this.callback);
                paymentResponse.error = JsonErrorParser.parseError(json, false);
                return;
            }
            paymentResponse.success = success;
            JSONObject data = json.getJSONObject("data");
            // Absent fields give status 0 and empty strings rather than exceptions; only a missing
            // "data" object throws.
            paymentResponse.status = data.optInt("status");
            paymentResponse.gameOrderId = data.optString("gameOrderId");
            paymentResponse.orderExtra = data.optString("orderExtra");
            paymentResponse.productId = data.optString("productId");
            // When orderExtra comes back empty it takes gameOrderId, so {"gameOrderId":"G7"} with
            // no orderExtra yields orderExtra "G7".
            if (KPStrUtil.isEmpty(paymentResponse.orderExtra)) {
                paymentResponse.orderExtra = paymentResponse.gameOrderId;
            }
            if (this.callback != null) {
                this.callback.result(paymentResponse);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            PaymentQueryDispatcher.deliverFailure(this.dispatcher, this.callback);
        }
    }

    @Override
    public void onError(Exception e) {
        PaymentQueryDispatcher.deliverFailure(this.dispatcher, this.callback);
    }
}
