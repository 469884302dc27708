/*
 * Forwards taps on its view to AlipayActivity.onPayClick, passing the activity given at
 * construction.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class AlipayClickListener implements View.OnClickListener {
	private AlipayActivity activity;

	AlipayClickListener(AlipayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AlipayActivity.onPayClick(activity);
	}
}
