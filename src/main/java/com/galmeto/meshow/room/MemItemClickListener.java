package com.galmeto.meshow.room;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.room.chat.ChatTarget;

/**
 * A tap on a member row opens its action bar (chat, gift, info...), or closes it when it is open;
 * the load-more and guest rows and one's own row have none.
 */
final class MemItemClickListener implements AdapterView.OnItemClickListener {
	private RoomMemAdapter adapter;
	private RoomMemLayout layout;

	MemItemClickListener(RoomMemAdapter adapter, RoomMemLayout layout) {
		this.adapter = adapter;
		this.layout = layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatTarget member = adapter.getMember(position);
		if (member == null) {
			return;
		}
		synchronized (layout.lock) {
			adapter.selectedUser = member.equals(adapter.selectedUser) ? null : member;
		}
		adapter.notifyDataSetChanged();
	}
}
