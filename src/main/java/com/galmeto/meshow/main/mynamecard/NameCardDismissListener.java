package com.galmeto.meshow.main.mynamecard;

import android.content.DialogInterface;

/**
 * On any dismiss, sets the name card's nameDialogBuilder to null.
 */
final class NameCardDismissListener implements DialogInterface.OnDismissListener {
	private MyNameCardEdit nameCard;

	NameCardDismissListener(MyNameCardEdit nc) {
		this.nameCard = nc;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		this.nameCard.nameDialogBuilder = null;
	}
}
