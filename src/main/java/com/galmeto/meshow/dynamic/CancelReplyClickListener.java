package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.AppUtils;

final class CancelReplyClickListener implements View.OnClickListener {
	private MessageDetailedImage activity;

	CancelReplyClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	/**
	 * Leaves reply mode. It restores the draft kept in commentDraft, and setReplyId(0) clears the
	 * stored reply target id.
	 */
	public final void onClick(View v) {
		this.activity.commentInput.setVisibility(View.VISIBLE);
		this.activity.inputText.setVisibility(View.GONE);
		this.activity.commentInput.setText(this.activity.commentDraft);
		this.activity.publishButton.setText(R.string.kk_dynamic_comment_bt);
		this.activity.commentAdapter.setReplyId(0);
		AppUtils.hideKeyboard(this.activity, this.activity.inputText);
		MessageDetailedImage.sReloadPending = false;
	}
}
