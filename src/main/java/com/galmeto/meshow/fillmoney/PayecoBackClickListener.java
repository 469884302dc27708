/*
 * Closes the PayecoActivity it was built with when the view it is attached to is tapped.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class PayecoBackClickListener implements View.OnClickListener {
	private PayecoActivity activity;

	PayecoBackClickListener(PayecoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
