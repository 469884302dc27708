package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * The title bar's right button: delete (one's own post) or report; in a posts list, a post's
 * more button: its delete menu.
 */
final class MoreClickListener implements View.OnClickListener {
	private android.app.Activity activity;

	MoreClickListener(android.app.Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity instanceof UserDynamicList) {
			UserDynamicList list = (UserDynamicList) activity;
			list.showDeleteMenu((com.galmeto.meshow.model.UserDynamic) list.adapter.getItem((Integer) v.getTag()));
		} else {
			MessageDetailedImage.showOperationPopup((MessageDetailedImage) activity);
		}
	}
}
