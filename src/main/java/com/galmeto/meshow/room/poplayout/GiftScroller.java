package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The gift panel's row of gifts. It comes back where the user left it the last time the panel
 * was open; signing out (SettingManager) resets that to the start.
 */
public class GiftScroller extends HorizontalScrollView {
	private static int lastScrollX;

	public GiftScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void reset() {
		lastScrollX = 0;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(lastScrollX, 0);
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		lastScrollX = l;
	}
}
