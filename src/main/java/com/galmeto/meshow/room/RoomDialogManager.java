package com.galmeto.meshow.room;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.AppUtils;

/**
 * The room's questions to the user that lead elsewhere: a recharge when the coins are short.
 */
final class RoomDialogManager {
	final ChatRoom room;

	RoomDialogManager(ChatRoom room) {
		this.room = room;
	}

	/** Too few coins: offers the payment screen (PaymentClickListener). */
	void showNotEnoughMoney() {
		ChatRoom.setGiftDialog(room, AppUtils.showTwoButtonDialog(room, room.getString(R.string.app_name),
				room.getString(R.string.kk_not_enough_money), room.getString(R.string.kk_give_money),
				new PaymentClickListener(this), room.getString(R.string.kk_cancel), null, true));
	}
}
