/*
 * Handles the reward picker's confirm button. It turns the picked entry into a reward amount,
 * checks the coin balance, and queues at most one reward request per dialog.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.widget.pick.PickDialog;

final class RewardPickListener implements View.OnClickListener {
	private RewardClickListener2 parent;
	private PickDialog dialog;

	RewardPickListener(RewardClickListener2 parent, PickDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		// The picked right-wheel index selects a string from rewardIds, which is parsed as the
		// amount; a non-numeric entry throws NumberFormatException.
		this.parent.activity.rewardIndex = Integer
				.parseInt(this.parent.activity.rewardIds[this.dialog.getRightIndex()]);
		// The cost is amount times the per-unit reward cost: an amount of 5 at a cost of 10 needs
		// 50 coins, and a smaller balance shows the not-enough-money dialog.
		if (SettingManager.getInstance().getCoinBalance() < this.parent.activity.rewardIndex
				* SettingManager.getInstance().getRewardListCost()) {
			MessageDetailedImage.showNotEnoughMoney(this.parent.activity);
			this.dialog.dismiss();
		} else if (!this.dialog.isConfirmed()) {

			ApiRequest mic_task = HttpTaskManager.getInstance().createRewardDynamicTask(SettingManager.getInstance().getUserId(),
					this.parent.activity.userDynamic.getUserId(), this.parent.activity.userDynamic.getDynamicId(),
					this.parent.activity.rewardIndex, -1, -1);

			if (null != mic_task) {
				this.parent.activity.commentStore.addTask(mic_task);
			}
			this.dialog.setConfirmed(true);
			this.dialog.playAnimation();
		}
	}
}
