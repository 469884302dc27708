package com.galmeto.meshow.main;

import android.view.View;

/**
 * An action picked in the user pop: closes the pop.
 */
final class UserPopActionListener implements View.OnClickListener {
	private NameCard card;

	UserPopActionListener(NameCard namecard) {
		card = namecard;
	}

	public final void onClick(View v) {
		card.popupLayer.dismiss();
	}
}
