/*
 * Passes a tap to the static PayecoActivity.onNextClick, together with the activity this listener
 * was built for.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class PayecoNextClickListener implements View.OnClickListener {
	private PayecoActivity activity;

	PayecoNextClickListener(PayecoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PayecoActivity.onNextClick(activity);
	}
}
