package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * The title bar's right button: delete (one's own post) or report.
 */
final class MoreClickListener implements View.OnClickListener {
	private MessageDetailedImage activity;

	MoreClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MessageDetailedImage.showOperationPopup(activity);
	}
}
