/*
 * Keeps the dialog given at construction and dismisses it on any click of the view it is set on.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

/**
 * A dialog's cancel button: closes the dialog.
 */
public final class DialogCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	public DialogCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
