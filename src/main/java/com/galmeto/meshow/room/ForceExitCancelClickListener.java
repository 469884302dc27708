package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.common.text.ApiRequests;

/**
 * Cancel button of the generic forced-exit dialog: opens forceCancelUrl when there is one and
 * leaves the room.
 */
final class ForceExitCancelClickListener implements View.OnClickListener {
	private Dialog dialog;
	private Context context;
	private CharSequence url;
	private int roomId;

	ForceExitCancelClickListener(Dialog dialog, Context context, CharSequence url, int roomId) {
		this.dialog = dialog;
		this.context = context;
		this.url = url;
		this.roomId = roomId;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (!TextUtils.isEmpty(url)) {
			ApiRequests.openUrlFromRoom((Activity) context, url.toString(), roomId);
		}
		((Activity) context).finish();
	}
}
