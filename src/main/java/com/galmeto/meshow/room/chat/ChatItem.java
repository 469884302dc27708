package com.galmeto.meshow.room.chat;

import android.view.View;

/**
 * One line of the room's chat list: it binds its text to the row's view.
 */
public interface ChatItem {
	void bindView(View view);

	void clear();

	long getTimestamp();

	void setHighlighted(boolean highlighted);

	boolean isHighlighted();
}
