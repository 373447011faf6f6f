package garravan;

import android.os.Handler;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.model.KPCombineAppData;

import kpcombinemgr.EventTracker;
import kpcombinemodel.BaseResponse;
import kpcombinemodel.ConfigResponse;

/**
 * The online heartbeat of channel builds: while a user plays in the foreground it sends a
 * "heartbeat" event every interval the backend's heartbeat config gives, if that config enables
 * it. AdapterLoader switches it off for the channels that don't report one.
 */
public class ChannelSwitch {

    public static ChannelSwitch instance;

    public boolean enabled = true;

    private Handler handler;
    private Runnable beat;

    public static ChannelSwitch getInstance() {
        if (instance == null) {
            instance = new ChannelSwitch();
        }
        return instance;
    }

    /**
     * restart asks for the config again even while a heartbeat runs.
     */
    public void onResume(boolean restart) {
        if (!enabled || !KPCombineAppData.getInstance().isLogin || (beat != null && !restart)) {
            return;
        }
        KPHttpMgr.getInstance().heartbeatConfig(new KPHttpResultCallback() {
            @Override
            public void result(BaseResponse response) {
                if (response instanceof ConfigResponse && ((ConfigResponse) response).enable
                        && ((ConfigResponse) response).heartbeatInterval > 0) {
                    start(((ConfigResponse) response).heartbeatInterval * 1000);
                }
            }
        });
    }

    private void start(final int intervalMillis) {
        reset();
        handler = new Handler();
        beat = new Runnable() {
            @Override
            public void run() {
                EventTracker.getInstance().trackEvent("heartbeat", null);
                handler.postDelayed(this, intervalMillis);
            }
        };
        handler.postDelayed(beat, intervalMillis);
    }

    public void onStop() {
        reset();
    }

    public void reset() {
        if (handler != null) {
            handler.removeCallbacks(beat);
        }
        handler = null;
        beat = null;
    }
}
