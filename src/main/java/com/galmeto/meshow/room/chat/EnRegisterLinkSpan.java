/*
 * Register link of the English guest line. On click it redraws and, if a handler was given, passes
 * the fixed register address to its openUrl.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.meshow.room.chat.txt2html.EmoticonSource;

final class EnRegisterLinkSpan extends ColoredClickSpan {
	private EmoticonSource urlHandler;

	EnRegisterLinkSpan(final GuestEnterMessage owner,
			final EmoticonSource handler) {
		urlHandler = handler;
	}

	@Override
	public final void onClick(final View widget) {
		super.onClick(widget);
		if (urlHandler != null) {
			urlHandler.openUrl("http://www.service.example/registerFromRoom");
		}
	}
}
