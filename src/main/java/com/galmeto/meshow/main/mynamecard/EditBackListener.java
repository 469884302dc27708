package com.galmeto.meshow.main.mynamecard;

import android.view.View;

/**
 * The title bar's back button: leaves the editor as the back key does, sending the changes.
 */
final class EditBackListener implements View.OnClickListener {
	private MyNameCardEdit nameCard;

	EditBackListener(MyNameCardEdit nc) {
		nameCard = nc;
	}

	public final void onClick(View v) {
		nameCard.onBackPressed();
	}
}
