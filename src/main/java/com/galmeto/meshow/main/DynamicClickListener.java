/*
 * Opens UserDynamicList for the card's user, with card.userCard as the "userinfo" extra; a tap
 * while userCard is null does nothing.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.dynamic.UserDynamicList;

/**
 * The card's latest post: opens the user's posts.
 */
final class DynamicClickListener implements View.OnClickListener {
	private NameCard card;

	DynamicClickListener(NameCard namecard) {
		card = namecard;
	}

	public final void onClick(View v) {
		if (card.userCard != null) {
			Intent intent = new Intent(card, UserDynamicList.class);
			intent.putExtra("userinfo", card.userCard);
			card.startActivity(intent);
		}
	}
}
