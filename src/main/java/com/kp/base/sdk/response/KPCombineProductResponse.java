/*
 * Product query answer; productList starts as an empty ArrayList rather than null.
 */
package com.kp.base.sdk.response;

import com.kp.base.sdk.model.KPCombineProductModel;

import java.util.ArrayList;
import java.util.List;

public class KPCombineProductResponse extends KPCombineResponse {
    public List<KPCombineProductModel> productList = new ArrayList<>();
}
