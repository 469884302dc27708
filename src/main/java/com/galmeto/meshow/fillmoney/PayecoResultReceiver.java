package com.galmeto.meshow.fillmoney;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.fillmoney.payeco.PaymentResponse;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.util.AppUtils;

/**
 * Gets the Payeco plug-in's answer ("upPay.Rsp"). Any answer but paid (respCode 0000) says the payment
 * failed; a paid one still counts only when the balance has risen, so it asks for the balance (10005030)
 * and PayecoActivity judges the reply.
 */
final class PayecoResultReceiver extends BroadcastReceiver {
	private PayecoActivity activity;

	PayecoResultReceiver(PayecoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		PaymentResponse response = (PaymentResponse) ApiRequests.parseXml(intent.getStringExtra("upPay.Rsp"),
				PaymentResponse.class, 1);
		if (response == null || !"0000".equals(response.getRespCode())) {
			AppUtils.showToastResId(activity, R.string.kk_pay_failed);
			return;
		}
		ApiRequest request = HttpTaskManager.getInstance().createRefreshMoneyTask(activity.roomId);
		if (request != null) {
			activity.orderHandler.addTask(request);
		}
	}
}
