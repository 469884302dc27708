package com.galmeto.meshow.room;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: closes the screen.
 */
final class BackClickListener implements View.OnClickListener {
	private Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
