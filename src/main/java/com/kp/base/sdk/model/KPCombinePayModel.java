/*
 * Order details the game passes to KPCombineSDK.pay; the fields are public and also have plain
 * setters. pay gives the model to KPHttpMgr.createOrder, gives centPrice to the billing service,
 * and when creation, payment or verification fails it answers the game with this model's productId
 * and orderExtra.
 */
package com.kp.base.sdk.model;

public class KPCombinePayModel {
    public String serverId;
    public String roleId;
    public String orderExtra;
    public String productId;
    public String serverName;
    public String vipLevel;
    public String productName;
    public String price;
    public String notifyURL;
    /**
     * Price in cents as a long, the amount BillingService.pay is asked to charge; price holds the
     * same amount separately as text.
     */
    public long centPrice;
    public String currencyCode;
    public String roleLevel;
    public String roleName;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Returned to the game as the answer's orderExtra whenever a payment fails before a
     * PaymentResponse comes back.
     */
    public void setOrderExtra(String orderExtra) {
        this.orderExtra = orderExtra;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }

    public void setCentPrice(long centPrice) {
        this.centPrice = centPrice;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
