package com.galmeto.meshow.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.galmeto.meshow.model.LuckyStarInfo;

/**
 * The room's bar of the lucky-star gift closest to its star.
 */
public final class LuckyStarProgressBar extends ProgressBar {
	public LuckyStarProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}

	void reset() {
		setProgress(0);
	}

	void setInfo(LuckyStarInfo info) {
		setProgress((int) (info.getProgress() * 100));
	}
}
