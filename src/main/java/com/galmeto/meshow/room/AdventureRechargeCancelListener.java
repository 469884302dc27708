package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Cancel of the adventure's not-enough-coins question; the question is not cancelable, so it
 * does nothing, as AdventureCancelDialogListener.
 */
final class AdventureRechargeCancelListener implements DialogInterface.OnCancelListener {
	AdventureRechargeCancelListener(AdventureController controller) {
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
