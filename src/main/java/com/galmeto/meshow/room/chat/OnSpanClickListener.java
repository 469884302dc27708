/*
 * Receives taps on chat spans as a string and an int, for example a nickname and a user id.
 */
package com.galmeto.meshow.room.chat;

public interface OnSpanClickListener {
	public abstract void onSpanClick(final String url, final int type);
}
