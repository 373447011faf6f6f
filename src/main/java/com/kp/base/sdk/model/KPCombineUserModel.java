/*
 * Logged-in user data; on success KPCombineSDK.answerLogin hands the game the instance kept in
 * KPCombineAppData.
 */
package com.kp.base.sdk.model;

import com.kp.base.sdk.constant.KPCombineELoginType;

public class KPCombineUserModel {
    public String uid;
    public String openId;
    public String nickName;
    public String token;
    public String account;
    public String psd;
    public int timestamp;
    /**
     * New instances count as Account logins until loginType is changed.
     */
    public KPCombineELoginType loginType = KPCombineELoginType.Account;
    public int ageRange;
    public int age;
    public int antiTimestamp;
    public int remainTime;
    public boolean ageLimit;

    @Override
    public String toString() {
        // Leaves openId, token, psd, age and the anti-addiction fields out of the text.
        return "KPCombineUserModel{uid=" + uid + ", account=" + account + ", nickName=" + nickName
                + ", loginType=" + loginType + ", timestamp=" + timestamp + ", ageRange=" + ageRange + "}";
    }
}
