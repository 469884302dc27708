/*
 * When its popup closes, marks the chat room's gift panel as no longer open.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

final class RoomDismissListener implements PopupWindow.OnDismissListener {
	private ChatRoomHandler owner;

	RoomDismissListener(final ChatRoomHandler handler) {
		owner = handler;
	}

	@Override
	public final void onDismiss() {
		ChatRoom.setGiftPanelOpen(owner.chatRoom, false);
		ChatRoom.getTag(owner.chatRoom);
	}
}
