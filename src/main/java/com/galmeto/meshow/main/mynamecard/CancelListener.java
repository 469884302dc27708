/*
 * Dialog button handler that just dismisses its dialog; the name-card constructor argument is not
 * kept.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	CancelListener(MyNameCardEdit nc) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
