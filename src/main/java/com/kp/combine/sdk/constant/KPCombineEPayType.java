/*
 * Payment-channel enum that pairs each display name with a numeric index. Its static helpers turn
 * an index back into a constant or a name, and pick a drawable resource id for a channel. The
 * reverse lookups cover only a few indices, so most channels cannot be recovered from their
 * number.
 */
package com.kp.combine.sdk.constant;

import com.kp.base.sdk.utils.KPResourceUtil;

import kpcombinep.AppContext;

public enum KPCombineEPayType {

    None("None", 0),
    Wechat("Wechat", 1),
    Alipay("Alipay", 2),
    Apple("Apple", 11),
    Google("Google", 12),
    KP("KP", 99),
    YYB("YYB", 101),
    VIVO("Vivo", 111),
    OPPO("Oppo", 121),
    BiliBili("BiliBili", 131),
    XiaoMi("Xiaomi", 141),
    JiuYou("JiuYou", 151),
    MuMu("Mumu", 161),
    M4399("M4399", 171),
    Huawei("Huawei", 191),
    Honor("Honor", 201),
    Leidian("Leidian", 211),
    Douyin("Douyin", 221),
    DouyinMerge("DouyinMerge", 222),
    Youxifan("Youxifan", 231),
    Baidu("Baidu", 241),
    Test("Test", 999),
    ;

    //类型名称
    private String type;
    //类型对应的int值
    private int index;

    KPCombineEPayType(String type, int index) {
        this.type = type;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    /**
     * Only indices 1, 2, 11, 12 and 99 map back to a constant. Any other value returns None,
     * including real channel indices such as 101 for YYB.
     */
    public static KPCombineEPayType getEnum(int index) {
        KPCombineEPayType ret = None;
        switch (index) {
            case 1:
                ret = Wechat;
                break;
            case 2:
                ret = Alipay;
                break;
            case 11:
                ret = Apple;
                break;
            case 12:
                ret = Google;
                break;
            case 99:
                ret = KP;
            default:
                break;
        }
        return ret;
    }

    /**
     * Returns "Wechat", "Alipay" or "KP" for 1, 2 or 99 and "unknown" for every other index, e.g.
     * 11 gives "unknown" rather than "Apple".
     */
    public static String getTypeName(int index){
        String ret = "unknown";
        switch (index) {
            case 1:
                ret = "Wechat";
                break;
            case 2:
                ret = "Alipay";
                break;
            case 99:
                ret = "KP";
            default:
                break;
        }
        return ret;
    }
    /**
     * Resolves all three drawables from AppContext.context on each call. It then returns the
     * WeChat icon for index 1, the Alipay icon for 2 and the blue round button for everything
     * else. A null type throws NullPointerException at getIndex.
     */
    public static int getDrawableWithLoginType(KPCombineEPayType type) {
        int drawableId = KPResourceUtil.getDrawableId(AppContext.context, "kp_combine_round_btn_blue_solid");
        int wechatIcon = KPResourceUtil.getDrawableId(AppContext.context, "kp_combine_pay_wx_icon");
        int alipayIcon = KPResourceUtil.getDrawableId(AppContext.context, "kp_combine_pay_alipay_icon");
        switch (type.getIndex()) {
            case 1:
                drawableId = wechatIcon;
                break;
            case 2:
                drawableId = alipayIcon;
                break;
            default:
                break;
        }
        return drawableId;
    }
}
