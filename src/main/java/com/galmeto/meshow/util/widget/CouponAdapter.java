/*
 * Lists coupon maps, one padded TextView a row. Each row shows the map's "rechargeValue" through a
 * formatted string, followed by a percent sign.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.R;

import java.util.List;
import java.util.Map;

/**
 * The coupon list of the payment screen: one line a coupon (ApiRequests.parseCoupons), telling
 * the extra percentage a recharge with it gets.
 */
public class CouponAdapter extends BaseAdapter {
	private final Context context;
	private final List<Map> coupons;

	public CouponAdapter(Context context, List<Map> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// 10 dp in pixels, truncated; at density 2 that is 20 pixels on each side.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		Object rate = coupons.get(position).get("rechargeValue");
		// The value must be an Integer, or the cast throws; a missing value shows as 0.
		view.setText(context.getString(R.string.coupon_recharge_chong_tips, rate == null ? 0 : (Integer) rate) + "%");
		return view;
	}
}
