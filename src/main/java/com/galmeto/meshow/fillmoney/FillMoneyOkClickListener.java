/*
 * Forwards taps to FillMoney.onOkClick with the activity supplied at construction.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class FillMoneyOkClickListener implements View.OnClickListener {
	private FillMoney activity;

	FillMoneyOkClickListener(FillMoney argActivity) {
		activity = argActivity;
	}

	public void onClick(View v) {
		FillMoney.onOkClick(activity);
	}
}
