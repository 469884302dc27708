package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * Shows the top list of a post's rewarders once it has come (message 0: obj the TopUser list).
 */
final class RewardHandler extends Handler {
	private RewardTop20Activity activity;

	RewardHandler(RewardTop20Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.progressBar.setVisibility(View.GONE);
			activity.adapter.setUsers((List) msg.obj);
		}
	}
}
