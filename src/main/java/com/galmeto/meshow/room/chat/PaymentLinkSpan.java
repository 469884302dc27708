/*
 * Payment link of the entering-user line. On click it redraws and, if a handler was given, passes
 * the fixed payment address to its openUrl.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.meshow.room.chat.txt2html.EmoticonSource;

final class PaymentLinkSpan extends ColoredClickSpan {
	private EmoticonSource urlHandler;

	PaymentLinkSpan(final PaymentEnterMessage owner, final EmoticonSource handler) {
		urlHandler = handler;
	}

	@Override
	public final void onClick(final View widget) {
		super.onClick(widget);
		if (urlHandler != null) {
			 urlHandler.openUrl("http://www.streaming.example/payFromRoom");
		}
	}
}
