package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog whose cancel button was pressed.
 */
public final class DialogCancelListener implements View.OnClickListener {
	private Dialog dialog;

	public DialogCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
