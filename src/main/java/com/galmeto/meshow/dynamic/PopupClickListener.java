package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * Closes the name card panel over the detail.
 */
final class PopupClickListener implements View.OnClickListener {
	private MessageDetailedImage activity;

	PopupClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.morePopup.dismiss();
	}
}
