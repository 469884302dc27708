/*
 * Reads rankList and avatarLoader straight from its RoomStarRankActivity on every call and keeps
 * no copy of its own. After the activity replaces or changes rankList, notifyDataSetChanged is
 * needed for the rows to update. Each row is inflated once and then reused, with every field
 * rewritten.
 */
package com.galmeto.meshow.room;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.RankUser;
import com.galmeto.meshow.util.AppUtils;

/**
 * Rows of the room's star rank: place, avatar, name, wealth level, id (the pretty one when there
 * is one) and what the user gave.
 */
final class RankAdapter extends BaseAdapter {
	private RoomStarRankActivity activity;

	RankAdapter(RoomStarRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null rankList shows as an empty list rather than failing.
		return activity.rankList == null ? 0 : activity.rankList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.rankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated against the parent for layout params, but not attached; the list view
			// attaches it.
			view = LayoutInflater.from(activity).inflate(R.layout.kk_room_rank_list_item, parent, false);
		}
		// The position is zero-based. The same index chooses the place icon below.
		RankUser user = (RankUser) activity.rankList.get(position);
		((ImageView) view.findViewById(R.id.rank_idx)).setImageResource(AppUtils.getRankIconRes(position));
		activity.avatarLoader.loadImage(user.getPortraitUrl(), (ImageView) view.findViewById(R.id.avatar));
		((TextView) view.findViewById(R.id.name)).setText(user.getNickname());
		((ImageView) view.findViewById(R.id.r_lv)).setImageResource(AppUtils.getLevelIconRes(user.getRichLevel()));
		((TextView) view.findViewById(R.id.luck_id)).setText(String.valueOf(user.getLuckyId() > 0 ? user.getLuckyId() : user.getUserId()));
		((TextView) view.findViewById(R.id.money_text)).setText(String.valueOf(user.getContribution()));
		return view;
	}
}
