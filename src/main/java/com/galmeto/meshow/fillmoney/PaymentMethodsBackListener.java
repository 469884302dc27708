/*
 * Closes the PaymentMethods activity it was built with when the view it is attached to is tapped.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class PaymentMethodsBackListener implements View.OnClickListener {
	private PaymentMethods activity;

	PaymentMethodsBackListener(PaymentMethods activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
