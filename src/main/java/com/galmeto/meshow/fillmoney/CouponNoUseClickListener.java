package com.galmeto.meshow.fillmoney;

import android.view.View;

/**
 * "Don't use a coupon": closes the coupon list and pays without one.
 */
final class CouponNoUseClickListener implements View.OnClickListener {
	private PaymentMethods activity;

	CouponNoUseClickListener(PaymentMethods activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.couponDialog.dismiss();
		activity.couponId = 0;
		activity.rechargeValue = 0;
	}
}
