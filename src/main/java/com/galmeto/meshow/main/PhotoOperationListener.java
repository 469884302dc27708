/*
 * Acts on the photo menu choice: row 0 opens the viewer at the stored index, and row 1 deletes the
 * stored PhotoInfo.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.meshow.model.PhotoInfo;

final class PhotoOperationListener implements DialogInterface.OnClickListener {
	PhotoOperationListener(PhotoLongClickListener photoLongClickListener, int index, PhotoInfo info) {
		this.outer = photoLongClickListener;
		this.index = index;
		this.info = info;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The menu closes on every choice, including values other than 0 and 1, which do nothing
		// else.
		dialog.dismiss();

		switch (which) {
		case 0: // view
			outer.card.openPhotoViewer(index);
			break;

		case 1: // delete
			outer.card.deletePhoto(info);
			break;

		default:
		}
	}

	private PhotoLongClickListener outer;
	private PhotoInfo info;

	private int index;
}
