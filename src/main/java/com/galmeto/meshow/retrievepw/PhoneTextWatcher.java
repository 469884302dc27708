/*
 * Limits the phone number field to eleven digits and enables the next button only when the text is
 * exactly eleven characters long. onTextChanged stores the new text and afterTextChanged measures
 * it. When the text is too long, or contains a non-digit, the character just before the cursor is
 * deleted and the text is written back into the field.
 */
package com.galmeto.meshow.retrievepw;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

final class PhoneTextWatcher implements TextWatcher {
	private ForgotPassWordActivity activity = null;
	private int selectionStart;
	private int selectionEnd;
	private CharSequence lastText;

	PhoneTextWatcher(ForgotPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int after) {
		lastText = s;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		selectionStart = activity.verifyPhone.getSelectionStart();
		selectionEnd = activity.verifyPhone.getSelectionEnd();
		// Example: typing a twelfth digit at the end leaves the cursor at 12, so the range 11 to
		// 12 is deleted, removing the digit just typed.
		if (lastText.length() > 11) {
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart;
			activity.verifyPhone.setText(s);
			activity.verifyPhone.setSelection(tempSelection);
		} else if (lastText.length() == 11) {
			// Exactly eleven characters enables next, but the digit check below still runs on the
			// same text.
			activity.nextButton.setEnabled(true);
			if (!isNumeric(s.toString()) && s.length() > 0) {
				// 非数字时删除刚输入的字符
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				activity.verifyPhone.setText(s);
				activity.verifyPhone.setSelection(tempSelection);
			}
		} else {
			activity.nextButton.setEnabled(false);
			// Below eleven characters next stays disabled, even for valid digits.
			if (!isNumeric(s.toString()) && s.length() > 0) {
				// 非数字时删除刚输入的字符
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				activity.verifyPhone.setText(s);
				activity.verifyPhone.setSelection(tempSelection);
			}
		}
	}

	private static boolean isNumeric(String str) {
		// An empty string matches, so a cleared field never triggers a deletion.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
}
