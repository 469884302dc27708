package com.galmeto.meshow.main;

import android.content.DialogInterface;

/**
 * The add-photo dialog's cancel button: closes it.
 */
final class PhotoDialogCancelListener implements DialogInterface.OnClickListener {
	PhotoDialogCancelListener(NameCard namecard) {
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
