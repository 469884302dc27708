/*
 * Turns a tap on an emoticon grid position into its file name and passes it to emoView's selection
 * listener; nothing happens when the name is null (out of range or after recycle) or when no
 * listener is set.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.widget.AdapterView;

final class EmoItemClickListener implements AdapterView.OnItemClickListener {

	private RoomEmoView emoView;

	EmoItemClickListener(RoomEmoView emoView) {
		this.emoView = emoView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String filename = emoView.adapter.getEmoName(position);
		if (("onItemClick->" + filename) == null) {
		}

		if (filename != null && emoView.clickListener != null) {
			emoView.clickListener.onEmoSelected(filename);
		}
	}
}
