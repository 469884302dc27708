package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.room.poplayout.NameCardPopup;

/**
 * A one-item menu for the pop layer; a tap on the item goes to clickListener.
 */
final class ActionMenu extends NameCardPopup {
	View.OnClickListener clickListener;

	ActionMenu(Context context, int textRes) {
		super(context);
		TextView item = new TextView(context);
		item.setText(textRes);
		item.setPadding(32, 32, 32, 32);
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});
		addView(item);
	}
}
