package com.galmeto.meshow.main.rank;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: closes the rank list.
 */
final class BackClickListener implements View.OnClickListener {
	private Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
