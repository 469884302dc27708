package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.AppUtils;

/**
 * The room's video area: the anchor's picture, and the gift effects played over it.
 */
public class RoomVideoChatLayout extends FrameLayout {
	/** How long a gift effect shows, per count. */
	private static final long EFFECT_MS = 3000;

	private final ImageView effectView;

	public RoomVideoChatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		effectView = new ImageView(context);
		effectView.setVisibility(View.GONE);
		addView(effectView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** Lays the area out again, after its mode or size changed. */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	/**
	 * Plays a gift's effect: its picture at url, fetched into the gift cache, shown over the video
	 * count times as long as one effect. Type 5 (the most luxurious) shows twice as long.
	 */
	public void showGiftEffect(int type, final int count, final String url) {
		final long duration = EFFECT_MS * count * (type == 5 ? 2 : 1);
		new Thread() {
			@Override
			public void run() {
				String path = AppPaths.giftPath + Integer.toHexString(url.hashCode());
				final Bitmap bitmap = AppUtils.downloadFile(url, path) == 0 ? BitmapFactory.decodeFile(path) : null;
				if (bitmap == null) {
					return;
				}
				post(new Runnable() {
					@Override
					public void run() {
						effectView.setImageBitmap(bitmap);
						effectView.setVisibility(View.VISIBLE);
						removeCallbacks(hideEffect);
						postDelayed(hideEffect, duration);
					}
				});
			}
		}.start();
	}

	private final Runnable hideEffect = new Runnable() {
		@Override
		public void run() {
			effectView.setVisibility(View.GONE);
		}
	};
}
