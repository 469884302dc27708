package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.chat.ChatTarget;

/**
 * The action buttons of a member row, told apart by their tags: 1 chat with the member (public,
 * in the chat bar), 6 the member's card (NameCard). The row's position is under the tag
 * kk_room_men_pos_tag.
 */
final class MemActionClickListener implements View.OnClickListener {
	private RoomMemAdapter adapter;

	MemActionClickListener(RoomMemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Object pos = v.getTag(R.string.kk_room_men_pos_tag);
		ChatTarget member = pos instanceof Integer ? adapter.getMember((Integer) pos) : null;
		if (member == null || !(ChatRoom.currentActivity instanceof ChatRoom)) {
			return;
		}
		ChatRoom room = (ChatRoom) ChatRoom.currentActivity;
		switch ((Integer) v.getTag()) {
		case 1:
			room.addRecentChatTarget(member);
			room.chatBar.setPrivateTarget(room.getChatTo(), 0);
			room.setTab(ChatRoom.TAB_PUBLIC);
			break;
		case 6:
			room.showNameCard(member.userId);
			break;
		default:
			break;
		}
	}
}
