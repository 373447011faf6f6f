/*
 * Holds mutable static switches and server base URLs. KPCombineGlobalData.sdkConfig rewrites
 * TEST_ONLY and REGION_CN at runtime, so reading them before sdkConfig runs gives the defaults set
 * here.
 */
package com.kp.base.sdk.constant;

public class KPCombineConstantIn {
    /**
     * 测试阶段为true；上线为false
     */
    public static boolean TEST_ONLY = true;
    //正式环境
    public static String URL_SDK = "https://api.combine-sdk.example/api/v1";

    public static boolean REGION_CN = true;

    public static int API_LEVEL = 10;

    public static final int REQUEST_CODE_ACTIVITY = 100001;

    public static final int KP_REQUEST_CODE_GOOGLE_SIGN_IN = 200001;

    public static String URL_SDK_ALIAS = "https://game.alias-host.example/api/v1";
    /**
     * URL_SDK_DEBUG holds the same value as URL_SDK.
     */
    public static String URL_SDK_DEBUG = "https://api.combine-sdk.example/api/v1";
    public static String URL_SDK_sta = "https://sta.combine-sdk.example/api/v1";
    public static String URL_SDK_test = "https://test.combine-sdk.example/api/v1";
    public static String URL_SDK_tmp = "https://tmp.combine-sdk.example/api/v1";
}
