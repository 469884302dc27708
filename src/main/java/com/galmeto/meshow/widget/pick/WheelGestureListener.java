/*
 * Turns touch gestures into wheel scrolling. A touch down stops a running scroll; drags scroll by
 * the negated vertical distance; flings start the wheel's scroller and handler loop.
 */
package com.galmeto.meshow.widget.pick;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	private WheelView wheel;

	WheelGestureListener(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Returns true only when it stopped a scroll that was in progress.
		if (wheel.scrollingPerformed) {
			wheel.scroller.forceFinished(true);
			wheel.clearMessages();
			return true;
		}
		return false;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		wheel.startScrolling();
		wheel.doScroll((int) (-dy));
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
		// Absolute scroll position in pixels; item 3 at 40 px height with a 5 px offset gives 125.
		wheel.lastScrollY = (wheel.currentItem * wheel.getItemHeight() + wheel.scrollingOffset);
		// A cyclic wheel may fling almost without limit in both directions; otherwise the range
		// runs from 0 to the total height of all items.
		int max = wheel.isCyclic ? Integer.MAX_VALUE : (wheel.adapter.getItemsCount() * wheel.getItemHeight());
		int min = wheel.isCyclic ? -max : 0;
		// The velocity is negated to match the scroll direction and halved to slow the fling.
		wheel.scroller.fling(0, wheel.lastScrollY, 0, (int) (-vy) / 2, 0, 0, min, max);
		// Message 0 makes the handler snap the wheel with justify() when the fling ends.
		wheel.sendNextMessage(0);
		return true;
	}
}
