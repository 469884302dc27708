package com.galmeto.meshow.dynamic;

import android.widget.EditText;

import com.galmeto.meshow.room.EmoSelectListener;

/**
 * Puts a chosen emoticon ("smile.gif" becomes "[x_smile]") at the cursor of the box in use, the
 * comment box or the reply box.
 */
final class EmoSelectHandler implements EmoSelectListener {
	private MessageDetailedImage activity;

	EmoSelectHandler(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onEmoSelected(String filename) {
		EditText input = activity.inputText.getVisibility() == android.view.View.VISIBLE ? activity.inputText
				: activity.commentInput;
		String text = input.getText().toString();
		int index = Math.max(0, input.getSelectionStart());
		String before = text.substring(0, index) + "[x_" + filename.replace(".gif", "") + "]";
		input.setText(activity.textFormatter.parseText(input.getHeight(), before + text.substring(index)));
		input.setSelection(before.length());
	}
}
