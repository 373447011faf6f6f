package garravan;

import android.content.Context;

import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.utils.KPUIUtil;

/**
 * The login state the SDK keeps for the game's own login.
 */
public class CustomLoginMgr {

    public static CustomLoginMgr instance;

    public static CustomLoginMgr getInstance() {
        if (instance == null) {
            instance = new CustomLoginMgr();
        }
        return instance;
    }

    /**
     * Forgets that the login page was asked for.
     */
    public void reset() {
        KPCombineAppData.getInstance().resetLoginUIData();
    }

    /**
     * Forgets the saved accounts and passwords.
     */
    public void clearLoginData() {
        Context context = KPUIUtil.getActivity();
        context.getSharedPreferences("SharedPreferences_Account_psd_User_Model", Context.MODE_PRIVATE)
                .edit().putString("SharedPreferences_Account_psd_User_Model", "").apply();
    }
}
