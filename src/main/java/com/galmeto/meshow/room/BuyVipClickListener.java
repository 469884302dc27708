package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.shop.Shop;

/**
 * Buy-VIP button of the forced-exit dialog (tags 5 and 7): leaves the room for the shop.
 */
final class BuyVipClickListener implements DialogInterface.OnClickListener {
	private Context context;

	BuyVipClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		context.startActivity(new Intent(context, Shop.class).putExtra("roomId", ChatRoom.getRoomId((ChatRoom) context)));
		((Activity) context).finish();
	}
}
