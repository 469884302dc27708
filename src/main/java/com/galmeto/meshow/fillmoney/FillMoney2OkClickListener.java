/*
 * Forwards taps to FillMoney2.onOkClick with the activity supplied at construction.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class FillMoney2OkClickListener implements View.OnClickListener {
	private FillMoney2 activity;

	FillMoney2OkClickListener(FillMoney2 argActivity) {
		activity = argActivity;
	}

	public void onClick(View v) {
		FillMoney2.onOkClick(activity);
	}
}
