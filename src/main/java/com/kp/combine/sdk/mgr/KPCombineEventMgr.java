/*
 * Turns game and SDK milestones into named tracking events and passes each to the shared
 * EventTracker, with a property map or null. JSON payloads are flattened by toMap into a HashMap
 * of their top-level keys. The instance is created on the first getInstance call and keeps no
 * state of its own.
 */
package com.kp.combine.sdk.mgr;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kpcombinemgr.EventTracker;

/**
 * The game's and the SDK's named events, sent to the backend through EventTracker.
 */
public class KPCombineEventMgr {

    private static KPCombineEventMgr instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static KPCombineEventMgr getInstance() {
        if (instance == null) {
            instance = new KPCombineEventMgr();
        }
        return instance;
    }

    public void enterGame() {
        EventTracker.getInstance().trackEvent("enter_game", null);
    }

    public void leaveGame() {
        EventTracker.getInstance().trackEvent("leave_game", null);
    }

    public void eventAppStart() {
        EventTracker.getInstance().trackEvent("app_start", null);
    }

    public void eventGuideStart(JSONObject element) {
        EventTracker.getInstance().trackEvent("guide_start", toMap(element));
    }

    public void eventGuideEnd(JSONObject element) {
        EventTracker.getInstance().trackEvent("guide_end", toMap(element));
    }

    public void eventCustom(String eventName, JSONObject element) {
        EventTracker.getInstance().trackEvent(eventName, toMap(element));
    }

    /**
     * The uid is put under the key "uid" even when it is null.
     */
    public void singularUserId(String uid) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("uid", uid);
        EventTracker.getInstance().trackEvent("user_id", properties);
    }

    public void logout() {
        EventTracker.getInstance().trackEvent("logout", null);
    }

    /**
     * Copies only the top-level entries: nested JSONObject or JSONArray values are kept as they
     * are. A null element gives a null map, which trackEvent then receives just like the events
     * sent without properties.
     */
    private static Map<String, Object> toMap(JSONObject element) {
        if (element == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = element.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, element.opt(key));
        }
        return map;
    }
}
