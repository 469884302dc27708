package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay payment plug-in, a billing service that can't be had here. It makes no
 * payment: pay() answers "resultStatus={4000}" (the order was not paid). Only a test may set
 * {@link #result} to another answer.
 */
public class AliPay {
	public static final String VERSION = "standin-1.0";

	public static String result = "resultStatus={4000};memo={payment not made};result={}";

	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String orderInfo) {
		return result;
	}
}
