/*
 * Channel settings parsed from JSON with Gson, which fills the public fields by their exact names;
 * toJSON writes them back the same way. Fields missing from the JSON keep Java defaults: null for
 * the strings, 0 for the ints and false for isDebug.
 */
package com.kp.base.sdk.model;

import com.google.gson.Gson;

/**
 * The channel settings the app ships (assets/kp_combine_channel.json), read by Gson under the
 * field names.
 */
public class KPCombineChannelConfig {
    public String appId;
    public String appKey;
    public String channel;
    public int netType;
    public boolean isDebug;
    public int orientation;
    public int age;

    /**
     * A null or empty string gives null rather than a config, as Gson does for empty input, so
     * callers must check before reading fields.
     */
    public static KPCombineChannelConfig fromJSON(String json) {
        return new Gson().fromJson(json, KPCombineChannelConfig.class);
    }

    public String toJSON() {
        return new Gson().toJson(this);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public int getNetType() {
        return netType;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getAge() {
        return age;
    }
}
