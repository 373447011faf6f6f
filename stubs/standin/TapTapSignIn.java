package standin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for TapTap's sign-in service, which is not rebuilt here: the user's TapTap id is made
 * once per install and kept, and each sign-in gets a fresh access token.
 */
public class TapTapSignIn {

    public interface Callback {
        void onSignIn(String openId, String accessToken);
    }

    public static void signIn(Activity activity, final Callback callback) {
        SharedPreferences sp = activity.getSharedPreferences("taptap_standin", Activity.MODE_PRIVATE);
        String id = sp.getString("openId", "");
        if (id.length() == 0) {
            id = "tap" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.edit().putString("openId", id).apply();
        }
        final String openId = id;
        final String accessToken = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSignIn(openId, accessToken);
            }
        });
    }
}
