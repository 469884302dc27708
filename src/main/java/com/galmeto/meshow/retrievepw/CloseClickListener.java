/*
 * Click listener for the verification screen's back button; a tap finishes that activity, whose
 * onDestroy stops the countdown.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private VerifyCodeActivity activity = null;

	CloseClickListener(VerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
