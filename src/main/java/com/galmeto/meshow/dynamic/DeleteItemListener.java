package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.net.HttpTaskManager;

/**
 * The delete item of a post's menu: closes the menu, takes the post off the list and deletes it
 * on the server (10006003).
 */
final class DeleteItemListener implements View.OnClickListener {
	private UserDynamicList activity;
	private UserDynamic item;

	DeleteItemListener(UserDynamicList activity, UserDynamic item) {
		this.activity = activity;
		this.item = item;
	}

	public final void onClick(View v) {
		activity.popup.dismiss();
		activity.adapter.getData().remove(item);
		ApiRequest task = HttpTaskManager.getInstance().createDeleteDynamicTask(item.getDynamicId());
		activity.presenter.addTask(task);
	}
}
