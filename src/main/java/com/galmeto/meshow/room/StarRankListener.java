/*
 * Exit callback that, on a true result, opens RoomStarRankActivity with the room owner's user id
 * taken from the room info.
 */
package com.galmeto.meshow.room;

import android.content.Intent;

import com.galmeto.meshow.room.mode.ExitCallback;

final class StarRankListener implements ExitCallback {
    private ChatRoom activity;

    StarRankListener(ChatRoom activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean result) {
        if (result) {
            final Intent intent = new Intent(this.activity, RoomStarRankActivity.class);
            intent.putExtra("com.galmeto.meshow.room.RoomStarRankActivity.roomUserId", ChatRoom.getRoomInfo(this.activity).getRoomUserId());
            // The room's video is flagged to be disabled while paused before the rank screen
            // covers the room.
            ChatRoom.getVideoChatLayout(this.activity).setVideoDisableWhenPaused(true);
            this.activity.startActivity(intent);
        }
    }
}
