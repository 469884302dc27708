/*
 * Fills the amount field from the tapped grid position, reading the amount array that matches the
 * activity's payType 0, 1 or 2. The position must index within that array, and any other payType
 * leaves the field unchanged.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;

final class FillMoneyItemClickListener implements AdapterView.OnItemClickListener {
	private FillMoney activity;

	FillMoneyItemClickListener(FillMoney argActivity) {
		activity = argActivity;
	}

	public final void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
    	activity.amountInput.clearFocus();
		if (activity.payType == 0) {
			activity.amountInput.setText(activity.amountList0[arg2]);
		} else if (activity.payType == 1) {
			activity.amountInput.setText(activity.amountList1[arg2]);
		} else if (activity.payType == 2) {
			activity.amountInput.setText(activity.amountList2[arg2]);
		}
	
	}

}
