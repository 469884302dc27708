package com.jallelio.ui.view.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallelio.R;

/**
 * The header of a pull-to-refresh view: what to do now (pull, release, loading) and, in
 * R.id.time_text, the time of the last refresh that the screens write.
 */
public class LoadingLayout extends LinearLayout {
	private final TextView label;

	public LoadingLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		addView(label);
		TextView time = new TextView(context);
		time.setId(R.id.time_text);
		time.setGravity(Gravity.CENTER);
		addView(time);
		reset();
	}

	public void reset() {
		label.setText(R.string.header_hint_normal);
	}

	public void releaseToRefresh() {
		label.setText(R.string.header_hint_ready);
	}

	public void refreshing() {
		label.setText(R.string.header_hint_loading);
	}
}
