/*
 * Clickable span that, after the base redraw, passes its url and type to the owner's listener as
 * read at click time, so a listener set later still applies.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

final class UrlClickSpan extends ColoredClickSpan {
	private ChatSpannableItem owner;
	private String url;
	private int type;

	UrlClickSpan(final ChatSpannableItem owner, final String url, final int type) {
		this.owner = owner;
		this.url = url;
		this.type = type;
	}

	@Override
	public final void onClick(final View widget) {
		super.onClick(widget);
		if (owner.listener != null) {
			owner.listener.onSpanClick(url, type);
		}
	}
}
