package kpcombinemgr;

import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.model.KPCombineChannelConfig;
import com.kp.base.sdk.response.KPCombineResponse;

/**
 * After the SDK's own init: on success the channel adapter is initialised and answers the game;
 * a failure goes to the game as it is.
 */
public class InitHandler implements KPCombineInitCallback {
    public final SdkDelegate sdkDelegate;
    public final KPCombineChannelConfig adapterConfig;
    public final KPCombineInitCallback initCallback;

    public InitHandler(SdkDelegate sdkDelegate, KPCombineChannelConfig adapterConfig, KPCombineInitCallback initCallback) {
        this.sdkDelegate = sdkDelegate;
        this.adapterConfig = adapterConfig;
        this.initCallback = initCallback;
    }

    @Override
    public void init(KPCombineResponse response) {
        if (response.getStatus() == 1) {
            sdkDelegate.initAdapter(adapterConfig, initCallback);
        } else if (initCallback != null) {
            initCallback.init(response);
        }
    }
}
