/*
 * Binds the amount grid through SimpleAdapter and marks as selected the cell whose amount equals
 * the money field's current text. PayecoAmountClickListener refreshes the grid after it changes
 * that field.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The Payeco amount grid; the cell whose amount is in the money field shows as selected.
 */
final class PayecoAmountAdapter extends SimpleAdapter {
	private EditText moneyEdit;
	/**
	 * The position indexes both this array and the adapter's rows, so the two must be in the same
	 * order.
	 */
	private String[] amounts;

	PayecoAmountAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, EditText moneyEdit, String[] amounts) {
		super(context, data, resource, from, to);
		this.moneyEdit = moneyEdit;
		this.amounts = amounts;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The match is exact string equality; for example, "050" typed in the field would not
		// select the "50" cell.
		view.setSelected(amounts[position].equals(moneyEdit.getText().toString()));
		return view;
	}
}
