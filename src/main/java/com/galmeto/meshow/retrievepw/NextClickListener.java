/*
 * Click listener for the next button; a tap calls requestVerifyCode, which shows progress and
 * queues the SMS request.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
	private ForgotPassWordActivity activity = null;

	NextClickListener(ForgotPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.requestVerifyCode();				
	}
}
