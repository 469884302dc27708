package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.util.AppUtils;

/**
 * The emoticon button: shows the emoticon grid in place of the keyboard, or hides it.
 */
final class ExpressionClickListener implements View.OnClickListener {
	private MessageDetailedImage activity;

	ExpressionClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.emoView.getVisibility() == View.VISIBLE) {
			activity.emoView.hide();
		} else {
			AppUtils.hideKeyboard(activity, activity.commentInput);
			activity.emoView.show();
		}
	}
}
