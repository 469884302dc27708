/*
 * Records the right wheel selection in the owning PickDialog. In Christmas mode it also builds the
 * cost and balance texts from SettingManager values and rewardValues for the selected index.
 */
package com.galmeto.meshow.widget.pick;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.util.AppUtils;

final class RightWheelListener implements OnWheelItemSelectedListener {

	private PickDialog owner;

	RightWheelListener(PickDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(int index) {
		owner.rightIndex = index;

		if (owner.mode == PickDialog.MODE_CHRISTMAS) {
			try {
				String payOption = owner.context.getResources().getString(R.string.kk_money);
				String moneyTitle = owner.context.getResources().getString(R.string.kk_news_dynamic_reward);
				// Cost equals the reward list's unit cost times the selected reward count, after
				// the count has gone through formatNumber and been parsed again; a unit cost of
				// 100 and a count of 5 give 500. Any output from formatNumber that does not parse
				// as a long throws.
				long moneyPrice = SettingManager.getInstance().getRewardListCost()
						* Long.parseLong(AppUtils.formatNumber(Long.parseLong(owner.rewardValues[owner.rightIndex])));

				moneyTitle += moneyPrice + payOption;
				owner.rewardText.setText(moneyTitle);

				String banlanceTitle = owner.context.getResources().getString(R.string.kk_news_dynamic_currentmoney);
				banlanceTitle += AppUtils.formatNumber(SettingManager.getInstance().getCoinBalance()) + payOption;
				owner.balanceText.setText(banlanceTitle);
			} catch (Exception e) {
				e.printStackTrace();
				HttpTaskManager.getInstance().createRewardsListTask();
			}
		}
	}
}
