package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Close button of the kicked-out dialog: closes it and leaves the room.
 */
final class KickedOutCloseClickListener implements View.OnClickListener {
	private Dialog dialog;
	private Context context;

	KickedOutCloseClickListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		((Activity) context).finish();
	}
}
