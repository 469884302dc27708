/*
 * Supplies the rows of the reward top list from a list of TopUser objects that setUsers swaps in.
 * Each row is a horizontal LinearLayout built in code, with an avatar ImageView as child 0 and a
 * TextView as child 1, and rows are reused through convertView. Avatars with a portrait URL load
 * through a CachedImageLoader backed by the shared "picture" cache; an empty portrait gets a
 * default image chosen by gender.
 */
package com.galmeto.meshow.dynamic;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.model.TopUser;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.image.CachedImageLoader;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the reward top list: the rewarder's avatar, name and how many hearts.
 */
final class RewardListAdapter extends BaseAdapter {
	private RewardTop20Activity activity;
	/**
	 * Starts empty so getCount returns 0 until setUsers runs; setUsers keeps the reference it is
	 * given, and must not be given null, since getCount calls size on it.
	 */
	private List users = new ArrayList();
	private CachedImageLoader avatarLoader;

	RewardListAdapter(RewardTop20Activity activity) {
		this.activity = activity;
		ImageCacheConfig config = new ImageCacheConfig("picture");
		// The config carries both the cache name and this size into findOrCreateCache below.
		config.cacheSize = ApiRequests.getCacheSize(activity);
		avatarLoader = new CachedImageLoader(activity, 0, 0);
		avatarLoader.setLoadingImage(R.drawable.kk_default_head_bg);
		avatarLoader.setImageCache(ImageHelper.findOrCreateCache(activity, config));
	}

	final void setUsers(List list) {
		users = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id is only stable until the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on every recycled view being a row that this method built.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(activity);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(16, 8, 16, 8);
			// 48 dp turned into pixels, e.g. a density of 2.0 gives a 96 x 96 px avatar; the
			// paddings are plain pixels.
			int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
			row.addView(new ImageView(activity), new LinearLayout.LayoutParams(size, size));
			TextView text = new TextView(activity);
			text.setPadding(16, 0, 0, 0);
			row.addView(text);
		}
		TopUser user = (TopUser) users.get(position);
		// These lookups depend on the child order fixed when the row was built: image first, text
		// second.
		ImageView avatar = (ImageView) row.getChildAt(0);
		if (TextUtils.isEmpty(user.portrait)) {
			// Gender 1 gets the men's default; any other value gets the women's.
			avatar.setImageResource(user.gender == 1 ? R.drawable.kk_default_avatar_big_men
					: R.drawable.kk_default_avatar_big_women);
		} else {
			avatarLoader.loadImage(user.portrait, avatar);
		}
		((TextView) row.getChildAt(1)).setText((position + 1) + ". " + user.nickname + "  ❤x"
				+ AppUtils.formatCount(user.rewardCount));
		return row;
	}
}
