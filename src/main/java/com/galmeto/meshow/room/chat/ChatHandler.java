package com.galmeto.meshow.room.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Adds the ChatItems queued by ChatAdapter.enqueueMessage (what 1) on the main thread, keeping
 * at most MAX_LINES lines, and redraws the list.
 */
final class ChatHandler extends Handler {
	static final int MAX_LINES = 200;
	private ChatAdapter adapter;

	ChatHandler(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1 || msg.obj == null) {
			return;
		}
		synchronized (adapter.lock) {
			adapter.messages.add(msg.obj);
			while (adapter.messages.size() > MAX_LINES) {
				((ChatItem) adapter.messages.remove(0)).clear();
			}
			adapter.count = adapter.messages.size();
		}
		adapter.notifyDataSetChanged();
	}
}
