/*
 * A counting reply; TransactionMgr hands its count to the feedback callback.
 */
package kpcombinemodel;

public class CountResponse extends BaseResponse {
    public int count;
}
