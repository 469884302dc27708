/*
 * Click listener for the get-code button; a tap calls requestVerifyCode, which sends another SMS
 * to the number this screen received.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

final class SendCodeClickListener implements View.OnClickListener {
	private VerifyCodeActivity activity = null;

	SendCodeClickListener(VerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.requestVerifyCode();
	}
}
