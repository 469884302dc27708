/*
 * Click handler for an icon on ChatRoom's guideOverlay: it calls the cell first-hint setter with
 * false when AppUtils reports a slow mobile link and the wifi one otherwise, removes the icon from
 * the overlay, then updates the gift hit button.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.util.AppUtils;

final class ChatRoomGiftIconRemover implements View.OnClickListener {
	private ChatRoom chatRoom;
	private ImageView iconView;

	ChatRoomGiftIconRemover(ChatRoom chatRoom, ImageView iconView) {
		this.chatRoom = chatRoom;
		this.iconView = iconView;
	}

	@Override
	public final void onClick(View v) {
		if (AppUtils.isLowSpeedMobile(this.chatRoom)) {
			SettingManager.getInstance().disableCellPlayModeFirstHint(false);
		} else {
			SettingManager.getInstance().disableWifiPlayModeFirstHint(false);
		}
		chatRoom.guideOverlay.removeView(iconView);

		chatRoom.updateGiftHitButton();
	}

}
