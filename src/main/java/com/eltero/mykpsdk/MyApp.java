/*
 * Forwards the Application's attachBaseContext and onCreate to the KPCombine SDK; Android calls
 * them in that order when the app process starts.
 */
package com.eltero.mykpsdk;

import android.app.Application;
import android.content.Context;

import com.kp.combine.sdk.KPCombine;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //SDK初始化
        KPCombine.applicationOnCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //SDK初始化
        KPCombine.applicationAttachBaseContext(this, base);
    }
}
