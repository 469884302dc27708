/*
 * Confirm handler for the sex dialog: copies the pending sex chosen by the select handlers into
 * the card info, sets the sex icon and label (1 is male, any other value female), reloads the
 * avatar, then dismisses.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.Dialog;
import android.view.View;

import com.galmeto.meshow.R;

final class SexConfirmListener implements View.OnClickListener {
	private MyNameCardEdit nameCard;
	private Dialog dialog;

	SexConfirmListener(MyNameCardEdit nc, Dialog d) {
		this.nameCard = nc;
		this.dialog = d;
	}

	@Override
	public final void onClick(View v) {
		String str1 = "change sex to ->" + this.nameCard.sex;
		this.nameCard.cardInfo.setSex(this.nameCard.sex);
		int sexIcon = this.nameCard.sex == 1 ? R.drawable.kk_sex_icon_man : R.drawable.kk_sex_icon_women;
		this.nameCard.sexView.setImageResource(sexIcon);
		int sexText = this.nameCard.sex == 1 ? R.string.kk_sex_mans : R.string.kk_sex_womens;
		this.nameCard.sexTextView.setText(sexText);
		this.nameCard.loadAvatar(true);
		this.dialog.dismiss();
	}
}
