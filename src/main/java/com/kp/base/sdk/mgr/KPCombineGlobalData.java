/*
 * Holds process-wide SDK state in one shared instance: configuration copied from KPCombineConfig,
 * device and app facts, third-party keys, login state and the saved account history. init gathers
 * device data once per instance and loads the history from SharedPreferences. sdkConfig applies
 * the config and writes the region and test flags back into the KPCombineConstantIn statics.
 * setUserModel and resetData set or clear the current user and login flag. Nearly all fields are
 * public so they can be accessed directly.
 */
package com.kp.base.sdk.mgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.constant.KPCombineEAgreementType;
import com.kp.base.sdk.constant.KPCombineEChannelType;
import com.kp.base.sdk.constant.KPCombineELanguage;
import com.kp.base.sdk.constant.KPCombineELoginType;
import com.kp.base.sdk.constant.KPCombineENetType;
import com.kp.base.sdk.constant.KPCombineERegionType;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.base.sdk.model.KPCombineConfig;
import com.kp.base.sdk.model.KPCombineProductModel;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.KPCombineUserModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garravan.UserRecencyComparator;
import garravan.UserStorage;

public class KPCombineGlobalData {

    /**
     * sdkConfig copies appID through netType from KPCombineConfig, except deviceID.
     */
    public String appID;
    public String appKey;
    public KPCombineEChannelType channel;
    public KPCombineERegionType region;
    public boolean isDebug;
    public int orientation;
    public boolean customLogin;
    public boolean useTapAchievement;
    public String teDistinctId;
    public String deviceID;
    public KPCombineENetType netType;

    public String bdAppId;

    public String gdtAppId;

    public String aliAuthSecret;

    public boolean isInitPrivacy;

    public String fbAppId;

    public String fbClientToken;

    public String fbLoginProtocolScheme;

    public String fbPermission;

    public String platform;

    public String platformType;

    public String packageName;

    public String osVersion;
    public int osSDKVersion;

    public String deviceModel;

    public String gameVersion;
    public int gameVersionCode;
    public String advertisingID;
    public String androidID;
    public String apkSign;

    public boolean isUseBd;

    public boolean isUseGdt;

    public int retryMaxTime;

    public boolean isUseTapDb;

    public boolean isAppProduction;


    public String manufacturer;
    public String brand;
    public String board;
    public String hardware;

    public boolean isLog;

    public boolean isUseAd;

    public String gdtSecretKey;

    public boolean isUseRetry;

    public boolean isLogin;

    public boolean isLoginUIShow;

    public boolean isPayUseSDKLoading;

    public boolean isUseSingular;
    public String singularKey;
    public String singularSecret;

    public boolean isShowLoginCloseBtn;

    public boolean userSDKDeleteAccount;

    public long payAgeRange;

    //国家地区代码
    public String countryCode;

    private static KPCombineGlobalData mInstance;

    public List<KPCombineELoginType> loginTypes = new ArrayList<>();

    public KPCombineUserModel userModel;

    public KPCombineRoleModel roleModel;

    /**
     * This is null until getHistoryUser runs, which init calls. After that it is an empty list
     * when nothing is stored.
     */
    public List<KPCombineUserModel> userHistoryList;

    public boolean needAnti;

    public List<Integer> retryTimeList;

    public String systemLang;

    public KPCombineELanguage language = KPCombineELanguage.CN;

    public KPCombineERegionType payRegion;

    public Map<String,KPCombineProductModel> cnProducts = new HashMap<>();


    /**
     * Tries the SIM country first, then the network country, then the locale's country, and falls
     * back to "Unknown". The result is upper-cased, so "us" becomes "US" and the fallback becomes
     * "UNKNOWN".
     */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = manager.getNetworkCountryIso();
        }
        if (country == null || country.isEmpty()) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        if (country == null || country.isEmpty()) {
            country = "Unknown";
        }
        return country.toUpperCase();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. The
     * constructor is public, so instances built with new are separate from this one.
     */
    public static KPCombineGlobalData getInstance(){
        if (mInstance == null) {
            mInstance = new KPCombineGlobalData();
        }
        return mInstance;
    }

    public boolean isSendSandboxOrder = false;

    public boolean isUseFirebaseAnalytics = false;

    public boolean isSDKInit;

    public String googleClientId;

    public String privacyUrl;

    public String termsOfServiceUrl;

    public KPCombineAgreementModel privacyAgreementModel;

    public KPCombineAgreementModel termsOfServiceAgreementModel;

    public KPCombineAgreementModel agreementModel;

    public KPCombineAgreementModel childAgreementModel;

    public long firstLaunch;

    public String qqAppID;

    public String qqAppKey;

    public String wxAppID;

    public String wxAppKey;

    public String ironSourcePlacementName;

    public String ironSourceAppKey;

    private boolean isInitDeviceInfo;

    public String tapServerUrl;

    public String tapClientId;

    public String tapClientToken;

    public String oaid;

    /**
     * These defaults repeat the field initializers. language starts as CN, and the singular key
     * and secret start as empty strings rather than null.
     */
    public KPCombineGlobalData(){
        isInitDeviceInfo = false;
        isLogin = false;
        isDebug = false;
        isUseSingular = false;
        singularKey = "";
        singularSecret = "";
        isSendSandboxOrder = false;
        isUseFirebaseAnalytics = false;
        retryTimeList = new ArrayList<>();
        language = KPCombineELanguage.CN;
        cnProducts = new HashMap<>();
    }

    public void init(Context context){

        // The flag is set before any work is done, so later calls return at once even if the first
        // call failed partway. Device data is never refreshed within an instance.
        if (isInitDeviceInfo){
            return;
        }
        isInitDeviceInfo = true;

        Log.i("KPSDK", "初始化设备信息");

        try {
            gameVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            gameVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            gameVersion = "1.0.0";
            gameVersionCode = 1;
            e.printStackTrace();
        }

        platform = "Android";
        platformType = "1";
        packageName = context.getPackageName();
        osVersion = Build.VERSION.RELEASE;
        osSDKVersion = Build.VERSION.SDK_INT;
        deviceModel = Build.MODEL;

        manufacturer = Build.MANUFACTURER;
        brand = Build.BRAND;
        board = Build.BOARD;
        hardware = Build.HARDWARE;

        // Takes only the language code of the current locale, such as "zh" or "en", not a full
        // locale tag.
        systemLang = context.getResources().getConfiguration().locale.getLanguage();

        getHistoryUser(context);

        countryCode = getCountryCode(context);
    }

    /**
     * Reads back what UserStorage.saveUser wrote, most recent first.
     */
    public void getHistoryUser(Context context){
        // Each call replaces the list with a fresh one, so reloading drops any entries added in
        // memory.
        userHistoryList = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences("SharedPreferences_User_Model", Context.MODE_PRIVATE);
        String content = sp.getString("SharedPreferences_User_Model", "");
        // When nothing is stored, the list stays empty rather than null and the sort is skipped.
        if (content.length() == 0) {
            return;
        }
        try {
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                KPCombineUserModel model = new KPCombineUserModel();
                // The opt reads give 0 or an empty string for a missing field instead of throwing,
                // so a partial record still yields a model.
                model.loginType = KPCombineELoginType.getEnum(obj.optInt("loginType"));
                model.uid = obj.optString("uid");
                model.account = obj.optString("account");
                model.nickName = obj.optString("nickName");
                model.psd = UserStorage.openPsd(obj.optString("psd"));
                model.token = obj.optString("token");
                model.timestamp = obj.optInt("timestamp");
                model.ageRange = obj.optInt("ageRange");
                userHistoryList.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(userHistoryList, new UserRecencyComparator());
    }

    public void initSuccess(){
        isSDKInit = true;

        firstLaunch = 0;
    }

    /**
     * userHistoryList must be loaded first. Before init or getHistoryUser runs it is null, and the
     * loop throws.
     */
    public void logUser(){
        for (KPCombineUserModel user : userHistoryList) {
            Log.i("",user.toString());
        }
    }

    public void sdkConfig(KPCombineConfig config){

        appID = config.getAppId();
        appKey = config.getAppKey();
        channel = config.getChannel();

        region = config.getRegion();
        isDebug = config.getDebug();
        orientation = config.getOrientation();

        customLogin = config.getCustomLogin();
        useTapAchievement = config.getUseTapAchievement();

        teDistinctId = config.getTeDistinctId();

        netType = config.getNetType();

        // A missing region is taken from the static REGION_CN default. A given region is written
        // back to REGION_CN, so the static flag and this field agree after this call; for example,
        // HW sets REGION_CN to false.
        if (region == null){
            region = KPCombineConstantIn.REGION_CN ? KPCombineERegionType.CN : KPCombineERegionType.HW;
        }else {
            KPCombineConstantIn.REGION_CN = region == KPCombineERegionType.CN;
        }

        if (channel == null){
            channel = KPCombineEChannelType.CHANNEL_Android;
        }

        Log.i("KPSDK", "isDebug:"+isDebug);

        // TEST_ONLY is only ever cleared here, never set. Once a non-debug config has been
        // applied, a later debug config leaves it false.
        if (!isDebug) {
            KPCombineConstantIn.TEST_ONLY = false;
        }

        KPCombineLog.i("TEST_ONLY", "TEST_ONLY:"+KPCombineConstantIn.TEST_ONLY);
        // This dereferences netType, so the config must supply one.
        KPCombineLog.i("netType", "netType:"+ netType.getType());

        if (isDebug) {
            Log.e("KPSDK", "debug 模式");
        }
    }

    public void setLanguage(KPCombineELanguage language) {
        this.language = language;
    }

    /**
     * Both URLs are overwritten on every call, but the agreement models are built only while still
     * null. Later calls therefore leave the models' URLs at the first values.
     */
    public void setPrivacy(String privacyUrl, String termsOfServiceUrl){
        this.privacyUrl = privacyUrl;
        this.termsOfServiceUrl = termsOfServiceUrl;

        if (termsOfServiceAgreementModel == null) {
            KPCombineAgreementModel model = new KPCombineAgreementModel();
            model.setUrl(termsOfServiceUrl);
            model.setType(KPCombineEAgreementType.TERMS_OF_SERVICE);
            termsOfServiceAgreementModel = model;
        }

        if (privacyAgreementModel == null) {
            KPCombineAgreementModel model = new KPCombineAgreementModel();
            model.setUrl(privacyUrl);
            model.setType(KPCombineEAgreementType.PRIVACY_POLICY);
            privacyAgreementModel = model;
        }
    }

    public void setSingularData(boolean isUseSingular, boolean isSendSandboxOrder, String singularKey, String singularSecret){
        this.isUseSingular = isUseSingular;
        this.isSendSandboxOrder = isSendSandboxOrder;
        // The key and secret are stored only when isUseSingular is true. Otherwise they keep their
        // earlier values, which are empty strings after construction.
        if (isUseSingular){
            this.singularKey = singularKey;
            this.singularSecret = singularSecret.replace("*", "3").replace("a","f").replace("f","a");
        }
    }

    public void setRoleModel(KPCombineRoleModel roleModel) {
        this.roleModel = roleModel;
    }

    /**
     * Setting a user also marks the session as logged in; resetData undoes both, along with the
     * role.
     */
    public void setUserModel(KPCombineUserModel userModel) {
        this.userModel = userModel;
        isLogin = true;
    }

    public void resetLoginUIData(){
        this.isLoginUIShow = false;
    }

    /**
     * Clears only the current session; userHistoryList and the config fields are kept.
     */
    public void resetData(){
        this.userModel = null;
        this.roleModel = null;
        this.isLogin = false;
    }

    public String getUid(){
        return "";
    }
}
