package com.kp.combine.sdk.model;

import com.kp.base.sdk.mgr.KPCombineGlobalData;
import com.kp.base.sdk.model.KPCombineChannelConfig;

/**
 * The SDK's global data, with the channel config and what the combine layer keeps besides.
 */
public class KPCombineAppData extends KPCombineGlobalData {

    private static KPCombineAppData mInstance;

    /**
     * The channel settings, read from the app's settings file by SdkDelegate.
     */
    public KPCombineChannelConfig adapterConfig;

    /**
     * Users younger than this are not served; 0 means no limit.
     */
    public int ageLimit;

    public boolean debugFail;

    /**
     * Set once the remaining play time has been shown to a minor.
     */
    public boolean isRemainTime;

    public String sensitiveJsonUrl;

    public String feedbackUrl;

    public static KPCombineAppData getInstance() {
        if (mInstance == null) {
            mInstance = new KPCombineAppData();
        }
        return mInstance;
    }

    /**
     * Anti-addiction applies when the backend asked for it at login.
     */
    public boolean isUseAnti() {
        return needAnti;
    }
}
