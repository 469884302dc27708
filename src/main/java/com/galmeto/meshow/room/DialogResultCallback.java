/*
 * Handles the answer to an exit confirmation raised from the dialog's positive button. It always
 * dismisses that dialog. Only when the user confirmed and params holds a non-empty "positiveUrl"
 * does it start RoomActivities for result, with that url and the room id.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.text.TextUtils;

import com.galmeto.meshow.room.mode.ExitCallback;

final class DialogResultCallback implements ExitCallback {
	private PositiveUrlClickListener owner;

	DialogResultCallback(final PositiveUrlClickListener listener) {
		owner = listener;
	}

	@Override
	public final void onResult(boolean confirmed) {
		// This reaches the dialog, params and chat room through the PositiveUrlClickListener that
		// created it.
		owner.dialog.dismiss();
		if (confirmed) {
			String url = (String) owner.params
					.get("positiveUrl");
			if (!TextUtils.isEmpty(url)) {
				Intent intent = new Intent(
						owner.owner.chatRoom,
						RoomActivities.class);
				intent.putExtra("url", url);
				intent.putExtra("roomid",
						ChatRoom.getRoomId(owner.owner.chatRoom));
				owner.owner.chatRoom.startActivityForResult(
						intent, 4);
			}
		}
	}
}
