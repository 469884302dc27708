package com.galmeto.meshow.room.chat;

import android.view.View;

final class ReceiverClickSpan extends ColoredClickSpan {
	
	/** perform click action on the receiver name */
	private ChatSpannableItem owner;

	/** the user name **/
	private String text;

	/** the user id **/
	private int position;
	
	ReceiverClickSpan(ChatSpannableItem owner, String text,int position) {
		super();
		this.owner = owner;
		this.text = text;
		this.position = position;
	}

	@Override
	public final void onClick(View widget) {
		super.onClick(widget);
		if (owner.listener != null) {
			owner.listener.onSpanClick(text, position);
		}
	}
}
