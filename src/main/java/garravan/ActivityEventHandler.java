/*
 * Handles activity events through static methods that keep no state of their own. A feedback
 * result can trigger a logout, a reset clears the ActivityStackMgr singleton's activity state, and
 * permission results are sorted by grant outcome. Granted permission names are appended to
 * PermissionHolder's static list.
 */
package garravan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.kp.base.sdk.constant.KPCombineConstant;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.combine.sdk.utils.KPUIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kpcombinepermission.PermissionHolder;

public class ActivityEventHandler {

    public static void onActivityResult(int requestCode, int responseCode, Intent data) {
        KPCombineLog.i("hw KPActivityLifeMgr---",  "onCreate");
        ActivityLifeMgr.getInstance();
        // Logout runs only for the feedback request code with a result intent whose int extra
        // "status" is 1. A missing extra reads as 0, so nothing happens.
        if (requestCode == KPCombineConstant.KP_COMBINE_RESULT_CODE_FEEDBACK && data != null && data.getIntExtra("status", 0) == 1) {
            CallbackMgr.getInstance().logout();
        }
    }

    public static void clearActivityState() {
        // clear() runs while records is still set; the fields are nulled afterwards. After this,
        // readers such as AntiAddictionMgr.showAntiError must treat records as possibly null.
        ActivityStackMgr mgr = ActivityStackMgr.getInstance();
        mgr.clear();
        mgr.currentActivity = null;
        mgr.currentRecord = null;
        mgr.records = null;
        KPCombineLog.i("之前的 activity 销毁了");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Activity activity = KPUIUtil.getActivity();
        if (activity == null) {
            return;
        }
        Map<String, Integer> perms = new HashMap<>();
        List<String> deniedPermissions = new ArrayList<>();
        List<String> grantedPermissions = PermissionHolder.grantedPermissions;

        Log.d("a", "requestPermissionsResult requestCode:" + requestCode);
        // Only request code 100 is handled. The activity check above runs first, so with no
        // current activity nothing is recorded for any code.
        if (requestCode != 100) {
            return;
        }
        // permissions and grantResults are read in parallel by index.
        for (int i = 0; i < permissions.length; i++) {
            perms.put(permissions[i], grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            } else {
                grantedPermissions.add(permissions[i]);
            }
        }
    }
}
