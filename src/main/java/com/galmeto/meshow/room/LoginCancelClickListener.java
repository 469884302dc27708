package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Cancel button of the forced-exit login dialog: leaves the room.
 */
final class LoginCancelClickListener implements DialogInterface.OnClickListener {
	private Context context;

	LoginCancelClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((Activity) context).finish();
	}
}
