/*
 * Produces device identifiers. They include a persisted device ID taken from telephony values with
 * Android ID and random fallbacks, the advertising ID fetched on a background thread, a cached
 * Android ID, and an OAID requested through OaidHelper. The advertising ID and OAID are not
 * returned; they are written into KPCombineAppData. The OAID callback also forwards the value to
 * the tracking proxy and records a one-time install event.
 */
package com.kp.combine.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.kp.base.sdk.callback.KPCommonCallback;
import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.model.KPCombineAppData;

import kpcombinemgr.EventTracker;
import garravan.ReportHelper;
import garravan.TrackingProxy;

import kpcombinep.AppContext;

import kpcombineq.OaidHelper;
import kpcombineq.SpUtil;

public class DeviceID {
    public static String androidId = "";

    /**
     * Returns the stored value when there is one. Otherwise it tries the telephony device ID, then
     * the SIM serial, then the subscriber ID. Any exception in that chain, such as a missing
     * permission or a null TelephonyManager, switches to the Android ID, and a failure there gives
     * a random 12-digit number. The result is saved, so later calls return the same ID.
     */
    public static String getDeviceId(Context ctx) {
        SharedPreferences deviceId_sp = ctx.getSharedPreferences("SharedPreferences_DEVICE_ID", Context.MODE_PRIVATE);
        String deviceId = "";
        if (deviceId_sp != null) {
            deviceId = deviceId_sp.getString("SharedPreferences_DEVICE_ID", "");
        }
        if (KPStrUtil.checkIsEmpty(deviceId)) {

            try {
                TelephonyManager tManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tManager.getDeviceId();
                if (KPStrUtil.checkIsEmpty(deviceId)) {
                    deviceId = tManager.getSimSerialNumber();
                    if(KPStrUtil.checkIsEmpty(deviceId)){
                        deviceId = tManager.getSubscriberId();
                    }
                }

            } catch (Exception e) {
                try{
                    deviceId = getAndroidId(ctx);
                }catch (Exception e1){
                    deviceId = String.valueOf(buildRandom(12));
                }
            }

            // Covers telephony or Android ID lookups that return null or empty without throwing.
            if (KPStrUtil.checkIsEmpty(deviceId)) {
                deviceId = String.valueOf(buildRandom(12));
            }

            SharedPreferences sharedPreferences = ctx.getSharedPreferences("SharedPreferences_DEVICE_ID", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("SharedPreferences_DEVICE_ID", deviceId);
                editor.apply();
            }
        }
        return deviceId;
    }

    /**
     * Returns a random number with exactly length digits, because the fraction is kept in [0.1,
     * 1). For length 12, a draw of 0.05 becomes 0.15 and yields 150000000000. num is 10 to the
     * power length, which overflows long beyond length 18.
     */
    public static long buildRandom(int length) {
        long num = 1;
        double random = Math.random();
        if (random < 0.1) {
            random = random + 0.1;
        }
        for (int i = 0; i < length; i++) {
            num = num * 10;
        }
        return (long) (random * num);
    }

    /**
     * 获取广告标示
     * @param context
     */
    public static void getAdvertisingID(final Context context) {
        // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread, so
        // it runs on AsyncTask's serial executor. On failure the stored advertising ID is left
        // unchanged.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String adId = "";
                    if(adInfo != null){
                        adId = adInfo.getId();
                    }
                    KPCombineAppData.getInstance().advertisingID = adId;
                    KPCombineLog.i("adId = " + adId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取android ID，获取后缓存
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        // The Android ID is read once and kept in the static field. A null or empty result is not
        // reused, so the next call queries again.
        if(androidId != null && androidId.length() > 0){
            return androidId;
        }
        return androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);    }


    /**
     * 异步获取OAID，结果在回调中保存，本方法始终返回空字符串
     * @return
     */
    public static String getOAID(Context context) {
        try {

            // Probes for the OAID library class; when it is absent, ClassNotFoundException lands
            // in the catch below and no request is made.
            Class.forName("com.bun.miitmdid.core.InfoCode");
            // The callback runs later, after this method has already returned "", so the value is
            // available only from KPCombineAppData.oaid once the callback has run.
            new OaidHelper().requestOaid(context, new KPCommonCallback(){
                @Override
                public void message(String msg) {
                    super.message(msg);
                    KPCombineAppData.getInstance().oaid = msg;
                    TrackingProxy proxy = TrackingProxy.getInstance();
                    // The OAID is passed to the tracker only when the proxy does not report
                    // setOaid as unsupported.
                    if (!proxy.isUnsupported("setOaid")) {
                        proxy.tracker.setOaid(msg);
                    }
                    // The returned instance is not used here.
                    ReportHelper.getInstance();
                    EventTracker instance = EventTracker.getInstance();
                    Context appContext = AppContext.getActivity();
                    // 首次获取时上报安装事件
                    if (!SpUtil.getBoolean(appContext, "SharedPreferences_Record_Install")) {
                        // After tracking, true is written to a preferences file and key both named
                        // SharedPreferences_Record_Install. The check above reads that name
                        // through SpUtil.getBoolean.
                        instance.trackEvent("install", null);
                        SharedPreferences sharedPreferences = appContext.getSharedPreferences("SharedPreferences_Record_Install", Context.MODE_PRIVATE);
                        if (sharedPreferences != null) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("SharedPreferences_Record_Install", true);
                            editor.apply();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

}
