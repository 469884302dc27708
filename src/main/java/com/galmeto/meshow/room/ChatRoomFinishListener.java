/*
 * Dialog button handler that finishes the ChatRoom activity without dismissing the dialog itself
 * first.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChatRoomFinishListener implements DialogInterface.OnClickListener {
	private ChatRoom chatRoom;

	ChatRoomFinishListener(ChatRoom chatRoom) {
		this.chatRoom = chatRoom;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		chatRoom.finish();
	}

}
