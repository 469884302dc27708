package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galmeto.meshow.R;

/**
 * A one-item menu for a PopLayer: the item (id rootfirst) and a cancel button; both clicks go to
 * clickListener, which tells them apart by id.
 */
public class PopupMenuItem extends LinearLayout implements View.OnClickListener {
	public View.OnClickListener clickListener;

	public PopupMenuItem(Context context, int textId) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		Button item = new Button(context);
		item.setId(R.id.rootfirst);
		item.setText(textId);
		item.setOnClickListener(this);
		addView(item);
		Button cancel = new Button(context);
		cancel.setText(R.string.kk_cancel);
		cancel.setOnClickListener(this);
		addView(cancel);
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}
}
