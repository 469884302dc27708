package com.galmeto.meshow.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The room's notice of a lucky star won: who won it and with which gift, and how many.
 */
public final class LuckyStarGiftLayout extends TextView {
	public LuckyStarGiftLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setData(int count, String winner, String giftName) {
		setText(winner + " " + giftName + " x" + count);
		setVisibility(View.VISIBLE);
	}
}
