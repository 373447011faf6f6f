package com.kp.base.sdk.constant;

import java.util.Locale;

/**
 * The SDK's own text languages; each names the locale its strings are read in.
 */
public enum KPCombineELanguage {
    CN(Locale.SIMPLIFIED_CHINESE),
    CN_TR(Locale.TRADITIONAL_CHINESE),
    EN(Locale.ENGLISH),
    JA(Locale.JAPANESE),
    ;

    private final Locale locale;

    KPCombineELanguage(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }
}
