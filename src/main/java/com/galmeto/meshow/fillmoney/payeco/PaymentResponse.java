package com.galmeto.meshow.fillmoney.payeco;

/**
 * The Payeco plug-in's answer ("upPay.Rsp"), as ApiRequests.parseXml reads it: respCode 0000 means paid.
 */
public class PaymentResponse {
	private String respCode;

	public String getRespCode() {
		return respCode;
	}
}
