/*
 * Chat line holding a given piece of text, with any spans on it kept as appended. bindView sets it
 * on a TextView. GREEN_COLOR is shared with the guest and payment lines.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

public final class PlainTextMessage implements ChatItem {
	public static final int GREEN_COLOR = Color.parseColor("#7CB945");

	private SpannableStringBuilder text = new SpannableStringBuilder();

	public PlainTextMessage(final CharSequence message) {
		text.append(message);
	}

	@Override
	public final void bindView(final View view) {
		if (view != null) {
			((TextView) view).setText(text);
		}
	}

	@Override
	public final void clear() {
		text.clear();
	}

	@Override
	public final long getTimestamp() {
		return 0L;
	}

	@Override
	public final void setHighlighted(boolean highlighted) {

	}

	@Override
	public final boolean isHighlighted() {
		return false;
	}
}
