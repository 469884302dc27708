/*
 * Reward button handler: a user who must log in gets the holder's options instead. Others get a
 * PickDialog with a single right wheel over loveTexts, whose confirm button is handled by
 * RewardConfirmListener.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.widget.pick.PickDialog;

final class RewardPickListener implements View.OnClickListener {
	/**
	 * RewardConfirmListener reads loveCounts and context through this reference.
	 */
	final ChatMessageViewHolder owner;

	RewardPickListener(ChatMessageViewHolder holder) {
		owner = holder;
	}

	@Override
	public final void onClick(View v) {
		if (SettingManager.getInstance().needLogin()) {
			owner.showOptions();
			return;
		}
		final PickDialog dialog = new PickDialog(owner.context, owner.emptyLabels, owner.loveTexts, 1);
		dialog.show();
		dialog.hideLeftWheel(true);
		dialog.enableRightCycle(true);
		dialog.setButtonText(owner.context.getString(R.string.kk_news_dynamic_reward2));
		dialog.setClickListener(new RewardConfirmListener(this, dialog));
	}
}
