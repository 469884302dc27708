/*
 * Maps a tapped list position to selectPayType. When the current pay type is 0, positions 0, 1 and
 * 2 pass straight through and other positions are ignored. For types 1, 2 and 3 the position is
 * ignored and the type selected is one lower, e.g. type 3 selects 2.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;

final class PayTypeItemClickListener implements AdapterView.OnItemClickListener {
	private FillMoney activity;

	PayTypeItemClickListener(FillMoney argActivity) {
		activity = argActivity;
	}
	
	public final void onItemClick(AdapterView p, View view,
			int position, long id) {
		if (FillMoney.getPayType(activity) == 0) {
			switch (position) {
			case 0:
				activity.selectPayType(0);
				break;
			case 1:
				activity.selectPayType(1);
				break;
			case 2:
				activity.selectPayType(2);
				break;
			default:
			}
		}else if (FillMoney.getPayType(activity) == 1) {
			activity.selectPayType(0);
		}else if (FillMoney.getPayType(activity) == 2) {
			activity.selectPayType(1);
		}else if (FillMoney.getPayType(activity) == 3) {
			activity.selectPayType(2);
		}
	}
}
