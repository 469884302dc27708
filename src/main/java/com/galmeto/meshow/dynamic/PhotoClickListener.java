/*
 * Opens the full-size viewer for the dynamic's single picture, and only when both the image and
 * the thumbnail URL are set.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.imageviewer.PhotoViewer;
import com.galmeto.meshow.model.PhotoInfo;

import java.util.ArrayList;

final class PhotoClickListener implements View.OnClickListener {
	private MessageDetailedImage activity;

	PhotoClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if ((this.activity.userDynamic.getImageUrl() != null) && (this.activity.userDynamic.getThumbnailUrl() != null)) {
			ArrayList photos = new ArrayList();
			PhotoInfo info = new PhotoInfo();
			info.setImageUrl(this.activity.userDynamic.getImageUrl());
			info.setThumbnailUrl(this.activity.userDynamic.getThumbnailUrl());
			photos.add(info);
			Intent intent = new Intent(this.activity, PhotoViewer.class);
			// The viewer gets a one-item list, so viewStart, taken from indexOf, is 0.
			intent.putExtra("photos", photos);
			intent.putExtra("viewStart", photos.indexOf(info));
			this.activity.startActivity(intent);
		}
	}
}
