/*
 * Parses a config reply and hands the outcome to ConfigDispatcher.deliverResult. A successful
 * reply yields a ConfigResponse with enable and heartbeatInterval from the "data" object; a
 * rejected reply yields one carrying the parsed error; malformed JSON and network errors yield an
 * empty BaseResponse.
 */
package dorvilin;

import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinenet.HttpClient.ResponseListener;
import kpcombineparser.JsonErrorParser;
import kpcombinemodel.ConfigResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHandler implements ResponseListener {
    public final KPHttpResultCallback callback;
    public final ConfigDispatcher dispatcher;

    public ConfigHandler(ConfigDispatcher dispatcher, KPHttpResultCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        ConfigResponse configResponse = new ConfigResponse();
        try {
            JSONObject json = new JSONObject(response);
            // A reply without "success" is treated as a failure.
            boolean success = json.optBoolean("success", false);
            if (!success) {
                configResponse.error = JsonErrorParser.parseError(json, false);
                ConfigDispatcher.deliverResult(this.dispatcher, this.callback, configResponse);
                return;
            }
            configResponse.success = success;
            if (success) {
                // getJSONObject throws when "data" is missing, so the catch below reports an empty
                // BaseResponse instead of a half-filled ConfigResponse; absent enable and
                // heartbeatInterval become false and 0.
                JSONObject data = json.getJSONObject("data");
                configResponse.enable = data.optBoolean("enable");
                configResponse.heartbeatInterval = data.optInt("heartbeatInterval");
            }
            ConfigDispatcher.deliverResult(this.dispatcher, this.callback, configResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            // Null makes deliverResult substitute an empty BaseResponse.
            ConfigDispatcher.deliverResult(this.dispatcher, this.callback, null);
        }
    }

    @Override
    public void onError(Exception e) {
        ConfigDispatcher.deliverResult(this.dispatcher, this.callback, null);
    }
}
