/*
 * Opens the reward wheel for the tapped post. A confirmed pick whose total cost the balance covers
 * queues the reward once; otherwise the dialog closes for the not-enough-money alert.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.widget.pick.PickDialog;

/**
 * A post's reward button: the reward wheel; a picked amount the balance covers rewards the post
 * (10006013), else the not-enough-money dialog shows.
 */
final class RewardClickListener implements View.OnClickListener {
	private UserDynamicList activity;

	RewardClickListener(UserDynamicList activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Stored so that DynamicListHandler's reward reply updates this same row.
		activity.selectedPosition = (Integer) v.getTag();
		final UserDynamic item = (UserDynamic) activity.adapter.getItem(activity.selectedPosition);
		final PickDialog dialog = new PickDialog(activity, activity.placeholders, activity.rewardLabels, 1);
		dialog.show();
		dialog.hideLeftWheel(true);
		dialog.enableRightCycle(true);
		dialog.setButtonText(activity.getString(R.string.kk_news_dynamic_reward2));
		dialog.setClickListener(new View.OnClickListener() {
			public void onClick(View button) {
				// The wheel's right index selects an entry of rewardCounts, which are numeric
				// strings.
				int count = Integer.parseInt(activity.rewardCounts[dialog.getRightIndex()]);
				// The cost is count times the per-unit price, so 10 at a price of 5 needs a
				// balance of at least 50.
				if (SettingManager.getInstance().getCoinBalance() < count * SettingManager.getInstance().getRewardListCost()) {
					dialog.dismiss();
					activity.showNotEnoughMoneyDialog();
				} else if (!dialog.isConfirmed()) {
					ApiRequest task = HttpTaskManager.getInstance().createRewardDynamicTask(SettingManager.getInstance().getUserId(),
							item.getUserId(), item.getDynamicId(), count, -1, -1);
					activity.presenter.addTask(task);
					dialog.setConfirmed(true);
					dialog.playAnimation();
				}
			}
		});
	}
}
