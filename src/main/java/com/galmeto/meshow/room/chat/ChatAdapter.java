/*
 * Backs the chat ListView. New items are not added directly but sent to ChatHandler as handler
 * messages with what 1. clearMessages drops pending messages 1 and 2, resets count and empties the
 * list under lock. getCount reports the count field, not messages.size(), while getView indexes
 * messages by position, so count must never exceed the list size.
 */
package com.galmeto.meshow.room.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galmeto.meshow.AppPaths;

import java.util.ArrayList;

final class ChatAdapter extends BaseAdapter {
	/**
	 * The number of rows shown; it is guarded by lock together with messages.
	 */
	int count = 0;
	ArrayList messages = new ArrayList();
	Object lock = new Object();
	@SuppressLint("HandlerLeak")
	private Handler handler = new ChatHandler(this);
	private Context context;

	ChatAdapter(final ChatListController owner, final Context context,
			final ListView listView) {
		// The list always scrolls to the newest row when rows are added.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		this.context = context;
	}

	final void enqueueMessage(final ChatItem chatItem) {
		Message message = handler.obtainMessage(1);
		message.obj = chatItem;
		handler.sendMessage(message);
	}

	final void clearMessages() {
		synchronized (lock) {
			// Pending adds are removed first, so none can land after the list is emptied.
			handler.removeMessages(1);
			handler.removeMessages(2);
			count = 0;
			// Each item's text is emptied before the list drops it.
			for (ChatItem item : (ArrayList<ChatItem>) messages) {
				item.clear();
			}
			messages.clear();
		}
	}

	@Override
	public final int getCount() {
		synchronized (lock) {
			return this.count;
		}
	}

	@Override
	public final Object getItem(final int position) {
		// Items are not exposed here; getView reads messages directly.
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0L;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		synchronized (lock) {
			ChatItemView chatItemView;
			// New views are set up once; reused views are reset below because an earlier item may
			// have changed them.
			if (convertView == null) {
				chatItemView = new ChatItemView(context);
				// -16777216 is opaque black (0xFF000000), and gravity 16 is
				// Gravity.CENTER_VERTICAL.
				chatItemView.setTextColor(-16777216);
				chatItemView.setClickable(true);
				chatItemView.setGravity(16);
				// This gives 4 dp of vertical padding, for example 8 px at density 2.
				int padding = (int) (4.0F * AppPaths.density);
				chatItemView.setPadding(0, padding, 0, padding);
				chatItemView.setMovementMethod(LinkMovementMethod.getInstance());
				chatItemView.setOnTouchListener(new ChatTouchListener(this));
				view = chatItemView;
			} else {
				chatItemView = (ChatItemView) convertView;
				view = convertView;
			}
			chatItemView.setTextSize(14.0F);
			chatItemView.setOnClickListener(null);
			chatItemView.setGravity(16);
			chatItemView.setTextColor(-16777216);
			chatItemView.setBackgroundResource(0);
			// position must be below messages.size().
			ChatItem chatItem = (ChatItem) messages.get(position);
			chatItemView.setItem(chatItem);
			chatItem.bindView(chatItemView);
		}
		return view;
	}

}
