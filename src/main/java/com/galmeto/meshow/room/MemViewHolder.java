package com.galmeto.meshow.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one member row (kk_room_mem_item): the member, the load-more row and the guest
 * row, and the member's action buttons.
 */
final class MemViewHolder {
	final RoomMemAdapter adapter;
	View userView, loadMoreView, guestView, actionLayout;
	View chatView, giftView, userInfoView, kickoutView, shutupView, reportView;
	TextView guestText, name, userIdText;
	ImageView avatar, actorLevelIcon, richLevelIcon, vipIcon, platformIcon, walaIcon, identityIcon, arrowIcon;

	MemViewHolder(RoomMemAdapter adapter) {
		this.adapter = adapter;
	}
}
