package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.room.chat.ChatTarget;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The action buttons of a member row, told apart by their tags: 1 chat with the member (public,
 * in the chat bar), 2 give the member a gift (the gift panel, addressed to them), 3 put the member
 * out of the room (the owner's; the socket's 10010205), 4 mute the member (the owner's; 10010204),
 * 5 report the member in this room (10003016),
 * 6 the member's card (NameCard). The row's
 * position is under the tag kk_room_men_pos_tag.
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
		case 2:
			room.addRecentChatTarget(member);
			room.chatBar.setPrivateTarget(room.getChatTo(), 0);
			room.setTab(ChatRoom.TAB_PUBLIC);
			room.onGiftBtnClick(v);
			break;
		case 3:
		case 4:
			try {
				room.getSocketManager().send(new JSONObject().put("MsgTag", (Integer) v.getTag() == 3 ? 10010205 : 10010204)
						.put("userId", member.userId)
						.put("platform", 2).put("softVersion", 10027).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 5:
			HttpTaskManager.getInstance().createReportNoPayloadTask(member.userId, ChatRoom.getRoomId(room));
			break;
		case 6:
			room.showNameCard(member.userId);
			break;
		default:
			break;
		}
	}
}
