package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list of choices shown in the room's PopLayer, one line each; a tap tells the
 * MenuItemListener the line's index. The offsets place the list on the screen.
 */
public class MenuPopup extends LinearLayout implements View.OnClickListener {
	private MenuItemListener listener;

	public MenuPopup(Context context, String[] items) {
		super(context);
		setOrientation(VERTICAL);
		for (int i = 0; i < items.length; i++) {
			TextView item = new TextView(context);
			item.setText(items[i]);
			item.setTag(i);
			item.setTextColor(Color.WHITE);
			item.setBackgroundColor(0xFF3A2F6B);
			item.setPadding(24, 16, 24, 16);
			item.setOnClickListener(this);
			addView(item);
		}
	}

	public void setOffsetX(int x) {
		setPadding(Math.max(x, 0), getPaddingTop(), 0, getPaddingBottom());
	}

	public void setOffsetY(int y) {
		setPadding(getPaddingLeft(), Math.max(y, 0), 0, getPaddingBottom());
	}

	public void setOnItemSelectedListener(MenuItemListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onMenuItemSelected((Integer) v.getTag());
		}
	}
}
