/*
 * Builds a ProductListResponse from a product list reply, turning each entry of data.list into a
 * KPCombineProductModel whose name, title, currency and price fields derive from the entry's name,
 * feeType and price. The filled list goes straight to the callback; a rejected reply, an exception
 * while walking the list, or a network error calls FailureNotifier.notifyFailure instead.
 */
package dorvilin;

import com.kp.base.sdk.model.KPCombineProductModel;
import com.kp.base.sdk.utils.KPStrUtil;
import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombinenet.HttpClient.ResponseListener;
import kpcombineparser.JsonErrorParser;
import kpcombinemodel.ProductListResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListHandler implements ResponseListener {
    public final KPHttpResultCallback callback;
    public final FailureNotifier dispatcher;

    public ProductListHandler(FailureNotifier dispatcher, KPHttpResultCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        ProductListResponse productListResponse = new ProductListResponse();
        // Starts empty, so a successful reply with an empty list delivers a non-null, empty
        // products list.
        productListResponse.products = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            boolean success = json.optBoolean("success", false);
            if (!success) {
                FailureNotifier.notifyFailure(this.dispatcher, this.callback);
                productListResponse.error = JsonErrorParser.parseError(json, false);
                return;
            }
            productListResponse.success = success;
            // Missing "data" or "list" gives null here and a NullPointerException soon after,
            // which the outer catch turns into notifyFailure.
            JSONArray list = json.optJSONObject("data").optJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                KPCombineProductModel product = new KPCombineProductModel();
                product.productId = item.optString("productId");
                product.productName = item.optString("name");
                product.purchaseType = item.optString("purchaseType");
                product.kpPrice = item.optString("price");
                // feeType serves as both kpType and priceCurrencyCode.
                String feeType = item.optString("feeType");
                product.kpType = feeType;
                product.name = product.productName;
                product.title = product.productName;
                product.priceCurrencyCode = feeType;
                // Built from the raw price before the empty check, so the "0" default never
                // appears in this text.
                product.formatterPrice = product.kpPrice + "元";
                // An empty price becomes "0", so parseDouble yields 0 cents instead of failing.
                if (KPStrUtil.isEmpty(product.kpPrice)) {
                    product.kpPrice = "0";
                }
                // A price that does not parse only skips centPrice and priceAmountMicros; the
                // product is still added below.
                try {
                    product.price = product.kpPrice;
                    // A price of "12.5" gives 1250 cents and 12500000 micros; the cents are
                    // rounded, so "19.99" gives 1999.
                    product.centPrice = Math.round(Double.parseDouble(product.price) * 100.0d);
                    product.priceAmountMicros = (product.centPrice * 10000) + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                productListResponse.products.add(product);
            }
            if (this.callback != null) {
                this.callback.result(productListResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FailureNotifier.notifyFailure(this.dispatcher, this.callback);
        }
    }

    @Override
    public void onError(Exception e) {
        FailureNotifier.notifyFailure(this.dispatcher, this.callback);
    }
}
