/*
 * Makes a span of text clickable: a tap hides the owner activity's error view, shows its progress
 * bar and queues a new user rank list request for the activity's current user and rank type.
 */
package com.galmeto.meshow.main.rank;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.model.ApiRequest;

final class LoadingRetrySpan extends ClickableSpan {
	private RankMessageHandler owner = null;

	LoadingRetrySpan(RankMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View widget) {
		owner.activity.errorInfo.setVisibility(View.GONE);
		owner.activity.progressBar.setVisibility(View.VISIBLE);
		ApiRequest request = HttpTaskManager.getInstance()
				.createUserRankListTask(owner.activity.userId,
						owner.activity.curRankType);
		if (request != null) {
			owner.activity.rankDataStore.addTask(request);
		}
	}
}
