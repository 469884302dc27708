package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

/**
 * Cancel of the not-enough-money alert: the alert just closes.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
	DialogCancelListener(android.app.Activity activity) {
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
