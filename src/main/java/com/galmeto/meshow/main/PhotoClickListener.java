/*
 * Routes a tap on a photo cell: an untagged cell opens the add-photo dialog, and a PhotoInfo tag
 * opens the viewer at that photo's index.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.model.PhotoInfo;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
	PhotoClickListener(NameCard namecard) {
		card = namecard;
	}

	public final void onClick(View v) {
		new StringBuilder("photo-").append(v.getTag()).append(" click");
		if (v.getTag() == null) {
			card.showAddPhotoDialog();
		} else {
			PhotoInfo info = (PhotoInfo) v.getTag();
			// indexOf compares with equals; a photo no longer in the list gives -1 and the tap
			// does nothing.
			int index = card.userCard.getPhotoList().indexOf(info);
			if (index < 0) {
				new StringBuilder("can't find ").append(info).append(" in photoList");
			} else {
				new StringBuilder("photo-").append(index).append(" click");
				card.openPhotoViewer(index);
			}
		}
	}

	private NameCard card;
}
