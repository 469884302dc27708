package com.galmeto.meshow.room.poplayout;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.ChatTarget;

/**
 * The popup of a user tapped in the room's chat: their name over the room's ChatMenuPanel, which
 * then acts on this user.
 */
public class UserPopup extends NameCardPopup {
	private final ChatTarget user;

	public UserPopup(ChatRoom room, String name, int userId) {
		super(room);
		user = new ChatTarget(userId, name);
		TextView title = new TextView(room);
		title.setText(name);
		title.setTextColor(Color.BLACK);
		title.setPadding(24, 16, 24, 16);
		addView(title);
	}

	public void setMenuPanel(ChatMenuPanel panel) {
		if (panel.getParent() instanceof ViewGroup) {
			((ViewGroup) panel.getParent()).removeView(panel);
		}
		panel.target = user;
		addView(panel);
	}
}
