/*
 * Applies a recipient choice from the menu. Index 0 means everyone, and index i means
 * targets.get(i - 1). The chosen id and nickname are written into the ChatTarget object that
 * SendToClickListener obtained from room.getChatTo(), and also into the panel's chatTo label;
 * choosing everyone also turns private mode off.
 */
package com.galmeto.meshow.room;

import android.widget.ImageView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.poplayout.MenuItemListener;

import java.util.ArrayList;

final class SendToMenuListener implements MenuItemListener {

	private SendToClickListener clickListener;
	private ArrayList targets;
	private ChatTarget target;

	SendToMenuListener(SendToClickListener clickListener, ArrayList targets,
			ChatTarget target) {
		this.clickListener = clickListener;
		this.targets = targets;
		this.target = target;
	}

	@Override
	public final void onMenuItemSelected(int index) {
		// Valid indexes run from 0 to targets.size() inclusive, because item 0 comes before the
		// targets.
		if (index < 0 || index > targets.size()) {
			return;
		}

		// get the selected user
		ChatTarget to = null;
		// For index 0, to and target are the same object, so the later writes to target repeat
		// these.
		if (index == 0) {
			to = target;
			to.userId = -1;
			to.nickname = clickListener.panel.room
					.getString(R.string.kk_send_to_all);
		} else {
			to = (ChatTarget) targets.get(index - 1);
		}

		if (index == 0) {
			clickListener.panel.chatTo.setText(to.nickname);
			target.userId = -1;
			target.nickname = to.nickname;
			
			// Private mode cannot be kept when messages go to everyone, so the flag is cleared and
			// the checkbox, looked up from the room, is unchecked.
			if (clickListener.panel.isPrivate) {
				clickListener.panel.isPrivate = false;
				ImageView privateCheckbox = (ImageView) clickListener.panel.room
						.findViewById(R.id.private_checkbox);
				privateCheckbox.setImageResource(R.drawable.kk_uncheck_img);
				
			}
		} else {
			clickListener.panel.chatTo.setText(to.nickname);
			target.userId = to.userId;
			target.nickname = to.nickname;
			
		}

		// The popup closes after every in-range choice; an out-of-range index returns above and
		// leaves it open.
		clickListener.panel.room.getPopLayer().dismiss();
	}
}
