/*
 * Maps a type from 5 to 11 onto dialog code type minus 4, so 7 gives 3, then dismisses any dialog
 * in ChatRoom's mGiftBelongDialog and stores a new one for that code and the room id; other types
 * change nothing.
 */
package com.galmeto.meshow.room;

import com.galmeto.common.text.ApiRequests;

final class ChatRoomGiftDialogTask implements Runnable {
	private ChatRoom chatRoom;
	private int type;

	ChatRoomGiftDialogTask(ChatRoom chatRoom, int type) {
		this.chatRoom = chatRoom;
		this.type = type;
	}

	@Override
	public final void run() {
		int codeType = 0;
		switch (type) {
		case 5:
			codeType = 1;
			break;
		case 6:
			codeType = 2;
			break;
		case 7:
			codeType = 3;
			break;
		case 8:
			codeType = 4;
			break;
		case 9:
			codeType = 5;
			break;
		case 10:
			codeType = 6;
			break;
		case 11:
			codeType = 7;
			break;
		default:
			break;
		}
		if (codeType > 0) {
			if (chatRoom.mGiftBelongDialog != null) {
				chatRoom.mGiftBelongDialog.dismiss();
			}
			chatRoom.mGiftBelongDialog = ApiRequests.createGiftBelongDialog(chatRoom, codeType, chatRoom.roomId);
		}
	}

}
