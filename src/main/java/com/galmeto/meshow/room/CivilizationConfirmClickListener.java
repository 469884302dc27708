package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

/**
 * OK button of the civilization notice: closes it.
 */
final class CivilizationConfirmClickListener implements View.OnClickListener {
	private Dialog dialog;

	CivilizationConfirmClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
