package kpcombineg;

import kpcombinemodel.BaseResponse;

/**
 * A login or register reply: the account the backend logged in.
 */
public class LoginResponse extends BaseResponse {
    public String uid;
    public String openId;
    public String nickName;
    public String token;
    public String account;
    public boolean needAnti;
}
