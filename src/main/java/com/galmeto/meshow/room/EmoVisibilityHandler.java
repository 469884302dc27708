/*
 * Changes the emoticon view's visibility when a message arrives: what 1 shows it, what 2 sets it
 * to GONE, and other codes are ignored.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class EmoVisibilityHandler extends Handler {

	private RoomEmoView emoView;

	EmoVisibilityHandler(RoomEmoView emoView) {
		this.emoView = emoView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			emoView.setVisibility(View.VISIBLE);
			break;
		case 2:
			emoView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
