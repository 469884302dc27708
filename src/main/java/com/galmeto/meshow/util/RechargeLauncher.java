package com.galmeto.meshow.util;

import android.content.Context;
import android.content.Intent;

import com.galmeto.meshow.fillmoney.PaymentMethods;

/**
 * Opens the recharge (PaymentMethods) for a room (-1 = none); the user is the one signed in.
 */
public class RechargeLauncher {
	private final Context context;
	private final int roomId;

	public RechargeLauncher(Context context, int roomId, int userId) {
		this.context = context;
		this.roomId = roomId;
	}

	public void launch() {
		Intent intent = new Intent(context, PaymentMethods.class);
		intent.putExtra("PaymentMethods.roomid", roomId);
		context.startActivity(intent);
	}
}
