/*
 * Opens a popup menu for choosing the chat recipient after closing the panels and the keyboard;
 * the click is ignored in the member tab, and the member panel opens for users who are not logged
 * in. The menu lists "everyone" followed by the recent targets, and SendToMenuListener applies the
 * choice.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.poplayout.MenuItemListener;
import com.galmeto.meshow.room.poplayout.MenuPopup;

import java.util.ArrayList;

final class SendToClickListener implements View.OnClickListener {

	final ChatInputPanel panel;

	SendToClickListener(ChatInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		// Does nothing while in the member tab.
		if (panel.room.isInMemberTab())
			return;
		panel.hideMorePanel();
		panel.hideEmoPanel();
		panel.hideKeyboard();

		// 没有登录用户时
		if(SettingManager.getInstance().needLogin()){
			panel.room.showMemberPanel();
			return;
		}
		
		ArrayList recentTargets = panel.room.getRecentChatTargets();
		ChatTarget oldChatTo = panel.room.getChatTo(); // 原先的聊天对象

		// 以下聊天对象的设置
		int count = recentTargets.size();
		// Item 0 is "everyone", and item i > 0 is recentTargets.get(i - 1); with 3 recent targets
		// the menu has 4 items.
		String[] items = new String[count + 1];
		items[0] = panel.room.getString(R.string.kk_send_to_all);
		if (("send edit click->size=" + (count + 1)) == null) {
		}

		// 初始化数组对象的字段值
		for (int i = 1; i < count + 1; i++) {
			items[i] = ((ChatTarget) recentTargets.get(i - 1)).nickname;
		}

		MenuPopup menu = new MenuPopup(panel.room, items);
		// Each extra target raises the menu 30dp so it grows upward; for example density 2,
		// longSide 1280 and 3 targets give 1280 - 248 - 180 = 852.
		menu.setOffsetY(AppPaths.longSide - (int) (124 * AppPaths.density) - (int) (30 * AppPaths.density * recentTargets
				.size()));

		// For example density 2 and shortSide 720 give 720 - 378 = 342.
		menu.setOffsetX((int) (AppPaths.shortSide - 189 * AppPaths.density));

		// The listener gets the same list used to build the items, so menu indexes map back to it,
		// plus the current target object for it to update.
		MenuItemListener menuListener = new SendToMenuListener(this,
				recentTargets, oldChatTo);
		menu.setOnItemSelectedListener(menuListener);
		panel.room.getPopLayer().setContent(menu);
		panel.room.getPopLayer().show();
	}

}
