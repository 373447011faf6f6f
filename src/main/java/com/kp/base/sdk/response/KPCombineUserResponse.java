/*
 * Login answer; answerLogin fills userModel on success and leaves it null otherwise.
 */
package com.kp.base.sdk.response;

import com.kp.base.sdk.model.KPCombineUserModel;

public class KPCombineUserResponse extends KPCombineResponse {
    public KPCombineUserModel userModel;
}
