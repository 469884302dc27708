/*
 * Shows the progress bar and asks again for the page after pageIndex, 20 posts per page.
 */
package com.galmeto.meshow.dynamic;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.util.AppUtils;

/**
 * "Please retry" after a failed load: asks for the posts again.
 */
final class LoginSpanListener extends ClickableSpan {
	private UserDynamicList activity;

	LoginSpanListener(UserDynamicList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		activity.progressBar.setVisibility(View.VISIBLE);
		// After two pages have loaded, pageIndex is 2 and this asks for page 3.
		ApiRequest task = HttpTaskManager.getInstance().createUserDynamicTask(AppUtils.getVersionCode(activity),
				activity.user.getUserId(), activity.pageIndex + 1, 20, false);
		activity.presenter.addTask(task);
	}
}
