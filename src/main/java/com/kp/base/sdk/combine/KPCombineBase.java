/*
 * Defines the contract a channel adapter implements so the combine layer can drive any channel in
 * the same way. Activity lifecycle events, activity and permission results, and Application hooks
 * are forwarded through it. The SDK operations (privacy consent, initSDK, login, pay, role
 * reporting, anti, exit dialog, logout and ads) report back through callback objects rather than
 * return values. Default methods give no-op or false behaviour, so an adapter only overrides the
 * hooks its channel uses.
 */
package com.kp.base.sdk.combine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.kp.base.sdk.callback.KPCombineADCallback;
import com.kp.base.sdk.callback.KPCombineAntiCallback;
import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.callback.KPCombineLoginCallback;
import com.kp.base.sdk.callback.KPCombinePayCallback;
import com.kp.base.sdk.callback.KPCombinePrivacyCallback;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.base.sdk.model.KPCombineChannelConfig;
import com.kp.base.sdk.model.KPCombinePayModel;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.ad.KPCombineAdInfoModel;

import java.util.ArrayList;

public interface KPCombineBase {

    void test();

    void init(Activity activity);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onRestart(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Returns false unless an implementation overrides it, so callers see logout as unsupported by
     * default.
     */
    default boolean enableLogout(){
        return false;
    }

    void applicationAttachBaseContext(Application application, Context base);

    void applicationOnCreate(Application application);

    /**
     * These defaults do nothing; an adapter that must react to application teardown or
     * configuration changes overrides them.
     */
    default void applicationOnTerminate(Application app){};

    default void applicationOnConfigurationChanged(Application app, Configuration newConfig){};

    /**
     * Unlike applicationAttachBaseContext, this returns a Context, so the implementation decides
     * which context the caller receives, possibly base unchanged.
     */
    Context attachBaseContext(Context base);

    void privacy(Activity activity, ArrayList<KPCombineAgreementModel> list, KPCombinePrivacyCallback callback);

    void initSDK(Activity activity, KPCombineChannelConfig config, KPCombineInitCallback callback);

    void login(Activity activity, boolean isLoginUIShow, KPCombineLoginCallback callback);

    void pay(Activity activity, KPCombinePayModel payModel, boolean isUseSDKLoading, KPCombinePayCallback callback);

    void roleInfo(Activity activity, KPCombineRoleModel roleModel, KPCombineBaseCallback callback);

    void anti(KPCombineAntiCallback callback);

    boolean isShowExitDialog(Activity activity);

    void showExitDialog(Activity activity, KPCombineBaseCallback callback);

    void logout(Activity activity);

    void logoutCallback(KPCombineBaseCallback callback);

    /**
     * The default does nothing and never calls the callback, so a caller waiting on an ad result
     * gets none unless the adapter overrides it.
     */
    default void showAd(Activity activity, KPCombineAdInfoModel model, KPCombineADCallback callback){};

    default void setOaid(String oaid){};
}
