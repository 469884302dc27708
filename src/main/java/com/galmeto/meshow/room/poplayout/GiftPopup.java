package com.galmeto.meshow.room.poplayout;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.gift.GiftCategory;
import com.galmeto.meshow.room.gift.GiftItem;
import com.galmeto.meshow.room.gift.GiftManager;

import java.util.ArrayList;

/**
 * The room's gift panel: the gifts of GiftManager's categories; a tap sends one of the gift to
 * the one the chat bar talks to, or to the anchor when it talks to everyone.
 */
public class GiftPopup extends LinearLayout implements AdapterView.OnItemClickListener {
	/** A gift to send as soon as the panel opens, -1 for none. */
	private static int pendingGiftId = -1;

	private final ChatRoom room;
	private final int ownerId;
	private final ArrayList<GiftItem> gifts = new ArrayList<GiftItem>();

	public GiftPopup(ChatRoom room, int ownerId) {
		super(room);
		this.room = room;
		this.ownerId = ownerId;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		TextView title = new TextView(room);
		title.setText(R.string.kk_room_gift);
		addView(title);
		ArrayList<String> names = new ArrayList<String>();
		for (Object category : GiftManager.getInstance().getCategories()) {
			for (Object gift : ((GiftCategory) category).getGifts()) {
				gifts.add((GiftItem) gift);
				names.add(((GiftItem) gift).getName());
			}
		}
		ListView list = new ListView(room);
		list.setAdapter(new ArrayAdapter<String>(room, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (240 * getResources().getDisplayMetrics().density)));
		if (pendingGiftId >= 0) {
			send(pendingGiftId);
			pendingGiftId = -1;
		}
	}

	public static void setPendingGift(int giftId) {
		pendingGiftId = giftId;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		send(gifts.get(position).getId());
	}

	private void send(int giftId) {
		int to = room.getChatTo().userId;
		room.getSocketManager().send(ApiRequests.buildGiftSendJson(giftId, to == -1 ? ownerId : to, 1, false));
	}
}
