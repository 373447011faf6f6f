/*
 * Kinds of agreement a KPCombineAgreementModel can name: a privacy policy or terms of service.
 */
package com.kp.base.sdk.constant;

public enum KPCombineEAgreementType {
    PRIVACY_POLICY,
    TERMS_OF_SERVICE,
}
