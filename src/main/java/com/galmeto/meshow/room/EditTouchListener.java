package com.galmeto.meshow.room;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.meshow.SettingManager;

final class EditTouchListener implements View.OnTouchListener {

	private ChatInputPanel panel;

	EditTouchListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// In the member tab, input type 0 lets the touch move focus without opening the soft
		// keyboard. The type is restored right after and the caret goes to the end.
		if (panel.room.isInMemberTab()) {
			int type = panel.chatEdit.getInputType();

			panel.chatEdit.setInputType(0);
			panel.chatEdit.onTouchEvent(event);
			panel.chatEdit.setInputType(type);

			panel.chatEdit.setSelection(panel.chatEdit.getText().length());
			return true;
		}
		// Acts only on ACTION_DOWN. Returning false lets the EditText handle the touch normally.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 没有登录用户时候弹出登录框
			if (SettingManager.getInstance().needLogin()) {
				panel.room.showMemberPanel();
				panel.chatEdit.clearFocus();
				return true;
			}

			if (panel.emoView.isShown()) {
				panel.emoView.hide();
			}
			if (panel.moreView.isShown()) {
				panel.moreView.setVisibility(View.GONE);
			}
		}
		return false;
	}
};
