/*
 * Dialog button handler that dismisses the dialog, queues either a user task or a login task built
 * from SettingManager values on ChatRoom's requestSession, and then shows ChatRoom's loading
 * dialog when one is set.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.model.ApiRequest;

final class ChatRoomGiftSendListener implements DialogInterface.OnClickListener {
	private ChatRoom chatRoom;

	ChatRoomGiftSendListener(ChatRoom chatRoom) {
		this.chatRoom = chatRoom;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// Any value other than -1 logs in again with that platform and the uid. -1 falls back
		// to createLoginTask with getUp.
		if (SettingManager.getInstance().getOpenPlatform() != -1) {
			ApiRequest task = HttpTaskManager.getInstance().createUserTask(SettingManager.getInstance().getOpenPlatform(), SettingManager.getInstance().getUid());
			chatRoom.requestSession.addTask(task);
		} else {
			ApiRequest task = HttpTaskManager.getInstance().createLoginTask(SettingManager.getInstance().getUp());
			chatRoom.requestSession.addTask(task);
		}

		// A null loadingDialog only skips the indicator; the task queued above is unaffected.
		if (chatRoom.loadingDialog != null) {
			chatRoom.loadingDialog.show();
		}
	}

}
