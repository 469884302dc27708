package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.common.text.ApiRequests;

/**
 * Positive button of the generic forced-exit dialog: opens forcePositiveUrl when there is one,
 * as the room opens its links, and leaves the room. Tag 13 is a notice only: it stays.
 */
final class ForceExitPositiveClickListener implements View.OnClickListener {
	private Dialog dialog;
	private Context context;
	private CharSequence url;
	private int roomId;
	private int forceTag;

	ForceExitPositiveClickListener(Dialog dialog, Context context, CharSequence url, int roomId, int forceTag) {
		this.dialog = dialog;
		this.context = context;
		this.url = url;
		this.roomId = roomId;
		this.forceTag = forceTag;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (!TextUtils.isEmpty(url)) {
			ApiRequests.openUrlFromRoom((Activity) context, url.toString(), roomId);
		}
		if (forceTag != 13) {
			((Activity) context).finish();
		}
	}
}
