/*
 * Forwards each click to NameCard.goCharRoom, passing along the clicked view.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class CardClickListener implements View.OnClickListener {
	CardClickListener(NameCard namecard) {
		card = namecard;
	}

	public final void onClick(View v) {
		card.goCharRoom(v);
	}

	private NameCard card;
}
