package com.galmeto.meshow.room.poplayout;

/**
 * Told which item of a MenuPopup was chosen, counting from 0.
 */
public interface MenuItemListener {
	void onMenuItemSelected(int index);
}
