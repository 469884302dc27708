/*
 * Shows a TextView in a PopupWindow centred at the top of the activity's decor view. show makes a
 * new window each time, setText changes the one shared text view, and dismiss closes the window
 * and forgets it.
 */
package com.galmeto.meshow.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short tip shown over the top of a screen until it is dismissed.
 */
public class TipPopup {
	private final Activity activity;
	private final TextView textView;
	private PopupWindow window;

	public TipPopup(Activity activity) {
		this.activity = activity;
		textView = new TextView(activity);
		textView.setBackgroundColor(Color.parseColor("#CC3A2F6B"));
		textView.setTextColor(Color.WHITE);
		// The padding values are raw pixels, not dp.
		textView.setPadding(16, 8, 16, 8);
	}

	public void show() {
		// On a finishing activity nothing is shown and window keeps whatever it held.
		if (activity.isFinishing()) {
			return;
		}
		window = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup's own background is transparent, so only the text view's background colour
		// shows.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void setText(int resId) {
		textView.setText(resId);
	}

	public void dismiss() {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
		// Clearing the field makes a second dismiss do nothing.
		window = null;
	}
}
