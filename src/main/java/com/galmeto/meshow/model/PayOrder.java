/*
 * Copies the pay host's JSON reply into ten string fields, read through getters. Nothing is parsed
 * or checked: each value stays as text, exactly as it arrived.
 */
package com.galmeto.meshow.model;

import org.json.JSONObject;

/**
 * A Payeco order from the pay host (413): what PayecoActivity hands to the payment plug-in.
 */
public class PayOrder {
    private String merchantName;
    private String merchantId;
    private String merchantOrderId;
    private String tradeTime;
    private String orderType;
    private String goodsName;
    /**
     * Kept as the reply's text, not as a number, so it is passed on unchanged.
     */
    private String amount;
    private String userPhone;
    private String merchantCode;
    private String merchantInfo;

    /** The order as the pay host's reply gives it, under the same key names. */
    public PayOrder(JSONObject reply) {
        // optString gives an empty string for a missing key, so none of these fields is ever null,
        // even for an empty reply.
        merchantName = reply.optString("merchantName");
        merchantId = reply.optString("merchantId");
        merchantOrderId = reply.optString("merchantOrderId");
        tradeTime = reply.optString("tradeTime");
        orderType = reply.optString("orderType");
        goodsName = reply.optString("goodsName");
        amount = reply.optString("amount");
        userPhone = reply.optString("userPhone");
        merchantCode = reply.optString("merchantCode");
        merchantInfo = reply.optString("merchantInfo");
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getAmount() {
        return amount;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getMerchantInfo() {
        return merchantInfo;
    }
}
