package com.galmeto.meshow.main.mynamecard;

import android.content.DialogInterface;

/**
 * The avatar dialog: 0 takes a photo with the camera, 1 picks one from the gallery.
 */
final class AvatarChoiceListener implements DialogInterface.OnClickListener {
	private MyNameCardEdit nameCard;

	AvatarChoiceListener(MyNameCardEdit nc) {
		nameCard = nc;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == 0) {
			nameCard.takePhoto();
		} else if (which == 1) {
			nameCard.pickPhoto();
		}
	}
}
