/*
 * Dialog button handler that dismisses the dialog and then finishes the ChatRoom activity, closing
 * the room screen.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChatRoomExitListener implements DialogInterface.OnClickListener {
	private ChatRoom chatRoom;

	ChatRoomExitListener(ChatRoom chatRoom) {
		this.chatRoom = chatRoom;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		chatRoom.finish();
	}

}
