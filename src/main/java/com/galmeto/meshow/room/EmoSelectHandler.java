/*
 * Inserts the chosen emoticon as a text code at the cursor and puts the cursor after it.
 */
package com.galmeto.meshow.room;

final class EmoSelectHandler implements EmoSelectListener {

	private ChatInputPanel panel;

	EmoSelectHandler(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onEmoSelected(String filename) {
		String currentText = panel.chatEdit.getText().toString();

		int index = panel.chatEdit.getSelectionStart();
		if (("start-" + index) == null) {
		}

		String textBefore = currentText.substring(0, index);

		String textAfter = currentText.substring(index,
				currentText.length());
		if (("StrBefore->" + textBefore) == null) {
		}
		if (("StrAfter->" + textAfter) == null) {
		}

		// 表情文件名转换为表情文本，如 [x_xxx]
		String emoTxt = filename == null ? null
				: ("[x_" + filename.replace(".gif", "") + "]");
		if (("emoTxt=" + emoTxt) == null) {
		}
		// For example, file "smile.gif" with text "ab" and the cursor at 1 gives code "[x_smile]",
		// text "a[x_smile]b" and a new cursor position of 1 + 9 = 10; the parser receives the edit
		// box height, presumably to size the images.
		panel.chatEdit
				.setText(panel.emoTextHelper.buildEditText(
						panel.chatEdit.getHeight(), textBefore
								+ emoTxt
								+ textAfter));
		panel.chatEdit.setSelection((textBefore + emoTxt).length());
	}
}
