/*
 * load posts to the given url through HttpClient. On a reply that parses as a JSON array, it
 * replaces words and rebuilds the filter on the main thread; any failure leaves the previous words
 * in place.
 */
package kpcombinesensitive;

import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.utils.KPStrUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

import kpcombinenet.HttpClient;
import kpcombineutil.SensitiveWordFilter;

/**
 * Fetches the sensitive-word list (a JSON array of words) and rebuilds the filter from it.
 */
public class SensitiveWordLoader {

    public static Set<String> words = new HashSet<>();

    public static void load(String url) {
        // An empty or null url sends nothing.
        if (KPStrUtil.isEmpty(url)) {
            return;
        }
        HttpClient.request(url, null, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    Set<String> loaded = new HashSet<>();
                    for (int i = 0; i < array.length(); i++) {
                        loaded.add(array.getString(i));
                    }
                    // The new set is built apart and swapped in whole, so a parse error midway
                    // never leaves words half filled.
                    words = loaded;
                    SensitiveWordFilter.init();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                KPCombineLog.i("sensitive words not loaded: " + e);
            }
        });
    }
}
