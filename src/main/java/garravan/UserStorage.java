package garravan;

import android.content.Context;
import android.content.SharedPreferences;

import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.utils.KPStrUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserStorage {

    public static void addAccountHistory(Context context, KPCombineUserModel model) {
        JSONArray array = new JSONArray();

        SharedPreferences sp = context.getSharedPreferences("SharedPreferences_Account_psd_User_Model", Context.MODE_PRIVATE);
        String content = "";
        if (sp != null) {
            content = sp.getString("SharedPreferences_Account_psd_User_Model", "");
        }
        if (content.length() > 0) {
            try {
                array = new JSONArray(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject dic = new JSONObject();
        try {
            for (int i = 0;i<array.length();i++) {
                JSONObject obj = array.getJSONObject(i);
                if (model.account.equals(obj.optString("account"))) {
                    return;
                }
            }
            dic.putOpt("account", model.account);
            dic.putOpt("timestamp", KPStrUtil.timestamp10());
            dic.putOpt("psd", model.psd);

            array.put(dic);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tmpStr = array.toString();
        sp = context.getSharedPreferences("SharedPreferences_Account_psd_User_Model", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("SharedPreferences_Account_psd_User_Model", tmpStr);
            editor.apply();
        }
    }

    public static void removeUser(Context context, KPCombineUserModel model) {
        JSONArray array = new JSONArray();

        SharedPreferences sp = context.getSharedPreferences("SharedPreferences_User_Model", Context.MODE_PRIVATE);
        String content = "";
        if (sp != null) {
            content = sp.getString("SharedPreferences_User_Model", "");
        }
        if (content.length() > 0) {
            try {
                array = new JSONArray(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            for (int i = 0;i<array.length();i++) {
                JSONObject obj = array.getJSONObject(i);
                if (model.uid.equals(obj.optString("uid"))) {
                    array.remove(i);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tmpStr = array.toString();
        sp = context.getSharedPreferences("SharedPreferences_User_Model", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("SharedPreferences_User_Model", tmpStr);
            editor.apply();
        }
    }

    public static void saveUser(Context context, KPCombineUserModel model) {
        JSONArray array = new JSONArray();

        SharedPreferences sp = context.getSharedPreferences("SharedPreferences_User_Model", Context.MODE_PRIVATE);
        String content = "";
        if (sp != null) {
            content = sp.getString("SharedPreferences_User_Model", "");
        }
        if (content.length() > 0) {
            try {
                array = new JSONArray(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject dic = new JSONObject();
        try {
            boolean exist = false;
            for (int i = 0;i<array.length();i++) {
                JSONObject obj = array.getJSONObject(i);
                if (model.uid.equals(obj.optString("uid"))) {
                    exist = true;
                    obj.putOpt("loginType", model.loginType.getIndex());
                    obj.putOpt("account", model.account);
                    obj.putOpt("nickName", model.nickName);
                    obj.putOpt("psd", model.psd);
                    obj.putOpt("token", model.token);
                    obj.putOpt("timestamp", model.timestamp);
                    obj.putOpt("ageRange", model.ageRange);
                    break;
                }
            }
            if (!exist) {
                dic.putOpt("loginType", model.loginType.getIndex());
                dic.putOpt("uid", model.uid);
                dic.putOpt("account", model.account);
                dic.putOpt("nickName", model.nickName);
                dic.putOpt("psd", model.psd);
                dic.putOpt("token", model.token);
                dic.putOpt("timestamp", model.timestamp);
                dic.putOpt("ageRange", model.ageRange);

                array.put(dic);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //store
        String tmpStr = array.toString();
        sp = context.getSharedPreferences("SharedPreferences_User_Model", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("SharedPreferences_User_Model", tmpStr);
            editor.apply();
        }
    }

    public static void resetSdkDomain(Context context) {
        String localDomain = "";
        SharedPreferences sp = context.getSharedPreferences("SharedPreferences_Local_Sdk_Url_Combine",
                Context.MODE_PRIVATE);
        if (sp != null) {
            localDomain = sp.getString("SharedPreferences_Local_Sdk_Url_Combine", "");
        }
        KPCombineLog.i("localDomain1 = " + localDomain);
        if (KPStrUtil.isEmpty(localDomain) || KPCombineConstantIn.URL_SDK.equals(localDomain)) {
            localDomain = KPCombineConstantIn.URL_SDK_ALIAS;
        } else {
            localDomain = KPCombineConstantIn.URL_SDK;
        }
        KPCombineLog.i("localDomain2 = " + localDomain);

        sp = context.getSharedPreferences("SharedPreferences_Local_Sdk_Url_Combine",
                Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("SharedPreferences_Local_Sdk_Url_Combine", localDomain);
            editor.apply();
        }
    }

    /**
     * 保存用户登出时的状态
     * @param context
     * @param logout false：用户未登出，true：用户登出
     */
    public static void saveLogoutState(Context context, boolean logout) {
        SharedPreferences sp = context.getSharedPreferences("SharedPreferences_User_Logout",
                Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("SharedPreferences_User_Logout", logout);
            editor.apply();
        }
    }

}
