/*
 * Click listener for the submit button; a tap calls submitCode, which sends the typed code in a
 * bind-phone request.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	private VerifyCodeActivity activity = null;

	SubmitClickListener(VerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.submitCode();
	}
}
