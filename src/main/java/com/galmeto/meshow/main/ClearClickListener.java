/*
 * Opens the name card editor through NameCard.openNameCardEdit on every click.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
	ClearClickListener(NameCard namecard) {
		card = namecard;
	}

	public final void onClick(View v) {
		card.openNameCardEdit();
	}

	private NameCard card;
}
