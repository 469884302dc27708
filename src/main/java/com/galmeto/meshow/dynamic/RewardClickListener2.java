/*
 * Reward button handler. It sends users who must log in to the login screen; otherwise it opens a
 * one-wheel picker over the reward names, whose confirm button RewardPickListener handles.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.widget.pick.PickDialog;

final class RewardClickListener2 implements View.OnClickListener {

	final MessageDetailedImage activity;

	RewardClickListener2(MessageDetailedImage activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (SettingManager.getInstance().needLogin()) {
			MessageDetailedImage.startLogin(this.activity);
		} else {
			// The final argument is passed as given, and only the right wheel is used, so the pick
			// is read later with getRightIndex.
			PickDialog attentionPickDialog = new PickDialog(this.activity, this.activity.rewardNames,
					this.activity.rewardTable, 1);
			attentionPickDialog.show();
			attentionPickDialog.hideLeftWheel(true);
			attentionPickDialog.enableRightCycle(true);

			attentionPickDialog.setButtonText(this.activity.getString(R.string.kk_news_dynamic_reward2));
			attentionPickDialog.setClickListener(new RewardPickListener(this, attentionPickDialog));
		}
	}
}
