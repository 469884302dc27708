/*
 * Opens a content picker limited to image types, with request code 3021, so the choice returns to
 * the room's activity-result callback; if no app can handle the request, the exception is caught
 * and printed.
 */
package com.galmeto.meshow.room;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

final class PhotoClickListener implements View.OnClickListener {

	private ChatInputPanel panel;
	
	PhotoClickListener(ChatInputPanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			panel.room.startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException anf) {
			anf.printStackTrace();
		}
	}
}
