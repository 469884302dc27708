/*
 * On click, removes any pending message 256 from the room's handler and dismisses the room's pop
 * layer, each only when present.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.util.AppUtils;

final class MessageClearClickListener implements View.OnClickListener {
	private ChatRoom room;

	MessageClearClickListener(final ChatRoom chatRoom) {
		room = chatRoom;
	}

	@Override
	public final void onClick(View view) {
		// Each getter is called again for the call, and is null-checked first.
		if (ChatRoom.getHandler(room) != null)
			ChatRoom.getHandler(room).removeMessages(256);
		ChatRoom.getRoomId(room);
		AppUtils.doNothing();
		if (ChatRoom.getPopLayer(room) != null)
			ChatRoom.getPopLayer(room).dismiss();
	}
}
