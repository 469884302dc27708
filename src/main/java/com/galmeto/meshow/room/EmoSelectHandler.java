package com.galmeto.meshow.room;

/**
 * Inserts the emoji text at the cursor. "ab|cd" with "smile.gif" gives "ab[x_smile]cd" with the
 * caret at 2 + 9 = 11.
 */
final class EmoSelectHandler implements EmoSelectListener {

	private ChatInputPanel panel;

	EmoSelectHandler(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onEmoSelected(String filename) {
		String moodValueBefore = panel.chatEdit.getText().toString();

		int index = panel.chatEdit.getSelectionStart();
		if (("start-" + index) == null) {
		}

		// Assumes a cursor exists; substring needs 0 <= index <= text length.
		String strBeforemoodValue = moodValueBefore.substring(0, index);

		String strAfteremoodValue = moodValueBefore.substring(index,
				moodValueBefore.length());
		if (("StrBefore->" + strBeforemoodValue) == null) {
		}
		if (("StrAfter->" + strAfteremoodValue) == null) {
		}

		// 表情文件名转换为表情文本，如 [x_xxx]
		String emoTxt = filename == null ? null
				: ("[x_" + filename.replace(".gif", "") + "]");
		if (("emoTxt=" + emoTxt) == null) {
		}
		// The whole text is rebuilt from the combined string, so the caret has to be set again
		// below.
		panel.chatEdit
				.setText(panel.emoTextHelper.buildEditText(
						panel.chatEdit.getHeight(), strBeforemoodValue
								+ emoTxt
								+ strAfteremoodValue));
		panel.chatEdit.setSelection((strBeforemoodValue + emoTxt).length());
	}
}
