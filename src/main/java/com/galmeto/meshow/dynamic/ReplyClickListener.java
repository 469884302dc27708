/*
 * Switches the comment input into reply mode for the comment on the tapped row, recording that
 * comment's id as the adapter's reply target.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.DynamicComment;
import com.galmeto.meshow.util.AppUtils;

final class ReplyClickListener implements android.view.View.OnClickListener {

	private DynamicCommentAdapter adapter;
	private int position;

	ReplyClickListener(DynamicCommentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		this.adapter.titleInput.setVisibility(View.GONE);
		this.adapter.replyEditText.setVisibility(View.VISIBLE);
		this.adapter.replyEditText.setText("");
		// Set to true here; CancelReplyClickListener sets it back to false when reply mode is
		// left.
		MessageDetailedImage.sReloadPending = true;
		this.adapter.replyButton.setText(R.string.kk_dynamic_reply);
		// The hint becomes the reply label, a space, the commenter's nickname and a colon. The row
		// position maps to data index position - 2.
		this.adapter.replyEditText
				.setHint(this.adapter.context.getResources().getString(R.string.kk_dynamic_reply) + " "
						+ ((DynamicComment) this.adapter.dataList.get(this.position - 2)).nickname + ":");
		this.adapter.replyEditText.requestFocus();
		this.adapter.replyEditText.setSelection(this.adapter.replyEditText.getText().toString().length());
		adapter.setReplyId(((DynamicComment) this.adapter.dataList.get(this.position - 2)).id);
		AppUtils.toggleKeyboard(this.adapter.context);
	}
}
