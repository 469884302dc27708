/*
 * Builds the spannable chat line for a user who enters the room: an optional star or VIP icon, the
 * clickable nickname, an optional car name and a closing localized phrase. When a car is given,
 * its image loads through ChatUtils.loadImage with this object as the callback. onSuccess then
 * inserts the icon after the car name and pushes the text to the view stored by bindView.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.shop.Car;

public class CarEnterMessage implements ImageLoadCallback, ChatItem {
	private static final String TAG = CarEnterMessage.class.getSimpleName();
	private static final int GOLD_COLOR = Color.parseColor("#FFC240");

	private SpannableStringBuilder text = new SpannableStringBuilder();
	private Car car;
	private boolean highlighted;
	/**
	 * Set by bindView; it is null when the last view was not a ChatItemView, and then a late car
	 * icon changes text but is not shown.
	 */
	private ChatItemView itemView;
	/**
	 * Read by UserNameClickSpan at click time; when it is null, a tap only redraws the view.
	 */
	OnSpanClickListener listener;

	public CarEnterMessage(final Context context, final ChatTarget target, final Car car,
			final boolean isStar) {
		// i is where the nickname span starts: 0 with no prefix, 3 after a VIP placeholder, or 4
		// plus the star phrase length.
		int i = 0;
		this.car = car;
		if (isStar) {
			// ImageSpan draws over these four placeholder characters (0..4); flag 33 is
			// SPAN_EXCLUSIVE_EXCLUSIVE.
			text.append("star");
			BitmapDrawable drawable = (BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.kk_gift_star);
            drawable.setBounds(0, 0, (int) (19.0f * AppPaths.density),
                    (int) (17.0f * AppPaths.density));
            text.setSpan(new ImageSpan(drawable), i, 4, 33);
			i = 4;
			String starText = context.getString(R.string.kk_gift_star_str);
			text.append(starText);
			int starLength = starText.length();
			// Example: with a 5-character star phrase, gold covers 4..9 and i becomes 9.
			text.setSpan(new ForegroundColorSpan(GOLD_COLOR), i, starLength + i, 33);
			i += starLength;
		} else if (target.vipType > 0) {
			// Only these two vipType values add an icon; any other positive value leaves i at 0.
			switch (target.vipType) {
			case 100001: {
				text.append("vip");
				BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(
						R.drawable.kk_senior_vip_icon);
				drawable.setGravity(Gravity.CENTER);
                drawable.setBounds(0, 0, (int) (AppPaths.density * 13.0f),
                        (int) (AppPaths.density * 18.0f));
				text.setSpan(new ImageSpan(drawable), 0, 3, 33);
				i = 3;
				break;
			}

			case 100002: {
				text.append("vip");
				BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(
						R.drawable.kk_common_vip_icon);
				drawable.setGravity(Gravity.CENTER);
                drawable.setBounds(0, 0, (int) (AppPaths.density * 13.0f),
                        (int) (AppPaths.density * 18.0f));
				text.setSpan(new ImageSpan(drawable), 0, 3, 33);
				i = 3;
				break;
			}
			}
		}
		// The target itself is changed, so UserNameClickSpan later reports the id text as the
		// nickname.
		if (target.nickname == null) {
			target.nickname = String.valueOf(target.userId);
		}
		int j = target.nickname.length();
		text.append(target.nickname);
		// Example: after a VIP prefix, a 5-character name gets the click span over 3..8.
		text.setSpan(new UserNameClickSpan(this, target), i, j + i, 33);
		if (car != null) {
			String carText = context.getString(R.string.kk_draive_car) + " ";
			text.append(carText);
			text.append(car.name);
			ChatUtils.loadImage(car.imageUrl, this);
		}
		text.append(context.getString(R.string.kk_user_in));
	}

	public final void setListener(final OnSpanClickListener spanClickListener) {
		listener = spanClickListener;
	}

	@Override
	public final void bindView(final View view) {
		if ((view == null) || (!(view instanceof ChatItemView))) {
			itemView = null;
		} else {
			itemView = (ChatItemView) view;
			itemView.setText(text);
		}
	}

	@Override
	public final void clear() {
		text.clear();
	}

	@Override
	public final void onSuccess(final Bitmap bitmap) {
		String tag = TAG;
		StringBuilder logMessage = new StringBuilder()
				.append("onDownlodComplete ").append(bitmap);
		if (bitmap != null) {
			// lastIndexOf is used because the car name is appended after the nickname; -1, for
			// example after clear(), skips the insert.
			int index = text.toString().lastIndexOf(car.name);
			if (index != -1) {
				// the car icon goes right after the car name
				index += car.name.length();
				// Three placeholder characters carry the icon, scaled to bitmap size / 1.5 *
				// density; a 60x30 bitmap at density 2 draws 80x40.
				text.insert(index, "car");
				BitmapDrawable carIcon = new BitmapDrawable(bitmap);
				carIcon.setBounds(0, 0, (int) (bitmap.getWidth() / 1.5F * AppPaths.density),
						(int) (bitmap.getHeight() / 1.5F * AppPaths.density));
				text.setSpan(new ImageSpan(carIcon), index, (index + 3), 33);
				if (itemView != null)
					itemView.setText(text);
			}
		}
	}

	@Override
	public final void onError(final int errorCode) {
		String tag = TAG;
		StringBuilder logMessage = new StringBuilder()
				.append("onDownlodError ").append(-1);
	}

	@Override
	public final long getTimestamp() {
		return 0L;
	}

	@Override
	public final void setHighlighted(final boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public final boolean isHighlighted() {
		return highlighted;
	}

}
