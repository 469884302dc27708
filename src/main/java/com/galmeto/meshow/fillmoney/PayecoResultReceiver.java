package com.galmeto.meshow.fillmoney;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;

/**
 * Gets the Payeco plug-in's answer ("upPay.Rsp"). Whatever it says, the payment counts only when
 * the balance has risen, so it asks for the balance (10005030) and PayecoActivity judges the reply.
 */
final class PayecoResultReceiver extends BroadcastReceiver {
	private PayecoActivity activity;

	PayecoResultReceiver(PayecoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		ApiRequest request = HttpTaskManager.getInstance().createRefreshMoneyTask(activity.roomId);
		if (request != null) {
			activity.orderHandler.addTask(request);
		}
	}
}
