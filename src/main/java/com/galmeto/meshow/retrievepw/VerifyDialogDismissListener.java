/*
 * Dismisses the dialog its button belongs to; VerifyCodeActivity attaches it to the dialog shown
 * for reply code 1220009.
 */
package com.galmeto.meshow.retrievepw;

import android.content.DialogInterface;

final class VerifyDialogDismissListener implements DialogInterface.OnClickListener {
	VerifyDialogDismissListener(VerifyCodeActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
