package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.common.text.ApiRequests;

/**
 * Login button of the forced-exit dialog (tags 4 and 6): opens the login as the room's login link
 * does, and leaves the room.
 */
final class LoginClickListener implements DialogInterface.OnClickListener {
	private Context context;
	private int roomId;

	LoginClickListener(Context context, int roomId) {
		this.context = context;
		this.roomId = roomId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ApiRequests.openUrlFromRoom((Activity) context, "http://www.service.example/loginFromRoom", roomId);
		((Activity) context).finish();
	}
}
