/*
 * List adapter that draws one rank row per RankUser: avatar, nickname, wealth badge, position
 * badge, formatted contribution and an optional lucky id. Data enters through updateItems, which
 * replaces the whole list and caches its size for getCount. getView reuses rows through a holder
 * and tags each clickable background with its position, so ItemClickListener can look the user up
 * again. Avatars load through a cached loader. release drops the context, cache and list, so the
 * adapter can't be used after it.
 */
package com.galmeto.meshow.main.rank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.model.RankUser;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.image.CachedImageLoader;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RankAdapter extends BaseAdapter {
	private final String logTag = RankAdapter.class.getSimpleName();
	/**
	 * Holds RankUser entries; ItemClickListener and getView index into it directly, so it must
	 * stay in step with itemCount.
	 */
	ArrayList items;
	private Context context;
	/**
	 * Size cached by updateItems; getCount returns this, not items.size().
	 */
	private int itemCount;
	private CachedImageLoader avatarLoader;
	/**
	 * Must be set before any row is clicked, since ItemClickListener calls it directly.
	 */
	UserCardOpener itemClickListener;
	/** Text color of lucky ids of type 1 */
	private static final int highlightColor = Color.parseColor("#ff6c00");
	private ImageCacheConfig cacheConfig;

	RankAdapter(Context ctx) {
		this.context = ctx;
		this.items = new ArrayList();

		// The avatar target size is 45 dp in pixels, e.g. 90 px at density 2.0.
		this.avatarLoader = new CachedImageLoader(this.context, (int) (45.0F * AppPaths.density));
		this.cacheConfig = new ImageCacheConfig("picture");
		this.cacheConfig.cacheSize = ApiRequests.getCacheSize(this.context);
		this.avatarLoader.setImageCache(ImageHelper.findOrCreateCache(ctx, this.cacheConfig));
	}

	/**
	 * The given list's elements are copied in, so the caller may clear its own list afterwards, as
	 * RoomRankList.onMessage does; a null list throws instead of clearing.
	 */
	final void updateItems(List list) {
		if (list == null) {
			throw new NullPointerException("can not add null rank list");
		}
		if (this.items != null) {
			this.items.clear();
		}

		String str1 = this.logTag;
		String ssize = "addList.size=" + list.size();
		this.items.addAll(list);
		this.itemCount = this.items.size();
		this.notifyDataSetChanged();
	}

	public final void setItemClickListener(UserCardOpener op) {
		this.itemClickListener = op;
	}

	@Override
	public int getCount() {
		return this.itemCount;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Binds by position into items; the holder keeps the child views, so reused rows skip
	 * findViewById.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.kk_room_rank_list_item, null);
			holder = new RankItemHolder(this);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.luckIdView = (TextView) convertView.findViewById(R.id.luck_id);
			holder.rankLevelView = (ImageView) convertView.findViewById(R.id.r_lv);
			holder.itemBackground = convertView.findViewById(R.id.item_bg);
			// One click listener per inflated row; it reads the position tag set below on each
			// bind, so recycled rows stay correct.
			holder.itemBackground.setOnClickListener(new ItemClickListener(this));
			holder.rankIndexView = (ImageView) convertView.findViewById(R.id.rank_idx);
			holder.moneyView = (TextView) convertView.findViewById(R.id.money_text);
			convertView.setTag(holder);
		} else {
			holder = (RankItemHolder) convertView.getTag();
		}

		// The tag is refreshed on every bind because a recycled row moves between positions.
		holder.itemBackground.setTag(R.string.kk_rank_idx_tag, position);
		RankUser user = (RankUser) this.items.get(position);
		// A null entry skips all binding for this row.
		if (user != null) {

			int defaultAvatarRes;
			// Gender 1 picks the male placeholder; any other value picks the female one.
			if (user.getGender() == 1) {
				defaultAvatarRes = R.drawable.kk_default_avatar_small_men;
			} else {
				defaultAvatarRes = R.drawable.kk_default_avatar_small_women;
			}

			if (TextUtils.isEmpty(user.getPortraitUrl())) {
				holder.avatarView.setImageResource(defaultAvatarRes);
			} else {
				// With a URL, the placeholder goes to the background so it shows until the loader
				// sets the image.
				holder.avatarView.setBackgroundResource(defaultAvatarRes);
				avatarLoader.loadImage(user.getPortraitUrl(), holder.avatarView);
			}

			holder.nameView.setText(" " + user.getNickname());
			// A result of -1 means no badge for this level, and the view is hidden.
			int badgeRes = AppUtils.getLevelIconRes(user.getRichLevel());
			if (badgeRes != -1) {
				holder.rankLevelView.setVisibility(View.VISIBLE);
				holder.rankLevelView.setImageResource(badgeRes);
			} else {
				holder.rankLevelView.setVisibility(View.GONE);
			}

			// The position badge depends only on list position; -1 again hides it.
			badgeRes = AppUtils.getRankIconRes(position);
			if (badgeRes != -1) {
				holder.rankIndexView.setVisibility(View.VISIBLE);
				holder.rankIndexView.setImageResource(badgeRes);
			} else {
				holder.rankIndexView.setVisibility(View.GONE);
			}

			// A contribution of 1 or less hides the amount.
			if (user.getContribution() > 1) {
				double money = user.getContribution();
				String moneyStr = "";
				Locale loc = this.context.getResources().getConfiguration().locale;
				// English splits by 1e9 and 1e6, rounded to two decimals: 2,345,678 gives
				// 2.345678, then round(234.5678)/100 = 2.35 plus the million string. The
				// comparisons are strict, so exactly 1,000,000 prints in full.
				if (loc.getLanguage().equals("en")) {
					if (money / 1000000000d > 1) {
						moneyStr = (double) Math.round(money / 1000000000d * 100.0) / 100.0 + this.context.getString(R.string.kk_rank_hundred_million);
					} else if (money / 1000000d > 1) {
						moneyStr = (double) Math.round(money / 1000000d * 100.0) / 100.0 + this.context.getString(R.string.kk_rank_million);
					} else {
						moneyStr = "" + user.getContribution();
					}
				} else {
					// Other locales: above 1e8 divide by 1e8; above 1e7 divide by 10,000, so
					// 12,345,678 gives 1234.57 plus the ten-thousand string; smaller amounts print
					// in full.
					if (money / 100000000d > 1) {
						moneyStr = (double) Math.round(money / 100000000d * 100.0) / 100.0 + this.context.getString(R.string.kk_rank_hundred_million);
					} else if (money / 10000000d > 1) {
						moneyStr = (double) Math.round(money / 10000d * 100.0) / 100.0 + this.context.getString(R.string.kk_rank_ten_thousand);
					} else {
						moneyStr = "" + user.getContribution();
					}
				}

				holder.moneyView.setText(moneyStr);
				holder.moneyView.setVisibility(View.VISIBLE);
			} else {
				holder.moneyView.setVisibility(View.GONE);
			}

			// Type 1 gets the highlight color and its icon. Type 2 gets red and an icon that
			// switches to the disabled one when the status is 0. Any other positive type hides the
			// view.
			if (user.getLuckyIdType() > 0) {
				holder.luckIdView.setVisibility(View.VISIBLE);
				holder.luckIdView.setText(" " + user.getLuckyId());
				int luckyType = user.getLuckyIdType();
				String str4 = this.logTag;
				String luckStr = "luckyType = " + luckyType;
				Drawable d;
				if (luckyType == 1) { // pretty
					holder.luckIdView.setTextColor(highlightColor);
					d = this.context.getResources().getDrawable(R.drawable.kk_icon_perrty);
					holder.luckIdView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
				} else if (luckyType == 2) {
					holder.luckIdView.setTextColor(Color.RED);
					int iconRes = R.drawable.kk_icon_zun;
					if (user.getLuckIdStatus() == 0) {
						iconRes = R.drawable.kk_icon_zun_disabled;
					}
					d = this.context.getResources().getDrawable(iconRes);
					holder.luckIdView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
				} else {
					holder.luckIdView.setVisibility(View.GONE);
				}
			} else {
				holder.luckIdView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Redraws with the current items without changing them.
	 */
	public final void refresh() {
		this.notifyDataSetChanged();
	}

	/**
	 * Empty hook; RoomRankList.onStop is its only caller.
	 */
	public static void doNothing() {

	}

	/**
	 * Clears the image cache and nulls the loader and list, so any later getView or updateItems
	 * would fail; RoomRankList detaches the adapter from the list before calling this.
	 */
	public final void release() {
		this.context = null;
		this.itemCount = 0;
		this.avatarLoader.getImageCache().clearCache();
		this.avatarLoader = null;
		if (this.items != null) {
			this.items.clear();
		}

		this.items = null;
	}
}
