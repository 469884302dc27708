package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * The gift-belong dialog's button: closes the dialog and opens the page that lifts the limit (the
 * level help, or the shop); a type above 0 is the request code whose result the room awaits.
 */
public final class GiftBelongOkListener implements View.OnClickListener {
	private Dialog dialog;
	private Intent intent;
	private Context context;
	private int type;

	public GiftBelongOkListener(Dialog dialog, Intent intent, Context context, int type) {
		this.dialog = dialog;
		this.intent = intent;
		this.context = context;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (type > 0 && context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, type);
		} else {
			context.startActivity(intent);
		}
	}
}
