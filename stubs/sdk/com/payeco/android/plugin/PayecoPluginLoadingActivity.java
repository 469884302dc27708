package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Payeco payment plug-in, a billing service that can't be had here. It answers
 * unpaid: it takes the merchant's "upPay.Req" XML, makes no payment, and at once sends the
 * merchant (the broadcast action named by the request's merchantAppName) an "upPay.Rsp" XML
 * with respCode 1001 ("payment not made"; 0000 would mean paid), then closes. Only a test may set
 * {@link #respCode} to 0000, for an order it has told the pay host is paid.
 */
public class PayecoPluginLoadingActivity extends Activity {
	public static String respCode = "1001";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String request = getIntent().getStringExtra("upPay.Req");
		String merchant = element(request, "merchantAppName");
		if (merchant != null) {
			Intent result = new Intent(merchant);
			result.putExtra("upPay.Rsp", "<?xml version='1.0' encoding='UTF-8' ?><pomp application=\"UpPay.Rsp\">"
					+ "<merchantOrderId>" + element(request, "merchantOrderId") + "</merchantOrderId>"
					+ "<respCode>" + respCode + "</respCode><respDesc>" + ("0000".equals(respCode) ? "paid" : "payment not made")
					+ "</respDesc></pomp>");
			sendBroadcast(result);
		}
		finish();
	}

	private static String element(String xml, String name) {
		if (xml == null) {
			return null;
		}
		int start = xml.indexOf("<" + name + ">");
		int end = xml.indexOf("</" + name + ">");
		return start < 0 || end < start ? null : xml.substring(start + name.length() + 2, end);
	}
}
