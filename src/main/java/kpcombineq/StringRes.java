package kpcombineq;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.kp.base.sdk.constant.KPCombineELanguage;
import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.combine.sdk.model.KPCombineAppData;

import kpcombinep.AppContext;

/**
 * The SDK's own texts, read from the string resources in the SDK's language (values, -zh-rTW,
 * -en, -ja). Before the app context is known, or for an unknown name, the text is "".
 */
public class StringRes {

    private static Resources resources;
    private static KPCombineELanguage resourcesLanguage;

    public static KPCombineELanguage getLanguage() {
        return KPCombineAppData.getInstance().language;
    }

    /**
     * Loads the resources for the current language.
     */
    public static void refresh() {
        if (AppContext.context == null) {
            return;
        }
        Configuration config = new Configuration(AppContext.context.getResources().getConfiguration());
        config.setLocale(getLanguage().getLocale());
        resources = AppContext.context.createConfigurationContext(config).getResources();
        resourcesLanguage = getLanguage();
    }

    public static String getString(String name) {
        if (resources == null || resourcesLanguage != getLanguage()) {
            refresh();
        }
        if (resources == null) {
            return "";
        }
        int id = KPResourceUtil.getStringId(AppContext.context, name);
        return id == 0 ? "" : resources.getString(id);
    }
}
