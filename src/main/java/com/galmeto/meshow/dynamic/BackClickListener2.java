/*
 * Closes the detail screen. If the more popup was created it is dismissed first, then the activity
 * finishes.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.util.AppUtils;

final class BackClickListener2 implements View.OnClickListener {

	private MessageDetailedImage activity;

	BackClickListener2(MessageDetailedImage activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AppUtils.doNothing();
		if (this.activity.morePopup != null) {
			this.activity.morePopup.dismiss();
		}
		this.activity.finish();
	}
}
