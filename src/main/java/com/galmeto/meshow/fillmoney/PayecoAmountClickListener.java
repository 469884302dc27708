package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A tap on an amount of the grid puts it into the money field.
 */
final class PayecoAmountClickListener implements AdapterView.OnItemClickListener {
	private PayecoActivity activity;
	private String[] amounts;

	PayecoAmountClickListener(PayecoActivity activity, String[] amounts) {
		this.activity = activity;
		this.amounts = amounts;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.moneyEdit.setText(amounts[position]);
		activity.moneyEdit.setSelection(amounts[position].length());
		((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
	}
}
