/*
 * Dialog button handler that opens the payment-methods activity from the holder's context. The
 * activity class is looked up by name at runtime, and if it cannot be found, the click only prints
 * the stack trace.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentMethodsListener implements DialogInterface.OnClickListener {
	private ChatMessageViewHolder owner;

	PaymentMethodsListener(ChatMessageViewHolder holder) {
		owner = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent;
		try {
			intent = new Intent(owner.context, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
			owner.context.startActivity(intent);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
