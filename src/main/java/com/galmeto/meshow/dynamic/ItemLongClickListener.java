/*
 * The owner check compares the list's user with the logged-in id, so other users get no menu.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.UserDynamic;

/**
 * A long press on one's own post offers to delete it.
 */
final class ItemLongClickListener implements View.OnLongClickListener {
	private UserDynamicList activity;

	ItemLongClickListener(UserDynamicList activity) {
		this.activity = activity;
	}

	public final boolean onLongClick(View v) {
		if (activity.user.getUserId() == SettingManager.getInstance().getUserId()) {
			activity.showDeleteMenu((UserDynamic) activity.adapter.getItem((Integer) v.getTag()));
		}
		// Always true, so the long press is consumed and no click follows it.
		return true;
	}
}
