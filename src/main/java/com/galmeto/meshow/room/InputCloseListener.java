/*
 * Click handler that hides the soft keyboard for the focused view and then finishes the
 * RoomActivities screen.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class InputCloseListener implements View.OnClickListener {
	private RoomActivities activities;

	InputCloseListener(RoomActivities activities) {
		this.activities = activities;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activities.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token, so hiding is skipped; HIDE_NOT_ALWAYS
		// leaves a keyboard that was shown with SHOW_FORCED.
		if (imm.isActive() && activities.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activities.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		activities.finish();
	}

}
