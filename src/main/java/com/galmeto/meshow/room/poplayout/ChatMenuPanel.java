package com.galmeto.meshow.room.poplayout;

import android.content.Context;

import com.galmeto.meshow.room.chat.ChatTarget;

/**
 * The room's menu of what one can do with a user whose name was tapped in the chat (talk to them,
 * talk in private, give a gift, see the card); the UserPopup that shows it names the user, and the
 * MenuItemListener acts on target.
 */
public class ChatMenuPanel extends MenuPopup {
	/** The user the menu acts on, set by the UserPopup that shows it. */
	public ChatTarget target;

	public ChatMenuPanel(Context context, String[] items) {
		super(context, items);
	}
}
