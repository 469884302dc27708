/*
 * Clickable nickname span. On click it reports the user's nickname and userId to the
 * CarEnterMessage's listener, doing nothing more when none is set.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

final class UserNameClickSpan extends ColoredClickSpan {
	private CarEnterMessage owner;
	private ChatTarget user;

	UserNameClickSpan(final CarEnterMessage owner, final ChatTarget user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	public final void onClick(final View widget) {
		super.onClick(widget);
		if (owner.listener != null) {
			owner.listener.onSpanClick(user.nickname, user.userId);
		}
	}
}
