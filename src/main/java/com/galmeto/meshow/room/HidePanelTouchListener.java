/*
 * A touch on the input root closes the more panel if it is open, otherwise the emoticon panel; the
 * touch is consumed only when something was closed, so one touch closes at most one panel.
 */
package com.galmeto.meshow.room;

import android.view.MotionEvent;
import android.view.View;

final class HidePanelTouchListener implements View.OnTouchListener {

	private ChatInputPanel panel;

	HidePanelTouchListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// 隐藏更多面板
		if (panel.hideMorePanel()) {
			return true;
		}
		// 表情面板隐藏
		if (panel.hideEmoPanel()) {
			return true;
		}

		return false;
	}

}
