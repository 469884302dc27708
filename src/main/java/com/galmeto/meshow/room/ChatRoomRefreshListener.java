/*
 * Dialog button handler that dismisses the dialog, reconnects ChatRoom's room socket and then
 * shows the room's loading dialog when one is set.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChatRoomRefreshListener implements DialogInterface.OnClickListener {
	private ChatRoom chatRoom;

	ChatRoomRefreshListener(ChatRoom chatRoom) {
		this.chatRoom = chatRoom;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		chatRoom.connectToRoomSocket();

		if (chatRoom.loadingDialog != null) {
			chatRoom.loadingDialog.show();
		}
	}

}
