/*
 * Turns the payeco_card_values string array into one single-entry map per amount, stored under the
 * key "number", which is the row shape SimpleAdapter binds.
 */
package com.galmeto.meshow.fillmoney;

import com.galmeto.meshow.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The amounts of the Payeco grid (array payeco_card_values), one row each under "number".
 */
final class PayecoAmountList {
	private PayecoActivity activity;

	PayecoAmountList(PayecoActivity activity) {
		this.activity = activity;
	}

	final List<Map<String, String>> getAmountList() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// The rows follow the array order, so grid position n holds the nth value.
		for (String amount : activity.getResources().getStringArray(R.array.payeco_card_values)) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("number", amount);
			list.add(row);
		}
		return list;
	}
}
