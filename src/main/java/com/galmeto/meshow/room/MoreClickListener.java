/*
 * A click on the more button does nothing in the member tab; otherwise it closes the emoticon
 * panel and the keyboard and leaves moreView's visibility unchanged.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {

	private ChatInputPanel panel;

	MoreClickListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if (panel.room.isInMemberTab())
			return;

		panel.hideEmoPanel();
		panel.hideKeyboard();
	}

}
