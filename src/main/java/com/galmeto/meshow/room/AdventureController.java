/*
 * Runs when a song's adventure button is tapped. If the target is the user, it shows a toast and
 * stops. Otherwise it sets a coin cost from the activity's level and compares it with the stored
 * balance. If the balance is short and the activity does not handle that, a recharge dialog
 * appears. With enough coins, a dialog quoting the cost leads to AdventureConfirmClickListener,
 * which sends the request.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.widget.AlertDialogBuilder;

public class AdventureController
{
  final AdventureActivity activity;

  AdventureController(AdventureActivity activity)
  {
    this.activity = activity;
  }

  public void startAdventure(String paramString)
  {
    if (this.activity.targetUserId == SettingManager.getInstance().getUserId())
    {
      AppUtils.showToastResId(this.activity, R.string.kk_crazy_adventure_myself);
    }
    else
    {
      // the cost depends on the level
      long l;
      // Cost tiers: up to level 6 costs 10000, levels 7 to 11 cost 15000, higher levels cost
      // 20000. Level 9, for example, costs 15000.
      if (this.activity.level <= 6)
        l = 10000L;
      else if (this.activity.level <= 11)
        l = 15000L;
      else
        l = 20000L;
      if (SettingManager.getInstance().getCoinBalance() < l)
      {
        // When handleLowBalance returns true, no recharge dialog is shown here.
        if (!this.activity.handleLowBalance(this.activity))
        {
          AlertDialogBuilder localAlertDialogBuilder2 = new AlertDialogBuilder(this.activity);
          localAlertDialogBuilder2.title = this.activity.getString(R.string.app_name);
          localAlertDialogBuilder2.message = this.activity.getString(R.string.kk_not_enough_money);
          localAlertDialogBuilder2.setPositiveButton(R.string.kk_give_money, new AdventureRechargeClickListener(this)).setNegativeButton(R.string.kk_cancel, null);
          localAlertDialogBuilder2.setCancelable(Boolean.valueOf(false));
          localAlertDialogBuilder2.cancelListener = new AdventureRechargeCancelListener(this);
          localAlertDialogBuilder2.create().show();
        }
      }
      else
      {
        AlertDialogBuilder localAlertDialogBuilder1 = new AlertDialogBuilder(this.activity);
        localAlertDialogBuilder1.title = this.activity.getString(R.string.app_name);
        localAlertDialogBuilder1.message = (this.activity.getString(R.string.kk_crazy_adventure_cost) + l + this.activity.getString(R.string.kk_money));
        localAlertDialogBuilder1.setPositiveButton(R.string.kk_ok, new AdventureConfirmClickListener(this, paramString)).setNegativeButton(R.string.kk_cancel, new AdventureCancelClickListener(this));
        // The back key can't dismiss the dialog, so the user must pick OK or cancel.
        localAlertDialogBuilder1.setCancelable(Boolean.valueOf(false));
        localAlertDialogBuilder1.cancelListener = new AdventureCancelDialogListener(this);
        localAlertDialogBuilder1.create().show();
      }
    }
  }
}
