package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.widget.TextView;

/**
 * A row of the chat list: a TextView that knows the ChatItem bound to it.
 */
public class ChatItemView extends TextView {
	private ChatItem item;

	public ChatItemView(Context context) {
		super(context);
	}

	public void setItem(ChatItem item) {
		this.item = item;
	}

	public ChatItem getItem() {
		return item;
	}
}
