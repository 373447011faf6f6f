/*
 * One agreement offered to the player, its type and a URL; KPCombineSDK.privacy appends each
 * model's URL on its own line after the privacy tip.
 */
package com.kp.base.sdk.model;

import com.kp.base.sdk.constant.KPCombineEAgreementType;

public class KPCombineAgreementModel {
    private String url;
    private KPCombineEAgreementType type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public KPCombineEAgreementType getType() {
        return type;
    }

    public void setType(KPCombineEAgreementType type) {
        this.type = type;
    }
}
