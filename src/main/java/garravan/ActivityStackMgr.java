package garravan;

import android.app.Activity;

import com.kp.base.sdk.callback.KPCommonCallback;

import java.util.Iterator;
import java.util.Stack;

import kpcombinep.ActivityRecord;
import kpcombinep.AppContext;

/**
 * Opens the SDK's pages over the game's activity and keeps them in a stack, newest on top.
 */
public class ActivityStackMgr {

    public static ActivityStackMgr instance;

    /**
     * The game's activity, as KPCombine.init and onCreate record it.
     */
    public Activity currentActivity;
    /**
     * The activity on top, as ActivityCallbacks reports it.
     */
    public Activity topActivity;
    public Activity transActivity;
    public Activity pendingFinishActivity;

    public Stack<ActivityRecord> records = new Stack<>();
    public ActivityRecord currentRecord;

    public static ActivityStackMgr getInstance() {
        if (instance == null) {
            instance = new ActivityStackMgr();
        }
        return instance;
    }

    /**
     * Shows a new page of the class on currentActivity (else the top activity), with the param,
     * tag and callback given.
     */
    public void open(Class<? extends ActivityRecord> cls, Object param, String tag, KPCommonCallback callback) {
        Activity activity = currentActivity != null ? currentActivity : AppContext.getActivity();
        ActivityRecord record;
        try {
            record = cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (tag != null) {
            record.tag = tag;
        }
        record.callback = callback;
        if (records == null) {
            records = new Stack<>();
        }
        records.push(record);
        currentRecord = record;
        record.show(activity, param);
    }

    /**
     * Closes every open page of the class.
     */
    public void finishPage(Class<? extends ActivityRecord> cls) {
        if (records == null) {
            return;
        }
        for (Iterator<ActivityRecord> it = records.iterator(); it.hasNext(); ) {
            ActivityRecord record = it.next();
            if (record.getClass() == cls) {
                it.remove();
                record.destroy();
            }
        }
        currentRecord = records.isEmpty() ? null : records.peek();
    }

    public void clear() {
        if (records == null) {
            return;
        }
        for (ActivityRecord record : records) {
            record.destroy();
        }
        records.clear();
        currentRecord = null;
    }
}
