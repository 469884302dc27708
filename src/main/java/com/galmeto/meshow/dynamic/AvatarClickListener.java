/*
 * Opens the name card of the list's owner, activity.user, whatever row was tapped, since every row
 * shows that same author.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.NameCard;

/**
 * The author of a post: opens his name card.
 */
final class AvatarClickListener implements View.OnClickListener {
	private UserDynamicList activity;

	AvatarClickListener(UserDynamicList activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, NameCard.class).putExtra("userid", activity.user.getUserId()));
	}
}
