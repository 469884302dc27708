/*
 * Toggles the emoticon panel. A click does nothing in the member tab and hides the keyboard first;
 * a user who is not logged in is sent to the member panel instead. Otherwise the panel toggles and
 * the more panel closes, so that both are never open together.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.SettingManager;

final class EmotionClickListener implements View.OnClickListener {

	private ChatInputPanel panel;

	EmotionClickListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if (panel.room.isInMemberTab())
			return;
		panel.hideKeyboard();

		// 没有登录用户时
		if(SettingManager.getInstance().needLogin()){
			panel.room.showMemberPanel();
			return;
		}
		
		if (panel.emoView.isShown()) {
			panel.emoView.hide();
		} else {
			panel.emoView.show();
		}
		if (panel.moreView.isShown())
			panel.moreView.setVisibility(View.GONE);
	}

}
