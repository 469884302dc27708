/*
 * Handles the add-photo source choice, calling takePhoto for row 0 and pickFromGallery for row 1
 * once the preconditions pass.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.util.AppUtils;

final class PhotoSourceListener implements DialogInterface.OnClickListener {
	PhotoSourceListener(NameCard namecard) {
		card = namecard;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// Checks run in order, an SD card, then a login token, then a network; only the first
		// failure is shown as a toast and no source starts.
		if (!AppUtils.isSdCardMounted()) {
			AppUtils.showToastResId(card, R.string.kk_no_sdcard);
		} else if (SettingManager.getInstance().getToken() == null) {
			AppUtils.showToastResId(card, R.string.kk_login_not_yet);
		} else if (AppUtils.getNetworkType(card) == 0) {
			AppUtils.showToastResId(card, R.string.kk_error_no_network);
		} else {
			// The pending action is set even when which is neither 0 nor 1.
			card.pendingAction = NameCard.ACTION_ADD_PHOTO;
			switch (which) {
			case 0:
				card.takePhoto();
				break;

			case 1:
				card.pickFromGallery();
				break;

			default:
			}
		}
	}

	private NameCard card;
}
