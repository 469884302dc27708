/*
 * Holds the fields of a payment request as strings, each filled by its setter with the argument
 * unchanged. There are no getters; any field left unset stays null. version starts as "1.0.0", and
 * no setter changes it.
 */
package com.galmeto.meshow.fillmoney.payeco;

/**
 * A payment request for the Payeco plug-in. ApiRequests.serializeToXml writes it as
 * {@code <pomp application=".." version="..">} with one element per other field that is set.
 */
public class PaymentRequest {
	/**
	 * Filled by setRequestType, since no setter carries this field's name.
	 */
	private String application;
	/**
	 * The only field with a starting value; every other field is null until its setter runs.
	 */
	private String version = "1.0.0";
	private String merchantAppName;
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

	/**
	 * The request type is stored as application.
	 */
	public void setRequestType(String requestType) {
		application = requestType;
	}

	public void setMerchantAppName(String merchantAppName) {
		this.merchantAppName = merchantAppName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public void setMerchantInfo(String merchantInfo) {
		this.merchantInfo = merchantInfo;
	}
}
