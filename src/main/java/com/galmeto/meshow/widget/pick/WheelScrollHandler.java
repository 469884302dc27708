/*
 * Advances the wheel's scroller once per message, applies the pixel change through doScroll, and
 * posts itself again until the scroller finishes. It then calls justify() for message 0 or
 * finishScrolling() for any other message.
 */
package com.galmeto.meshow.widget.pick;

import android.os.Handler;
import android.os.Message;

final class WheelScrollHandler extends Handler {

	private WheelView wheel;

	WheelScrollHandler(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public final void handleMessage(Message message) {
		wheel.scroller.computeScrollOffset();
		int currY = wheel.scroller.getCurrY();
		// lastScrollY holds the previous position, so each step scrolls only by the distance moved
		// since the last message.
		int delta = wheel.lastScrollY - currY;
		wheel.lastScrollY = currY;
		if (delta != 0) {
			wheel.doScroll(delta);
		}
		// The scroller is stopped as soon as it reaches its final Y.
		if (Math.abs(currY - wheel.scroller.getFinalY()) <= 0) {
			wheel.scroller.getFinalY();
			wheel.scroller.forceFinished(true);
		}
		if (!wheel.scroller.isFinished()) {
			// The same message code is sent again, so the final branch chosen matches the message
			// that started the loop.
			wheel.scrollHandler.sendEmptyMessage(message.what);
		} else if (message.what == 0) {
			wheel.justify();
		} else {
			wheel.finishScrolling();
		}
	}
}
