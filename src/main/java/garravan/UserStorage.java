/*
 * Keeps account data in SharedPreferences, each value under a key equal to its preferences file
 * name. The user list lives in SharedPreferences_User_Model and the account/password history in
 * SharedPreferences_Account_psd_User_Model. The three list methods share one read-modify-write
 * pattern: read the JSON array text, parse it, change it, and write it back with apply, which
 * updates memory at once and disk asynchronously. Text that won't parse is logged and replaced by
 * an empty array, which the write then stores in its place. Passwords are stored only in the form
 * sealPsd returns, which openPsd reverses with the same Keystore key.
 */
package garravan;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.utils.KPStrUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

public class UserStorage {

    /**
     * Adds an entry keyed by account. An account already listed returns before any write, so its
     * stored timestamp and psd stay unchanged.
     */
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
            // If an element isn't a JSON object, getJSONObject throws. The catch logs it, and the
            // array is still written back without the new entry.
            for (int i = 0;i<array.length();i++) {
                JSONObject obj = array.getJSONObject(i);
                if (model.account.equals(obj.optString("account"))) {
                    return;
                }
            }
            dic.putOpt("account", model.account);
            dic.putOpt("timestamp", KPStrUtil.timestamp10());
            // The psd field holds "" when the password is empty, on Android below 6, or when
            // sealing fails.
            dic.putOpt("psd", sealPsd(model.psd));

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

    /**
     * Removes at most one entry from the user list: the first whose uid matches.
     */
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
                    // Breaking right after remove avoids skipping the element that shifts into
                    // index i; any later entry with the same uid stays.
                    array.remove(i);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Written back even when no entry matched.
        String tmpStr = array.toString();
        sp = context.getSharedPreferences("SharedPreferences_User_Model", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("SharedPreferences_User_Model", tmpStr);
            editor.apply();
        }
    }

    /**
     * Upserts by uid. A matching entry is updated in place, and because the array holds that same
     * object, the change is serialized below. Otherwise a new entry is appended.
     */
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
                    // putOpt ignores null values, so a null nickName or token keeps the old stored
                    // value. psd is never null, so an empty password overwrites it with "".
                    obj.putOpt("loginType", model.loginType.getIndex());
                    obj.putOpt("account", model.account);
                    obj.putOpt("nickName", model.nickName);
                    obj.putOpt("psd", sealPsd(model.psd));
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
                dic.putOpt("psd", sealPsd(model.psd));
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

    /**
     * Toggles the stored SDK domain: an empty value or URL_SDK switches to URL_SDK_ALIAS, and any
     * other value switches to URL_SDK. Starting empty, successive calls store alias, URL_SDK,
     * alias.
     */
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
        // CallbackMgr.logout writes true here before resetting app data.
        SharedPreferences sp = context.getSharedPreferences("SharedPreferences_User_Logout",
                Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("SharedPreferences_User_Logout", logout);
            editor.apply();
        }
    }

    /**
     * The password sealed for the account history with an AES key that the Android Keystore holds
     * (Base64 of the GCM IV and ciphertext), so no plain password is stored. Below Android 6,
     * which has no such key, and when sealing fails, "" is stored.
     */
    public static String sealPsd(String psd) {
        if (KPStrUtil.isEmpty(psd) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            // Encrypting without parameters lets the Keystore pick a fresh random IV, read back by
            // getIV, so sealing the same password twice gives different output.
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, psdKey());
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(psd.getBytes(StandardCharsets.UTF_8));
            // The layout is IV then ciphertext with its 16-byte GCM tag. A 5-byte password gives
            // 12 + 5 + 16 = 33 bytes, or 44 Base64 characters; NO_WRAP adds no line breaks.
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The password that sealPsd sealed, or "" when there is none or it can't be opened.
     */
    public static String openPsd(String sealed) {
        if (KPStrUtil.isEmpty(sealed) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            byte[] in = Base64.decode(sealed, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV and the tag is 128 bits, matching what sealPsd writes.
            // doFinal checks the tag, so altered data, input shorter than 12 bytes or a different
            // key throws, and the method returns "".
            cipher.init(Cipher.DECRYPT_MODE, psdKey(), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static Key psdKey() throws Exception {
        // load(null) must run before the AndroidKeyStore can be queried; only a handle to the key
        // is returned, and the key material stays in the keystore.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey("kp_account_psd", null);
        // The key is created on first use under alias kp_account_psd, for encrypt and decrypt with
        // GCM and no padding. If it is ever deleted, a new key is generated, and passwords sealed
        // earlier then open as "".
        if (key == null) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder("kp_account_psd",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            key = generator.generateKey();
        }
        return key;
    }

}
