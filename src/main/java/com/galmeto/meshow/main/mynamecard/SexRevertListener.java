/*
 * Cancel handler for the sex dialog: it throws away the pending choice by resetting the editor's
 * sex to the value still stored in the card info.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.Dialog;
import android.view.View;

final class SexRevertListener implements View.OnClickListener {
	private MyNameCardEdit nameCard;
	private Dialog dialog;

	SexRevertListener(MyNameCardEdit nc, Dialog d) {
		this.nameCard = nc;
		this.dialog = d;
	}

	@Override
	public final void onClick(View v) {
		this.nameCard.sex = this.nameCard.cardInfo.getSex();
		this.dialog.dismiss();
	}
}
