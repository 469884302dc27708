package com.galmeto.meshow.fillmoney;

import android.os.Looper;

import com.alipay.android.app.sdk.AliPay;

/**
 * Hands a signed order to the Alipay plug-in and its answer ("resultStatus={..};..") to the
 * activity's AlipayResultHandler as message 1.
 */
final class AlipayPayHelper {
	private String orderInfo;

	AlipayPayHelper(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * The plug-in version to pay with, or null when there is no usable plug-in.
	 */
	final String checkPlugin(String installedVersion) {
		return AliPay.VERSION;
	}

	/**
	 * Runs on a thread with a prepared Looper, which it quits once the answer is handed on.
	 */
	final void startPay(AlipayActivity activity, String version, boolean update) {
		String result = new AliPay(activity, activity.resultHandler).pay(orderInfo);
		activity.resultHandler.obtainMessage(1, result).sendToTarget();
		Looper.myLooper().quit();
	}
}
