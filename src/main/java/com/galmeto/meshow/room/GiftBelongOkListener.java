package com.galmeto.meshow.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * The gift-belongs dialog's button: closes the dialog and opens the page that lifts the limit
 * (web help, the QQ VIP purchase or the shop; type tells which), if there is one.
 */
public final class GiftBelongOkListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Intent intent;
	private final Context context;

	public GiftBelongOkListener(Dialog dialog, Intent intent, Context context, int type) {
		this.dialog = dialog;
		this.intent = intent;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
