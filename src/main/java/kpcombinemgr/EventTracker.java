package kpcombinemgr;

import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.model.KPCombineAppData;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the SDK's events to the backend. Events from before the SDK is configured (no backend
 * address yet) wait and go out, in order, with the first event after.
 */
public class EventTracker {

    public static EventTracker instance;

    private final List<Map.Entry<String, Map<String, Object>>> pending = new ArrayList<>();

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void trackEvent(String event, Map<String, Object> properties) {
        pending.add(new AbstractMap.SimpleEntry<>(event, properties));
        if (KPCombineAppData.getInstance().netType == null) {
            return;
        }
        for (Map.Entry<String, Map<String, Object>> item : pending) {
            KPHttpMgr.getInstance().event(item.getKey(), item.getValue());
        }
        pending.clear();
    }
}
