/*
 * Updates the member list layout from messages. 1798 shows the progress bar and 1800 makes it
 * INVISIBLE, which keeps its space. 1 passes the layout's current total, start index, row count
 * and member list to the adapter. The switch sits in dispatchMessage, not handleMessage.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RoomMemLayoutHandler extends Handler {

	private RoomMemLayout layout;

	RoomMemLayoutHandler(RoomMemLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1798:
			layout.progressBar.setVisibility(View.VISIBLE);
			break;
		case 1800:
			layout.progressBar.setVisibility(View.INVISIBLE);
			break;
		case 1:
			layout.memberAdapter.setData(layout.totalCount, layout.startIndex,
					layout.rowCount, layout.members);
			break;
		default:
			break;
		}
	}
}
