package com.galmeto.meshow.model;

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
    private String amount;
    private String userPhone;
    private String merchantCode;
    private String merchantInfo;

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
