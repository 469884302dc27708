/*
 * Dialog button listener whose only action is to dismiss the dialog it belongs to.
 */
package com.galmeto.meshow.retrievepw;

import android.content.DialogInterface;

final class ForgotDialogDismissListener implements DialogInterface.OnClickListener {
	ForgotDialogDismissListener(ForgotPassWordActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
