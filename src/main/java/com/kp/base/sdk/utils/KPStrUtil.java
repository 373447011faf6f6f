package com.kp.base.sdk.utils;

import java.util.regex.Pattern;

public class KPStrUtil {
    private static final Pattern ACCOUNT = Pattern.compile("[A-Za-z0-9_@.]+");
    private static final Pattern PSD = Pattern.compile("[A-Za-z0-9!@#$%^&*_.\\-]+");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Also counts blank text as empty.
     */
    public static boolean emptyStr(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * For device ids: besides empty text, "null", "unknown" and all-zero ids count as empty.
     */
    public static boolean checkIsEmpty(String str) {
        return emptyStr(str) || "null".equalsIgnoreCase(str) || "unknown".equalsIgnoreCase(str)
                || str.matches("0+");
    }

    /**
     * Seconds since the epoch.
     */
    public static int timestamp10() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Letters, digits, '_', '@' and '.'.
     */
    public static boolean isOkAccount(String account) {
        return account != null && ACCOUNT.matcher(account).matches();
    }

    /**
     * Letters, digits and the punctuation !@#$%^&*_.-
     */
    public static boolean isOkPsd(String psd) {
        return psd != null && PSD.matcher(psd).matches();
    }
}
