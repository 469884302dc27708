package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The bottom panel of a post's operation (delete or report, the text given) with a cancel button;
 * the operation goes to listener.
 */
final class OperationPopup extends LinearLayout implements View.OnClickListener {
	View.OnClickListener listener;

	private Button operation;

	OperationPopup(Activity activity, int textId) {
		super(activity);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		operation = new Button(activity);
		operation.setText(textId);
		operation.setOnClickListener(this);
		addView(operation);
		Button cancel = new Button(activity);
		cancel.setText(com.galmeto.meshow.R.string.kk_cancel);
		cancel.setOnClickListener(this);
		addView(cancel);
	}

	@Override
	public void onClick(View v) {
		if (v == operation && listener != null) {
			listener.onClick(v);
		} else {
			((MessageDetailedImage) getContext()).reportPopup.dismiss();
		}
	}
}
