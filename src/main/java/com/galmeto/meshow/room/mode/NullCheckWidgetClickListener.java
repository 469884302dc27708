package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.widget.PopupWidget;

/**
 * Creates the owner's popupWidget on the first click. Later clicks leave it unchanged.
 */
final class NullCheckWidgetClickListener implements View.OnClickListener {
	private MultiChatLayout owner;
	
	NullCheckWidgetClickListener(MultiChatLayout multi) {
		owner = multi;
	}

	@Override
	public final void onClick(View v) {
		if (owner.popupWidget == null) {
			owner.popupWidget = new PopupWidget();
		}
	}
}
