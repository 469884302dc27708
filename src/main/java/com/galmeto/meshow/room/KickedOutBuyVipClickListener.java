package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.shop.Shop;

/**
 * Buy-VIP button of the kicked-out dialog: leaves the room for the shop (a VIP is not kicked).
 */
final class KickedOutBuyVipClickListener implements View.OnClickListener {
	private Dialog dialog;
	private Context context;
	private int roomId;

	KickedOutBuyVipClickListener(Dialog dialog, Context context, int roomId) {
		this.dialog = dialog;
		this.context = context;
		this.roomId = roomId;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		context.startActivity(new Intent(context, Shop.class).putExtra("roomId", roomId));
		((Activity) context).finish();
	}
}
