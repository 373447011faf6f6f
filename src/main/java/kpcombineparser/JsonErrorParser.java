package kpcombineparser;

import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.ui.widget.KPCombineToast;
import com.kp.combine.sdk.utils.KPUIUtil;

import org.json.JSONObject;

public class JsonErrorParser {
    /**
     * Returns the reply's errorCode ("" when missing); with showToast its errorMessage is shown
     * too.
     */
    public static String parseError(JSONObject json, boolean showToast) {
        String errorMessage = json.optString("errorMessage");
        if (showToast && !KPStrUtil.isEmpty(errorMessage) && KPUIUtil.getActivity() != null) {
            KPCombineToast.showWarn(KPUIUtil.getActivity(), errorMessage);
        }
        return json.optString("errorCode");
    }
}
