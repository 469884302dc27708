package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the payment screen whatever button index arrives.
 */
final class PaymentMethodsListener implements DialogInterface.OnClickListener {
	private ChatMessageViewHolder owner;

	PaymentMethodsListener(ChatMessageViewHolder holder) {
		owner = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent i;
		try {
			// The class is resolved by name at runtime; if it is absent, only a stack trace is
			// printed.
			i = new Intent(owner.context, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
			owner.context.startActivity(i);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
