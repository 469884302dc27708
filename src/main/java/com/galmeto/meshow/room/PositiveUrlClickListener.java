/*
 * Handles the dialog's positive button. It first hands a DialogResultCallback to the chat room's
 * setVideoMode; if that returns true, this listener does nothing more. Otherwise it dismisses the
 * dialog itself and, for a non-empty "positiveUrl", starts RoomActivities for result with the url
 * and the room id.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

final class PositiveUrlClickListener implements View.OnClickListener {
	/**
	 * These are package-visible so that DialogResultCallback can read the room, the dialog and the
	 * params.
	 */
	final ChatRoomHandler owner;
	final Dialog dialog;
	final HashMap params;

	PositiveUrlClickListener(final ChatRoomHandler handler,
			final Dialog dialog, final HashMap params) {
		owner = handler;
		this.dialog = dialog;
		this.params = params;
	}

	@Override
	public final void onClick(View view) {
		if (owner.chatRoom
				.setVideoMode(new DialogResultCallback(this)))
			return;
		String url = (String) params.get("positiveUrl");
		dialog.dismiss();
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(owner.chatRoom,
					RoomActivities.class);
			intent.putExtra("url", url);
			intent.putExtra("roomid", ChatRoom.getRoomId(owner.chatRoom));
			owner.chatRoom.startActivityForResult(intent, 4);
		}
	}
}
