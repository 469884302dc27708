package com.galmeto.meshow.dynamic;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the reply box brings the keyboard back in place of the emoticon grid.
 */
final class InputTouchListener implements View.OnTouchListener {
	private MessageDetailedImage activity;

	InputTouchListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.emoView.hide();
		return false;
	}
}
