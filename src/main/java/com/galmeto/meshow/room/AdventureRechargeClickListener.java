/*
 * Handles the recharge button of the adventure's low-coins dialog by starting the payment screen
 * from the controller's activity, ignoring which dialog or button fired.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.fillmoney.PaymentMethods;

/**
 * Recharge button of the adventure's not-enough-coins question: opens the payment screen.
 */
final class AdventureRechargeClickListener implements DialogInterface.OnClickListener {
	private AdventureController controller;

	AdventureRechargeClickListener(AdventureController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The room id is read from ChatRoom.currentActivity, so that field must hold the open
		// ChatRoom when the button is pressed.
		controller.activity.startActivity(new Intent(controller.activity, PaymentMethods.class)
				.putExtra("PaymentMethods.roomid", ChatRoom.getRoomId((ChatRoom) ChatRoom.currentActivity)));
	}
}
