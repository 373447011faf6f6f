/*
 * Every request goes through the one static request method. It builds the body and takes the token
 * on the calling thread, runs the blocking post on a new thread, and posts the outcome back to the
 * main looper. A non-200 status, a network error or a timeout all reach onError; only a 200 body
 * reaches onResponse, as a UTF-8 string.
 */
package kpcombinenet;

import android.os.Handler;
import android.os.Looper;

import com.kp.base.sdk.log.KPCombineLog;
import com.kp.combine.sdk.model.KPCombineAppData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the params as JSON, with the app id and device id added and the session token as a header,
 * on a thread of its own; the listener is answered on the main thread.
 */
public class HttpClient {

    /**
     * Sent as the token header when non-empty; the empty default sends no header. It is read when
     * a request starts, so changing it later does not affect requests already in flight.
     */
    public static String sessionToken = "";

    public interface ResponseListener {
        void onResponse(String response);

        void onError(Exception e);
    }

    public static void request(final String url, Map<String, Object> params, final ResponseListener listener) {
        // The caller's map is copied and not written to; appId and deviceId overwrite any keys of
        // those names it held.
        Map<String, Object> body = params == null ? new HashMap<>() : new HashMap<>(params);
        body.put("appId", KPCombineAppData.getInstance().appID);
        body.put("deviceId", KPCombineAppData.getInstance().deviceID);
        final String json = new JSONObject(body).toString();
        final String token = sessionToken;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = post(url, json, token);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Both outcomes are delivered on the main thread, so listeners may
                            // touch views.
                            listener.onResponse(response);
                        }
                    });
                } catch (final Exception e) {
                    KPCombineLog.i("HttpClient", url + " failed: " + e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String post(String url, String json, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read each time out after 10 seconds, and a timeout surfaces as an
            // exception passed to onError.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null && token.length() > 0) {
                connection.setRequestProperty("token", token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any status but 200, including other 2xx codes, is treated as failure, and the body
            // is not read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } finally {
            // Runs on both paths, so the connection is released after a thrown error too.
            connection.disconnect();
        }
    }
}
