/*
 * Each request goes through KPHttpMgr with a callback built here that turns the parsed
 * BaseResponse into the SDK's own response type. Products and feedback count answer through the
 * callbacks stored in CallbackMgr, while role info and the payment check answer the callback
 * passed in, through the shared answer helper.
 */
package kpcombinemgr;

import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.constant.KPCombineERegionType;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.response.KPCombineFeedbackResponse;
import com.kp.base.sdk.response.KPCombineProductResponse;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.mgr.KPHttpMgr;
import com.kp.combine.sdk.ui.widget.KPLoading;
import com.kp.combine.sdk.utils.KPUIUtil;

import java.util.List;

import garravan.CallbackMgr;
import kpcombinemodel.BaseResponse;
import kpcombinemodel.CountResponse;
import kpcombinemodel.ProductListResponse;

/**
 * The backend requests of products, roles and the payment check, answered to the game with
 * status 1 on success and 0 otherwise.
 */
public class TransactionMgr {

    public static TransactionMgr instance;

    public static TransactionMgr getInstance() {
        if (instance == null) {
            instance = new TransactionMgr();
        }
        return instance;
    }

    /**
     * The answer goes to CallbackMgr's products callback; show keeps the loading overlay up
     * meanwhile.
     */
    public void requestProducts(List<String> productIdList, final boolean show) {
        if (show) {
            KPLoading.getInstance().show(KPUIUtil.getActivity());
        }
        KPHttpMgr.getInstance().products(productIdList, new KPHttpResultCallback() {
            @Override
            public void result(BaseResponse response) {
                // The overlay is hidden before the answer is built, on success and failure alike,
                // so it comes down whenever the reply arrives.
                if (show) {
                    KPLoading.getInstance().hide();
                }
                KPCombineProductResponse productResponse = new KPCombineProductResponse();
                productResponse.setStatus(response.success ? 1 : 0);
                // The list is copied only from a successful ProductListResponse; a successful
                // reply of another type still gives status 1, but with no product list.
                if (response instanceof ProductListResponse && response.success) {
                    productResponse.productList = ((ProductListResponse) response).products;
                }
                // With no products callback registered, the answer is dropped.
                if (CallbackMgr.getInstance().productsCallback != null) {
                    CallbackMgr.getInstance().productsCallback.result(productResponse);
                }
            }
        });
    }

    /**
     * The backend's count of feedback replies goes to CallbackMgr's feedback callback.
     */
    public void requestFeedbackCount() {
        KPHttpMgr.getInstance().feedbackCount(new KPHttpResultCallback() {
            @Override
            public void result(BaseResponse response) {
                KPCombineFeedbackResponse feedbackResponse = new KPCombineFeedbackResponse();
                feedbackResponse.setStatus(response.success ? 1 : 0);
                // Unlike products, the count is read whether or not the reply succeeded, so a
                // failed CountResponse passes its parsed count along with status 0.
                if (response instanceof CountResponse) {
                    feedbackResponse.count = ((CountResponse) response).count;
                }
                if (CallbackMgr.getInstance().feedbackCallback != null) {
                    CallbackMgr.getInstance().feedbackCallback.result(feedbackResponse);
                }
            }
        });
    }

    public void requestRoleInfo(KPCombineRoleModel roleModel, KPCombineBaseCallback callback) {
        KPHttpMgr.getInstance().roleInfo(roleModel, answer(callback));
    }

    public void checkPayment(KPCombineERegionType regionType, KPCombineBaseCallback callback) {
        KPHttpMgr.getInstance().checkPayment(regionType, answer(callback));
    }

    /**
     * Shared by role info and the payment check: the server's errorCode becomes the message, so on
     * failure the game gets the code, not the text, and a null callback means the reply is
     * ignored.
     */
    private static KPHttpResultCallback answer(final KPCombineBaseCallback callback) {
        return new KPHttpResultCallback() {
            @Override
            public void result(BaseResponse response) {
                if (callback != null) {
                    KPCombineResponse res = new KPCombineResponse();
                    res.setStatus(response.success ? 1 : 0);
                    res.setMsg(response.errorCode);
                    callback.result(res);
                }
            }
        };
    }
}
