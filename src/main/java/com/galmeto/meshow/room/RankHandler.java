/*
 * Switches the star rank screen between its states on the handler's thread by msg.what. Only what
 * 2 shows the list and refreshes its adapter. Any other value shows the loading view with arg1
 * used as a string resource id. Only what 1 also shows the progress spinner.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The star rank screen's states: 1 loading (arg1 the text), 2 the list, 3 a message (arg1).
 */
final class RankHandler extends Handler {
	private RoomStarRankActivity activity;

	RankHandler(RoomStarRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive while the screen has no list view are dropped.
		if (activity.listView == null) {
			return;
		}
		boolean list = msg.what == 2;
		activity.listView.setVisibility(list ? View.VISIBLE : View.GONE);
		activity.loadingView.setVisibility(list ? View.GONE : View.VISIBLE);
		activity.loadingProgress.setVisibility(msg.what == 1 ? View.VISIBLE : View.GONE);
		if (list) {
			((RankAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
		} else {
			activity.loadingInfo.setText(msg.arg1);
		}
	}
}
