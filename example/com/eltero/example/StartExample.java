package com.eltero.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.eltero.mykpsdk.KPSDKHelper;
import com.kp.combine.sdk.KPCombine;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Security;

import standin.AndroidKeyStore;
import standin.BackendServer;

/**
 * The host's part of a run, as the README's start command runs it: Robolectric creates MyApp from
 * the manifest, GameActivity stands for Unity's activity and forwards its lifecycle to KPCombine,
 * the backend stand-in starts on 127.0.0.1 and the SDK's backend setting points at it, and the
 * Android Keystore stand-in is registered. Each line
 * of the calls file (-Dcalls, one bridge call a line) goes to KPSDKHelper.unityCallAndroid, the
 * main looper runs until its reply is in (or five seconds pass) and a little longer, and every message Unity
 * receives is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            KPCombine.onCreate(this);
        }

        @Override
        protected void onStart() {
            super.onStart();
            KPCombine.onStart(this);
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            KPCombine.onRestart(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            KPCombine.onResume(this);
        }

        @Override
        protected void onPause() {
            KPCombine.onPause(this);
            super.onPause();
        }

        @Override
        protected void onStop() {
            KPCombine.onStop(this);
            super.onStop();
        }

        @Override
        protected void onDestroy() {
            KPCombine.onDestroy(this);
            super.onDestroy();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            KPCombine.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            KPCombine.onNewIntent(intent);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            KPCombine.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Test
    public void run() throws Exception {
        BackendServer backend = BackendServer.start();
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("SharedPreferences_Local_Sdk_Url_Combine", Context.MODE_PRIVATE).edit()
                .putString("SharedPreferences_Local_Sdk_Url_Combine", backend.baseUrl()).commit();
        Security.addProvider(new AndroidKeyStore());
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        for (String call : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.jsonl")))) {
            if (call.trim().isEmpty()) {
                continue;
            }
            System.out.println("Unity calls " + call);
            int before = UnityPlayer.messages.size();
            KPSDKHelper.unityCallAndroid(call);
            // Waits for the reply, then a little longer for the requests the call set off.
            long end = System.currentTimeMillis() + 5000;
            while (UnityPlayer.messages.size() == before && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            for (end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (String message : UnityPlayer.messages.subList(before, UnityPlayer.messages.size())) {
                System.out.println("Unity receives " + URLDecoder.decode(message, StandardCharsets.UTF_8.name()));
            }
        }
        backend.stop();
    }
}
