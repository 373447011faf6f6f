/*
 * Turns a string-keyed map into JSON object text with org.json's JSONObject.
 */
package com.kp.base.sdk.utils;

import org.json.JSONObject;

import java.util.Map;

public class KPJSONUtil {
    /**
     * A null map gives "{}".
     */
    public static String mapToJson(Map<String, Object> map) {
        if (map == null) {
            return "{}";
        }
        return new JSONObject(map).toString();
    }
}
