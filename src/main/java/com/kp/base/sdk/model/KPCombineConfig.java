/*
 * Game-side SDK settings, built by chaining setters that each return the same instance and then
 * read through the getters; KPCombineSDK.init hands the finished object to
 * KPCombineAppData.sdkConfig. Unset fields stay at Java defaults (null, false or 0), except
 * netType, which starts at Production.
 */
package com.kp.base.sdk.model;

import com.kp.base.sdk.constant.KPCombineEChannelType;
import com.kp.base.sdk.constant.KPCombineENetType;
import com.kp.base.sdk.constant.KPCombineERegionType;

/**
 * Built with the fluent setters; region, customLogin, useTapAchievement and teDistinctId keep
 * their defaults.
 */
public class KPCombineConfig {
    private String appId;
    private String appKey;
    /**
     * Left null unless channel(...) is called; KPCombineEChannelType.getEnum is how a raw channel
     * id becomes one of these values.
     */
    private KPCombineEChannelType channel;
    private KPCombineERegionType region;
    private boolean debug;
    private int orientation;
    private boolean customLogin;
    private boolean useTapAchievement;
    private String teDistinctId;
    /**
     * The one field with a preset value, so a config built without netType(...) targets
     * Production, and netType(null) replaces it with null.
     */
    private KPCombineENetType netType = KPCombineENetType.Production;

    /**
     * Each setter returns this, so calls chain, e.g. new
     * KPCombineConfig().appId(a).appKey(k).isDebug(true).orientation(1).
     */
    public KPCombineConfig appId(String appId) {
        this.appId = appId;
        return this;
    }

    public KPCombineConfig appKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public KPCombineConfig channel(KPCombineEChannelType channel) {
        this.channel = channel;
        return this;
    }

    public KPCombineConfig isDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public KPCombineConfig orientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public KPCombineConfig netType(KPCombineENetType netType) {
        this.netType = netType;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public KPCombineEChannelType getChannel() {
        return channel;
    }

    public KPCombineERegionType getRegion() {
        return region;
    }

    /**
     * Reads the flag set through isDebug(...), which is false unless that setter was called with
     * true.
     */
    public boolean getDebug() {
        return debug;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean getCustomLogin() {
        return customLogin;
    }

    public boolean getUseTapAchievement() {
        return useTapAchievement;
    }

    public String getTeDistinctId() {
        return teDistinctId;
    }

    public KPCombineENetType getNetType() {
        return netType;
    }
}
