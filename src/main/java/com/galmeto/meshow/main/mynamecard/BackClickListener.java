package com.galmeto.meshow.main.mynamecard;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: closes the city picker with no city chosen.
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
