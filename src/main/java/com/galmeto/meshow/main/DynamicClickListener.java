package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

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
			Intent intent = new Intent().setClassName(card, "com.galmeto.meshow.dynamic.UserDynamicList");
			intent.putExtra("userinfo", card.userCard);
			card.startActivity(intent);
		}
	}
}
