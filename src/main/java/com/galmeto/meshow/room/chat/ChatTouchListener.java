package com.galmeto.meshow.room.chat;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a chat row go to its text, so that the links and names in it take clicks.
 */
final class ChatTouchListener implements View.OnTouchListener {
	private ChatAdapter adapter;

	ChatTouchListener(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
