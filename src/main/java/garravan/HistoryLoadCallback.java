/*
 * Delayed callback that removes the current user model from the stored user list, then has the app
 * data reload its history user list with the same activity.
 */
package garravan;

import android.app.Activity;

import com.kp.base.sdk.callback.KPDelayCallback;
import com.kp.combine.sdk.model.KPCombineAppData;

public class HistoryLoadCallback implements KPDelayCallback {

    public final Activity activity;

    public HistoryLoadCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void result() {
        UserStorage.removeUser(activity, KPCombineAppData.getInstance().userModel);

        KPCombineAppData.getInstance().getHistoryUser(activity);
    }
}
