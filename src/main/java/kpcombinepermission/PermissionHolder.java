package kpcombinepermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sorts the permissions a game asks for into normal runtime permissions and special ones, keeping
 * those not yet granted; grantedPermissions collects what the user granted.
 */
public class PermissionHolder {

    public static final List<String> SPECIAL = Arrays.asList(
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_SETTINGS",
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.MANAGE_EXTERNAL_STORAGE");

    public static List<String> normalList = new ArrayList<>();
    public static List<String> specialList = new ArrayList<>();
    public static List<String> grantedPermissions = new ArrayList<>();

    /**
     * Returns the ungranted permissions of the kind asked for (special or normal) and adds them to
     * that kind's list.
     */
    public static List<String> filterPermissions(Activity activity, boolean special, String[] permissions) {
        List<String> list = special ? specialList : normalList;
        for (String permission : permissions) {
            if (SPECIAL.contains(permission) == special && !list.contains(permission)
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }
}
