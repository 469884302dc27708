/*
 * Opens the NameCard screen for a user id; it first marks the rank screen inactive so its onPause
 * skips its message, and adds an intent flag when AppPaths is not initialized.
 */
package com.galmeto.meshow.main.rank;

import android.content.Intent;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.main.NameCard;

public class UserCardOpener {
	final RoomRankList activity;

	UserCardOpener(RoomRankList act) {
		this.activity = act;
	}

	public void openUserCard(int userId) {
		this.activity.isActive = false;
		Intent intent = new Intent(this.activity, NameCard.class);
		if (!AppPaths.isInitialized) {
			intent.setFlags(131072);
		}

		intent.putExtra("userid", userId);
		this.activity.startActivity(intent);
	}
}
