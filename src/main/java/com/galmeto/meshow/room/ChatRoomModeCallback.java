/*
 * ExitCallback that opens the song choice in ChatRoom only when the result flag is true; false
 * does nothing.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.mode.ExitCallback;

final class ChatRoomModeCallback implements ExitCallback {

	private ChatRoom chatRoom;

	ChatRoomModeCallback(ChatRoom chatRoom) {
		this.chatRoom = chatRoom;
	}

	@Override
	public final void onResult(boolean isSet) {
		if (isSet) {
			chatRoom.openChoiceSong();
		}
	}

}
