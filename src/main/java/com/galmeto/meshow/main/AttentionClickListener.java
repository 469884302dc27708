package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;

/**
 * The toolbar's follow button: unfollows a user that is followed (10003002), else follows
 * (10003001). The replies update the label.
 */
final class AttentionClickListener implements View.OnClickListener {
	private NameCard card;

	AttentionClickListener(NameCard namecard) {
		card = namecard;
	}

	public final void onClick(View v) {
		ApiRequest task;
		if (SettingManager.getInstance().isFollowing(card.userId)) {
			task = HttpTaskManager.getInstance().createUnfollowUserTask(card.userId);
		} else {
			task = HttpTaskManager.getInstance().createFollowUserTask(card.userId);
		}
		if (task != null) {
			card.taskQueue.addTask(task);
		}
	}
}
