/*
 * Click listener for the title bar's back button on the forgot-password screen; a tap finishes the
 * activity passed in.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private ForgotPassWordActivity activity = null;

	BackClickListener(ForgotPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
