package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.galmeto.meshow.R;

/**
 * Owns the chat ListView and its ChatAdapter. Added messages go through the adapter's handler.
 */
public class ChatListController {
	private ChatAdapter adapter;
	private ListView listView;
	private Context context;

	static {
		ChatListController.class.getSimpleName();
	}

	public ChatListController(final Context context, final View view) {
		this.context = context;
		listView = (ListView) view.findViewById(R.id.chatlist);
		adapter = new ChatAdapter(this, context, listView);
		listView.setAdapter(adapter);
	}

	public final void scrollToBottom() {
		if (listView != null && adapter != null)
			listView.setSelection(adapter.getCount());
	}

	public final void addMessage(final ChatItem item) {
		adapter.enqueueMessage(item);
	}

	/** The chat line of a gift sent in the room. */
	public final void addGiftMessage(String nickName, String giftName) {
		addMessage(new PlainTextMessage(context.getString(R.string.kk_room_gift_line, nickName, giftName)));
	}

	/**
	 * Empties the adapter first, then notifies it, so the list redraws with no rows.
	 */
	public final void refresh() {
		if (adapter != null) {
			adapter.clearMessages();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The adapter is detached while its items are cleared, so the list does not read rows while
	 * they are being removed, then attached again for the lines that come after.
	 */
	public final void clear() {
		if (listView != null)
			listView.setAdapter(null);
		if (adapter != null)
			adapter.clearMessages();
		if (listView != null)
			listView.setAdapter(adapter);
	}
}
