package com.galmeto.meshow.dynamic;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {
	private MessageDetailedImage activity;

	CommentTextWatcher(MessageDetailedImage activity) {
		this.activity = activity;
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Keeps the typed comment in commentDraft so CancelReplyClickListener can restore it after a
	 * reply is cancelled.
	 */
	public final void afterTextChanged(Editable s) {
		this.activity.commentDraft = this.activity.commentInput.getText().toString();
	}
}
