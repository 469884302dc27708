package com.galmeto.meshow.dynamic;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the comment box brings the keyboard back in place of the emoticon grid.
 */
final class CommentTouchListener implements View.OnTouchListener {
	private MessageDetailedImage activity;

	CommentTouchListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.emoView.hide();
		return false;
	}
}
