package com.galmeto.meshow.main;

import android.widget.PopupWindow;

/**
 * The user pop closed: also closes the card's More menu.
 */
final class UserPopDismissListener implements PopupWindow.OnDismissListener {
	private NameCard card;

	UserPopDismissListener(NameCard namecard) {
		card = namecard;
	}

	public final void onDismiss() {
		card.toggleMoreMenu(false);
	}
}
