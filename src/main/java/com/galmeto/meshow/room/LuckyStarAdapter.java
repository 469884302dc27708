/*
 * Shows a list of LuckyStarInfo, given through setData, as plain TextView rows. The list is kept
 * by reference, and a null list gives zero rows.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.model.LuckyStarInfo;

import java.util.ArrayList;

/**
 * Rows of the room's lucky-star list: each gift with how many were sent of how many it needs.
 */
final class LuckyStarAdapter extends BaseAdapter {
	private Context context;
	private ArrayList data;

	LuckyStarAdapter(Context context) {
		this.context = context;
	}

	void setData(ArrayList list) {
		data = list;
		// Makes the attached list view redraw with the new rows.
		notifyDataSetChanged();
	}

	ArrayList getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a TextView; otherwise a new one is built.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		LuckyStarInfo info = (LuckyStarInfo) data.get(position);
		// For example, giftName Rose, count 3 and need 10 give "Rose 3/10".
		row.setText(info.giftName + " " + info.count + "/" + info.need);
		return row;
	}
}
