package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Backing out of the generic forced-exit dialog leaves the room.
 */
final class ForceExitDialogCancelListener implements DialogInterface.OnCancelListener {
	private Context context;

	ForceExitDialogCancelListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		((Activity) context).finish();
	}
}
