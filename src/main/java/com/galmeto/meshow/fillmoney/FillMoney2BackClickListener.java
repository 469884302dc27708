/*
 * Back handler: a tap while FillMoney2's dropdown is open only closes the dropdown, and a tap with
 * no dropdown showing finishes the activity.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class FillMoney2BackClickListener implements View.OnClickListener {
	private FillMoney2 activity;

	FillMoney2BackClickListener(FillMoney2 argActivity) {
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
