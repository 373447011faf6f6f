/*
 * One product entry, as listed in KPCombineProductResponse.productList; every field is public and
 * the class has no methods, so whoever builds it fills the fields directly.
 */
package com.kp.base.sdk.model;

public class KPCombineProductModel {
    public String productId;
    public String productName;
    public String name;
    public String title;
    public String purchaseType;
    public String kpPrice;
    public String kpType;
    public String price;
    public long centPrice;
    public String priceAmountMicros;
    public String priceCurrencyCode;
    public String formatterPrice;
    public String productDescription;
    public String skuDetailsToken;
}
