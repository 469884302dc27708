/*
 * Handles the send button in two modes chosen by its tag. Clicks are ignored in the member tab,
 * and a user without a login or token is sent to the member panel. Both open panels are closed. A
 * tag equal to the record string switches the UI into recording; any other tag sends the edit text
 * as a chat message to the current target.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;

final class SendClickListener implements View.OnClickListener {

	private ChatInputPanel panel;

	SendClickListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if (panel.room.isInMemberTab())
			return;

		// 没有登录用户时候弹出登录框
		if (SettingManager.getInstance().needLogin() || SettingManager.getInstance().getToken() == null){
			panel.room.showMemberPanel();
			return;
		}
		
		if (panel.emoView.isShown()) {
			panel.emoView.hide();
		}

		if (panel.moreView.isShown()) {
			panel.moreView.setVisibility(View.GONE);
		}

		if (("getTag:" + panel.sendBtn.getTag()) == null) {
		}
		// The tag must be non-null here. Recording mode clears the label, sets the tag back to
		// text, shows the recording text and disables editing until the next text-mode click.
		if (panel.sendBtn.getTag().equals(
				panel.room.getString(R.string.kk_room_send_record))) { // 发送语音
			panel.sendBtn.setText("");
			panel.sendBtn.setTag(panel.room
					.getString(R.string.kk_room_send_text));
			panel.sendBtn.setBackgroundResource(R.drawable.kk_room_text_btn);
			panel.recordText.setVisibility(View.VISIBLE);
			panel.hideKeyboard();
			panel.chatEdit.setEnabled(false);
		} else { // 发送文字
			// Editing is enabled again first, so a click that arrives after recording mode always
			// unlocks the box, even if the text is then empty.
			panel.chatEdit.setEnabled(true);
			panel.refreshSendState();
			String text = panel.chatEdit.getText().toString();
			if (text == null || text.equals(""))
				return;
			if (("mEdittext.getText().toString()=" + text) == null) {
			}
			// Clearing the box fires SendButtonTextWatcher before the message is built, but the
			// text was already copied into text.
			panel.chatEdit.setText("");
			int chatType = panel.room.getChatTargetType();
			if (("==> send txt:" + text + ",chattype=" + chatType) == null) {
			}
			// room.getChatTo() must be non-null here; its userId is -1 when the message goes to
			// everyone.
			String json = ApiRequests.buildChatMessageJson(chatType,
					panel.room.getChatTo().userId, text);
			panel.room.getMsgManager().send(json);

			// Types 0 and 1 switch to the public tab and type 2 to the private tab; any other type
			// leaves the tab unchanged.
			switch (chatType) {
			case 0: // 公聊
			case 1: // 私聊
				panel.room.setTab(ChatRoom.TAB_PUBLIC);
				break;
			case 2: // 管聊
				panel.room.setTab(ChatRoom.TAB_PRIVATE);
				break;
			}

			panel.hideKeyboard();
			panel.hideEmoPanel();
			panel.hideMorePanel();
		}
	}

}
