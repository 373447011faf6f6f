package garravan;

import com.kp.base.sdk.combine.KPCombineBase;

import kpcombinemgr.SdkDelegate;

/**
 * Hands tracking data to the channel adapter, for the calls SdkDelegate does not block.
 */
public class TrackingProxy {

    public static TrackingProxy instance;

    public KPCombineBase tracker = SdkDelegate.getInstance().adapter;

    public static TrackingProxy getInstance() {
        if (instance == null) {
            instance = new TrackingProxy();
        }
        return instance;
    }

    public boolean isUnsupported(String name) {
        return SdkDelegate.getInstance().isBlocked(name);
    }
}
