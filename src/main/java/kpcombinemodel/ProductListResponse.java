/*
 * A products reply; TransactionMgr passes its list to the game on success.
 */
package kpcombinemodel;

import com.kp.base.sdk.model.KPCombineProductModel;

import java.util.List;

public class ProductListResponse extends BaseResponse {
    public List<KPCombineProductModel> products;
}
