package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1, sent a moment after a photo is added: scrolls the album to its end, where the new
 * photo is.
 */
final class RefreshHandler extends Handler {
	private NameCard card;

	RefreshHandler(NameCard namecard) {
		card = namecard;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && card.photoScroller != null) {
			card.photoScroller.fullScroll(View.FOCUS_RIGHT);
		}
	}
}
