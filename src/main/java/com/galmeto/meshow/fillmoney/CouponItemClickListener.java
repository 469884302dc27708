/*
 * Applies a coupon picked in the coupon dialog, but only while that dialog is showing. It
 * dismisses the dialog and copies the row's couponId and rechargeValue into PaymentMethods, which
 * forwards them to the chosen channel. A nonzero rate relabels the payment prompt.
 */
package com.galmeto.meshow.fillmoney;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.R;

import java.util.Map;

final class CouponItemClickListener implements AdapterView.OnItemClickListener {
	private PaymentMethods methods;

	CouponItemClickListener(PaymentMethods argMethods) {
		methods = argMethods;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (methods.couponDialog != null && methods.couponDialog.isShowing()) {
			methods.couponDialog.dismiss();

			// Map values are appended to an empty string and then parsed, so any value whose text
			// form is an integer works.
			int recharge = Integer.parseInt(((Map) methods.couponList.get(position))
					.get("rechargeValue") + "");
			int couponid = Integer.parseInt(((Map) methods.couponList.get(position))
					.get("couponId") + "");
			methods.couponId = couponid;
			methods.rechargeValue = recharge;
			if (methods.rechargeValue != 0) {
				String msg = methods.getString(
						R.string.coupon_select_payment_type,
						methods.getString(R.string.coupon_recharge_chong_tips,
								methods.rechargeValue) + "%)")
						+ ":";
				SpannableString builder = new SpannableString(msg);
				// The span runs from index 9 to length-1. With a 20-character message, indexes 9
				// to 18 turn red and the final colon does not.
				builder.setSpan(new ForegroundColorSpan(0xFFFF0000), 9, // 两个都是从0开始计算位数
						msg.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				methods.selectPaymentView.setText(builder);
			}

		}
	}

}
