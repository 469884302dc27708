package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * The title bar's back button: leaves the screen the way the back key does (the detail hands its
 * totals to the caller there).
 */
final class BackClickListener implements View.OnClickListener {
	private Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.finish();
	}
}
