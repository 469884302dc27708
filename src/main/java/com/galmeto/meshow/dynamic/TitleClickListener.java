package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * The title: back to the top of the list.
 */
final class TitleClickListener implements View.OnClickListener {
	private UserDynamicList activity;

	TitleClickListener(UserDynamicList activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.listView.setSelection(0);
	}
}
