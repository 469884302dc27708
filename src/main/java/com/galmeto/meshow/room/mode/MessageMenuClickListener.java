/*
 * Handles a click in the message popup menu. A click on the view with id rootfirst opens the
 * delete dialog for the stored message. The adapter's popup is dismissed on every click.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.R;

final class MessageMenuClickListener implements View.OnClickListener {

	private DynamicListAdapter owner;
	private ChatMessage item; 

	MessageMenuClickListener(DynamicListAdapter adapter, ChatMessage message) {
		owner = adapter;
		item = message;
	}

	@Override
    public final void onClick(View v) {
		if (v.getId() == R.id.rootfirst) {
            owner.showDeleteDialog(item);
            owner.detailPopup.dismiss();
		}
		owner.detailPopup.dismiss();
	}
}
