/*
 * Back handler: a tap while FillMoney's dropdown is open only closes the dropdown, and a tap with
 * no dropdown showing finishes the activity.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class FillMoneyBackClickListener implements View.OnClickListener {
	private FillMoney activity;

	FillMoneyBackClickListener(FillMoney argActivity) {
		activity = argActivity;
	}

	public final void onClick(View v) {
		if (activity.dropdownView.isPopupShowing()) {
			activity.dropdownView.dismissDropDown();
		} else {
			activity.finish();
		}
	}
}
