package kpcombinemgr;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.kp.base.sdk.callback.KPCombineInitCallback;
import com.kp.base.sdk.callback.KPCombinePrivacyCallback;
import com.kp.base.sdk.combine.KPCombineBase;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.base.sdk.model.KPCombineChannelConfig;
import com.kp.combine.sdk.model.KPCombineAppData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import garravan.ActivityStackMgr;
import vellevik.AdapterLoader;

/**
 * Holds the channel adapter that AdapterLoader picks for the channel of the app's channel config,
 * which it reads from assets/kp_combine_channel.json on first use.
 */
public class SdkDelegate {

    public static final String CHANNEL_CONFIG_FILE = "kp_combine_channel.json";

    /**
     * Calls that need the SDK initialised first.
     */
    public static final List<String> NEEDS_INIT = Arrays.asList("login", "logout", "pay", "showAd");

    public static Context baseContext;
    public static Application application;

    private static SdkDelegate instance;

    public KPCombineBase adapter;

    public static SdkDelegate getInstance() {
        if (instance == null) {
            instance = new SdkDelegate();
        }
        return instance;
    }

    private SdkDelegate() {
        KPCombineAppData appData = KPCombineAppData.getInstance();
        if (appData.adapterConfig == null) {
            appData.adapterConfig = readChannelConfig(application != null ? application : baseContext);
        }
        adapter = AdapterLoader.createAdapter(appData.adapterConfig.getChannel());
    }

    /**
     * An unreadable file gives an empty config, whose channel loads the default adapter.
     */
    public static KPCombineChannelConfig readChannelConfig(Context context) {
        try (InputStream in = context.getAssets().open(CHANNEL_CONFIG_FILE)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            return KPCombineChannelConfig.fromJSON(buffer.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return new KPCombineChannelConfig();
        }
    }

    /**
     * A call is blocked when there is no adapter, or when it needs the SDK initialised and it
     * is not yet.
     */
    public boolean isBlocked(String name) {
        if (adapter == null) {
            return true;
        }
        return NEEDS_INIT.contains(name) && !KPCombineAppData.getInstance().isSDKInit;
    }

    public void initAdapter(KPCombineChannelConfig config, KPCombineInitCallback initCallback) {
        adapter.initSDK(ActivityStackMgr.getInstance().currentActivity, config, initCallback);
    }

    /**
     * Shows the privacy policy and terms of service the login config gave.
     */
    public void showPrivacy(Activity activity, KPCombinePrivacyCallback privacyCallback) {
        if (isBlocked("privacy")) return;
        KPCombineAppData appData = KPCombineAppData.getInstance();
        ArrayList<KPCombineAgreementModel> list = new ArrayList<>();
        for (KPCombineAgreementModel model : new KPCombineAgreementModel[]{appData.privacyAgreementModel, appData.termsOfServiceAgreementModel}) {
            if (model != null) {
                list.add(model);
            }
        }
        adapter.privacy(activity, list, privacyCallback);
    }
}
