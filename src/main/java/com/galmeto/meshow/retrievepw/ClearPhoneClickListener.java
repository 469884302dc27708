/*
 * Empties the phone number field; PhoneTextWatcher then sees length zero and disables the next
 * button.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

final class ClearPhoneClickListener implements View.OnClickListener {
	private ForgotPassWordActivity activity = null;

	ClearPhoneClickListener(ForgotPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.verifyPhone.setText("");
	}
}
