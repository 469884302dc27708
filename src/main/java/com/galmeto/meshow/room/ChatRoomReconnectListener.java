/*
 * Dialog button handler that dismisses the dialog and reconnects ChatRoom's room socket, without
 * showing any loading indicator.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChatRoomReconnectListener implements DialogInterface.OnClickListener {
	private ChatRoom chatRoom;

	ChatRoomReconnectListener(ChatRoom chatRoom) {
		this.chatRoom = chatRoom;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		chatRoom.connectToRoomSocket();
	}

}
