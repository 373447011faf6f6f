/*
 * Anti-addiction error catalogue that pairs each local or server code with a user-facing message,
 * plus a static code-to-message map for lookup. Several messages carry a %s placeholder that is
 * returned unfilled. The last three constants read their text from StringRes once, while the enum
 * class initializes. getMsgWithCode instead builds combined texts from StringRes on every call.
 */
package com.kp.combine.sdk.constant;

import java.util.HashMap;
import java.util.Map;

import kpcombineq.StringRes;

public enum KPEAntiErrorType {

    E1000Local("Local-E1000", "本游戏不为未满%s周岁的用户提供游戏服务。"),
    E1001Local("Local-E1001", "您目前为未成年人账号，已被纳入防沉迷系统。依据国家新闻出版署发布《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，每周五、周六、周日和法定节假日每日20时至21时向未成年人提供1小时网络游戏服务。今日游戏时间还剩余%s分钟。"),
    E1510("E1510", "您目前为未成年人账号，已被纳入防沉迷系统。依据国家新闻出版署发布《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，每周五、周六、周日和法定节假日每日20时至21时向未成年人提供1小时网络游戏服务，其他时间段本游戏将无法为未成年人用户提供游戏服务。当前时间段无法游玩，请合理安排时间。"),
    E1511("E1511", "未实名认证"),
    E1512("E1512", "您目前为未成年人账号，已被纳入防沉迷系统。依据国家新闻出版署发布《关于防止未成年人沉迷网络游戏的通知》，未满8周岁的用户不能付费。本游戏不为未满8周岁的用户提供游戏充值服务。"),
    E1513("E1513", "您目前为未成年人账号，已被纳入防沉迷系统。依据国家新闻出版署发布《关于防止未成年人沉迷网络游戏的通知》，8周岁以上未满16周岁的用户，单次充值金额不超过50元人民币，每月充值金额累计不超过200元人民币。您本次请求的单次充值超过单次上限。"),
    E1514("E1514", "您目前为未成年人账号，已被纳入防沉迷系统。依据国家新闻出版署发布《关于防止未成年人沉迷网络游戏的通知》，8周岁以上未满16周岁的用户，单次充值金额不超过50元人民币，每月充值金额累计不超过200元人民币。您本月已累计充值%s元，本次请求的充值已超出本月支付上限，无法继续充值。"),
    E1515("E1515", "您目前为未成年人账号，已被纳入防沉迷系统。依据国家新闻出版署发布《关于防止未成年人沉迷网络游戏的通知》，游戏中16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额不得超过400元人民币。您本次请求的单次充值超过单次上限。"),
    E1516("E1516", "您目前为未成年人账号，已被纳入防沉迷系统。依据国家新闻出版署发布《关于防止未成年人沉迷网络游戏的通知》，游戏中16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额不得超过400元人民币。您本月已累计充值%s元，本次请求的充值已超出本月支付上限，无法继续充值。"),
    E1517("E1517", "您目前为未成年人账号，已被纳入防沉迷系统。依据国家新闻出版署发布《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，每周五、周六、周日和法定节假日每日20时至21时向未成年人提供1小时网络游戏服务，其他时间段本游戏将无法为未成年人用户提供游戏服务。当前时间段无法游玩，请合理安排时间。"),
    E1530("E1530", StringRes.getString("kp_jp_anti_age_0")),
    E1531("E1531", StringRes.getString("kp_jp_anti_pay_limit")),
    E1532("E1532", StringRes.getString("kp_jp_anti_pay_limit")),
    ;

    private String code;
    private String msg;
    /**
     * Keyed by the code field, e.g. "Local-E1000", not by the constant name. It is filled once in
     * the static block below, which runs after all constants are built.
     */
    private static final Map<String, String> stringEnumMap = new HashMap<>();

    static {
        for (KPEAntiErrorType type : KPEAntiErrorType.values())
            stringEnumMap.put(type.getCode(), type.getMsg());
    }

    KPEAntiErrorType(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns null for a code not in the map; the constant name "E1000Local" does not match its
     * code and so finds nothing.
     */
    public static String getMsgByCode(String code) {
        return stringEnumMap.get(code);
    }

    /**
     * Compares the argument against the constant name ignoring case, so "e1532" matches E1532.
     * Both matches put an age text before the pay-limit text on a new line; any other code gives
     * an empty string.
     */
    public static String getMsgWithCode(String code) {
        String msg = "";
        if (KPEAntiErrorType.E1531.toString().equalsIgnoreCase(code)) {
            msg = StringRes.getString("kp_jp_anti_age_0") + "\n" + StringRes.getString("kp_jp_anti_pay_limit");
        } else if (KPEAntiErrorType.E1532.toString().equalsIgnoreCase(code)) {
            msg = StringRes.getString("kp_jp_anti_age_16") + "\n" + StringRes.getString("kp_jp_anti_pay_limit");
        }
        return msg;
    }
}
