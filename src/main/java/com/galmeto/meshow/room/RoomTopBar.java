package com.galmeto.meshow.room;

import android.view.View;

/**
 * The room's top bar (name, anchor, buttons); collapsed while it is hidden.
 */
final class RoomTopBar {
	private final View bar;

	RoomTopBar(View bar) {
		this.bar = bar;
	}

	boolean isCollapsed() {
		return bar.getVisibility() != View.VISIBLE;
	}
}
