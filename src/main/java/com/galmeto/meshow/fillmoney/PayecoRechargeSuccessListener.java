package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;

/**
 * "Refresh" after a payment whose coins have not shown yet: asks for the balance once more.
 */
final class PayecoRechargeSuccessListener implements DialogInterface.OnClickListener {
	private PayecoActivity activity;

	PayecoRechargeSuccessListener(PayecoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ApiRequest request = HttpTaskManager.getInstance().createRefreshMoneyTask(activity.roomId);
		if (request != null) {
			activity.orderHandler.addTask(request);
		}
	}
}
