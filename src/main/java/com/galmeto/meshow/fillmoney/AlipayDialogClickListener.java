/*
 * Handles any button of a dialog by queueing a refresh-money task for the activity's roomId; the
 * dialog and the button pressed are ignored.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

import com.galmeto.meshow.net.HttpTaskManager;

final class AlipayDialogClickListener implements DialogInterface.OnClickListener {
	private AlipayActivity activity;

	AlipayDialogClickListener(AlipayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HttpTaskManager.getInstance().createRefreshMoneyTask(activity.roomId);
	}
}
