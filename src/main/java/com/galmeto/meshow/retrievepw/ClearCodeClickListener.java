/*
 * Empties the verification code field; CodeTextWatcher then sees length zero and disables the
 * submit button.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

final class ClearCodeClickListener implements View.OnClickListener {
	private VerifyCodeActivity activity = null;

	ClearCodeClickListener(VerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.codeInput.setText("");
	}
}
