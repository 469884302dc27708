/*
 * Closes the panel and, when logged in, deletes the post if the current user wrote it, otherwise
 * reports it. The request goes to commentStore.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;

/**
 * Deletes one's own post (10006003) or reports another's (10003016).
 */
final class OperationClickListener implements View.OnClickListener {
	private MessageDetailedImage activity;

	OperationClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.reportPopup.dismiss();
		// A user who needs to log in is sent to the login screen and nothing is sent.
		if (SettingManager.getInstance().needLogin()) {
			MessageDetailedImage.startLogin(activity);
			return;
		}
		ApiRequest request;
		// The owner check chooses between the two requests.
		if (activity.userDynamic.getUserId() == SettingManager.getInstance().getUserId()) {
			request = HttpTaskManager.getInstance().createDeleteDynamicTask(activity.userDynamic.getDynamicId());
		} else {
			request = HttpTaskManager.getInstance().createReportTask(activity.userDynamic.getUserId(),
					activity.userDynamic.getDynamicId(), activity.getString(R.string.kk_room_mem_list_report));
		}
		if (request != null) {
			activity.commentStore.addTask(request);
		}
	}
}
