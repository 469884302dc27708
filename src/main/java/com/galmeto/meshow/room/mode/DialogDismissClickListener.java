/*
 * Closes its dialog on click; the adapter passed to the constructor is not kept.
 */
package com.galmeto.meshow.room.mode;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

	private Dialog dialog;

	DialogDismissClickListener(DynamicListAdapter adapter, Dialog diag) {
		dialog = diag;
	}

	@Override
	public final void onClick(View v) {
	    dialog.dismiss();
	}
}
