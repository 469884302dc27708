/*
 * Sends the trimmed text of the reply box when it is visible, otherwise the comment box's. The
 * reply id is used only for a reply. The commenting notice is shown before the request is queued.
 */
package com.galmeto.meshow.dynamic;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.util.AppUtils;

/**
 * Sends the comment, or the reply to the chosen comment (10006005). An empty text is not sent.
 */
final class PublishClickListener implements View.OnClickListener {
	private MessageDetailedImage activity;

	PublishClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (SettingManager.getInstance().needLogin()) {
			MessageDetailedImage.startLogin(activity);
			return;
		}
		// The reply box's visibility is what marks a reply; EmoSelectHandler picks its box the
		// same way.
		boolean reply = activity.inputText.getVisibility() == View.VISIBLE;
		EditText input = reply ? activity.inputText : activity.commentInput;
		String text = input.getText().toString().trim();
		// Text of only spaces trims to empty, so it is refused as well.
		if (TextUtils.isEmpty(text)) {
			AppUtils.showToastResId(activity, R.string.kk_dynamic_comment_empty);
			return;
		}
		activity.toastView.setText(R.string.kk_dynamic_commenting);
		activity.toastView.setVisibility(View.VISIBLE);
		ApiRequest request = HttpTaskManager.getInstance().createCommentDynamicTask(
				SettingManager.getInstance().getUserId(), reply ? activity.commentAdapter.getReplyId() : 0,
				SettingManager.getInstance().getToken(), activity.userDynamic.getDynamicId(), text);
		if (request != null) {
			activity.commentStore.addTask(request);
		}
	}
}
