package com.galmeto.meshow.main.mynamecard;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.PhotoInfo;

/**
 * Gets the avatar that UploadManager2 uploaded: closes the progress dialog, keeps the new avatar's
 * url and shows it.
 */
final class EditHandler extends Handler {
	private MyNameCardEdit nameCard;

	EditHandler(MyNameCardEdit nc) {
		nameCard = nc;
	}

	@Override
	public void handleMessage(Message msg) {
		if (nameCard.uploadDialog != null && nameCard.uploadDialog.isShowing()) {
			nameCard.uploadDialog.dismiss();
		}
		if (msg.obj instanceof PhotoInfo) {
			SettingManager.getInstance().setAvatarUrl(((PhotoInfo) msg.obj).getUrl());
			nameCard.loadAvatar(false);
		}
	}
}
