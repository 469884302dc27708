/*
 * After every edit, puts the send button into text-send mode by resetting its label, tag and
 * background.
 */
package com.galmeto.meshow.room;

import android.text.Editable;
import android.text.TextWatcher;

import com.galmeto.meshow.R;

final class SendButtonTextWatcher implements TextWatcher {

	private ChatInputPanel panel;

	SendButtonTextWatcher(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		s.length();
		panel.sendBtn.setText(R.string.kk_send);
		// SendClickListener and refreshSendState compare this tag string to choose between the
		// text path and the recording path.
		panel.sendBtn
				.setTag(panel.room.getString(R.string.kk_room_send_text));
		panel.sendBtn
				.setBackgroundResource(R.drawable.kk_send_btn);
	}
};
