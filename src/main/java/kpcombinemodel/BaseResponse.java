package kpcombinemodel;

/**
 * One parsed backend reply: success, or the server's errorCode and errorMessage. error keeps what
 * JsonErrorParser read from a failed reply.
 */
public class BaseResponse {
    public boolean success;
    public String errorCode;
    public String errorMessage;
    public String error;
}
