/*
 * Holds public constants shared across the SDK: channel identifier strings, activity request
 * codes, and a factory for a map from permission names to display labels.
 */
package com.kp.base.sdk.constant;

import java.util.HashMap;
import java.util.Map;

public class KPCombineConstant {

    public static final String CombineVersion = "1.0.5";

    //渠道商ID定义
    public static final String KP_Channel_Google = "Google";
    public static final String KP_Channel_4399 = "4399";
    public static final String KP_Channel_BiliBili = "BiliBili";
    public static final String KP_Channel_Apple = "Apple";
    public static final String KP_Channel_JiuYou = "JiuYou";
    public static final String KP_Channel_ElteRo = "ElteRo";
    public static final String KP_Channel_Oppo = "OPPO";
    public static final String KP_Channel_TapTap = "TapTap";
    public static final String KP_Channel_YYB = "YYB";
    public static final String KP_Channel_Vivo = "VIVO";
    public static final String KP_Channel_XiaoMi = "XiaoMi";
    public static final String KP_Channel_Mumu = "MuMu";


    //requestCode
    public static final int KP_COMBINE_RESULT_CODE_FILE_CHOOSER__FOR_ANDROID_5 = 16200;
    public static final int KP_COMBINE_RESULT_CODE_FILE_CHOOSER = 16201;
    public static final int KP_COMBINE_RESULT_CODE_FEEDBACK = 16202;

    /**
     * Builds a new HashMap on every call, so a caller may change its copy without affecting
     * others. It maps each listed permission to a Chinese label for its group: device, SMS,
     * camera, contacts, location, microphone and storage. Several permissions share one label; for
     * example READ_SMS, SEND_SMS and RECEIVE_SMS all map to the SMS label. A permission not listed
     * gives null from get.
     */
    public static Map<String, String> PERMISSION_MAP(){
        Map<String, String> map = new HashMap<>();
        map.put("android.permission.READ_PHONE_STATE", "设备");
        map.put("android.permission.READ_SMS", "短信");
        map.put("android.permission.SEND_SMS", "短信");
        map.put("android.permission.RECEIVE_SMS", "短信");
        map.put("android.permission.CAMERA", "相机");
        map.put("android.permission.READ_CONTACTS", "联系人");
        map.put("android.permission.WRITE_CONTACTS", "联系人");
        map.put("android.permission.ACCESS_FINE_LOCATION", "位置");
        map.put("android.permission.ACCESS_COARSE_LOCATION", "位置");
        map.put("android.permission.RECORD_AUDIO", "麦克风");
        map.put("android.permission.READ_EXTERNAL_STORAGE", "存储");
        map.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");

        return map;
    }
}
