package ellania;

import android.content.Context;
import android.content.SharedPreferences;

import com.kp.base.sdk.constant.KPCombineConstantIn;
import com.kp.base.sdk.constant.KPCombineENetType;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.model.KPCombineAppData;

import kpcombinep.AppContext;

public class SdkUrlBuilder {
    /**
     * Prefixes value with a base chosen by netType index: Test, Stage and Tmp each pick their own
     * base; Production, 0, negatives and any other index use URL_SDK.
     */
    public static String buildUrl(String value) {
        String url;
        if (KPCombineAppData.getInstance().netType.getIndex() > 0) {
            if (KPCombineAppData.getInstance().netType.getIndex() == KPCombineENetType.Production.getIndex()) {
                url = KPCombineConstantIn.URL_SDK + value;
            } else if (KPCombineAppData.getInstance().netType.getIndex() == KPCombineENetType.Test.getIndex()) {
                url = KPCombineConstantIn.URL_SDK_test + value;
            } else if (KPCombineAppData.getInstance().netType.getIndex() == KPCombineENetType.Stage.getIndex()) {
                url = KPCombineConstantIn.URL_SDK_sta + value;
            } else if (KPCombineAppData.getInstance().netType.getIndex() == KPCombineENetType.Tmp.getIndex()) {
                url = KPCombineConstantIn.URL_SDK_tmp + value;
            } else {
                url = KPCombineConstantIn.URL_SDK + value;
            }
        } else {
            url = KPCombineConstantIn.URL_SDK + value;
        }
        // 本地保存了地址时优先使用本地地址
        if (KPCombineAppData.getInstance().netType.getIndex() == 0
                || KPCombineAppData.getInstance().netType.getIndex() == KPCombineENetType.Production.getIndex()) {
            // For index 0 or Production only, a non-empty stored base replaces the chosen one and
            // value is still appended.
            SharedPreferences sharedPreferences = AppContext.context.getSharedPreferences("SharedPreferences_Local_Sdk_Url_Combine", Context.MODE_PRIVATE);
            String spurl = "";
            if (sharedPreferences != null)
                spurl = sharedPreferences.getString("SharedPreferences_Local_Sdk_Url_Combine", "");
            if (!KPStrUtil.isEmpty(spurl)) {
                url = spurl + value;
            }
        }
        return url;
    }
}
