package com.galmeto.meshow.dynamic;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.meshow.util.AppUtils;

/**
 * Touching the comment list puts the keyboard and the emoticon grid away.
 */
final class ListTouchListener implements View.OnTouchListener {
	private MessageDetailedImage activity;

	ListTouchListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		AppUtils.hideKeyboard(activity, activity.commentInput);
		activity.emoView.hide();
		return false;
	}
}
