/*
 * Toggles private mode and the checkbox image from the clicked layout.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.R;

final class PrivateCheckClickListener implements View.OnClickListener {

	private ChatInputPanel panel;

	PrivateCheckClickListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if (panel.room.isInMemberTab())
			return;

		ImageView privateCheckbox = (ImageView) v
				.findViewById(R.id.private_checkbox);
		// Switching private mode off is always allowed.
		if (panel.isPrivate) {
			panel.isPrivate = panel.isPrivate ? false : true;
			privateCheckbox.setImageResource(R.drawable.kk_uncheck_img);
		} else {
			// Switching it on needs either no chat target or a target whose id is not -1; for
			// example, while the recipient is everyone (id -1) the click leaves the box unchecked.
			if (panel.room.getChatTo() == null
					|| !(panel.room.getChatTo().userId == -1)) {
				privateCheckbox.setImageResource(R.drawable.kk_check_img);
				panel.isPrivate = panel.isPrivate ? false : true;
			}
		}
	}

}
