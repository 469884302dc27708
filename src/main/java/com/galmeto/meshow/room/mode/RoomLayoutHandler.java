/*
 * Routes messages to the RoomVideoChatLayout on the handler's looper thread. What 1 sets the room
 * mode from arg1, and 2 posts the ranking list for arg1. What 3 and 4 report missing visitor data
 * and missing rank avatars, and other values are ignored.
 */
package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Message;

final class RoomLayoutHandler extends Handler {
	private RoomVideoChatLayout room;
	
	RoomLayoutHandler(RoomVideoChatLayout layout) {
		room = layout;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            	room.setRoomMode(msg.arg1);
            	break;
            case 2:
            	room.postRankingList(msg.arg1);
            	break;
            case 3:
            	room.onNoVisitorData();
            	break;
            case 4:
            	room.onNoRankAvatar();
            	break;
        }
    }
}
