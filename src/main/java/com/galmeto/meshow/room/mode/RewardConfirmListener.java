/*
 * Confirm button of the reward picker: reads the chosen count from loveCounts at the right wheel's
 * index, keeps it in the holder's pendingState, and either opens recharge or sends the reward
 * request.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.widget.pick.PickDialog;

final class RewardConfirmListener implements View.OnClickListener {
	private RewardPickListener parent;
	private PickDialog picker;

	RewardConfirmListener(RewardPickListener rewardPickListener, PickDialog pickDialog) {
		parent = rewardPickListener;
		picker = pickDialog;
	}

	@Override
	public final void onClick(View v) {
		((ChatMessageViewHolder) parent.owner).pendingState = Integer
				.parseInt(parent.owner.loveCounts[picker.getRightIndex()]);
		// The cost is the count times the per-reward price. For example, count 10 at price 5 needs
		// 50 coins, so a balance of 49 opens the recharge dialog and closes the picker.
		if (SettingManager.getInstance().getCoinBalance() < ((ChatMessageViewHolder) parent.owner).pendingState
				* SettingManager.getInstance().getRewardListCost()) {
			ChatMessageViewHolder.showRechargeDialog(parent.owner);
			picker.dismiss();
		} else if (!picker.isConfirmed()) {
			HttpTaskManager.getInstance().createRewardDynamicTask(
					SettingManager.getInstance().getUserId(),
					SettingManager.getInstance().getUserId(), parent.owner.getSendType(),
					Integer.valueOf(parent.owner.loveCounts[picker.getRightIndex()]), -1, -1);
			picker.setConfirmed(true);
			picker.playAnimation();
		}
	}
}
