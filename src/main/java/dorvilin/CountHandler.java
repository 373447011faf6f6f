/*
 * Reads a count reply and delivers it through CountDispatcher.deliverResult: a CountResponse with
 * data.count on success, one holding the parsed error on a rejected reply, and an empty
 * BaseResponse when the JSON is malformed or the request fails.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinenet.HttpClient.ResponseListener;
import kpcombineparser.JsonErrorParser;
import kpcombinemodel.CountResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CountHandler implements ResponseListener {
    public final KPHttpResultCallback callback;
    public final CountDispatcher dispatcher;

    public CountHandler(CountDispatcher dispatcher, KPHttpResultCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        CountResponse countResponse = new CountResponse();
        try {
            JSONObject json = new JSONObject(response);
            // Missing "success" defaults to false and takes the rejection path.
            boolean success = json.optBoolean("success", false);
            if (!success) {
                countResponse.error = JsonErrorParser.parseError(json, false);
                CountDispatcher.deliverResult(this.dispatcher, this.callback, countResponse);
                return;
            }
            countResponse.success = success;
            if (success) {
                // A missing "data" object throws here and ends in the catch; a missing count gives
                // 0.
                countResponse.count = json.getJSONObject("data").optInt("count");
            }
            CountDispatcher.deliverResult(this.dispatcher, this.callback, countResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            CountDispatcher.deliverResult(this.dispatcher, this.callback, null);
        }
    }

    @Override
    public void onError(Exception e) {
        // Null is swapped for an empty BaseResponse by the dispatcher.
        CountDispatcher.deliverResult(this.dispatcher, this.callback, null);
    }
}
