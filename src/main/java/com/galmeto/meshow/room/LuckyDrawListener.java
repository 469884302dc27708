/*
 * Exit callback that, on a true result, opens ActionWebview with the lucky-draw string as its
 * title.
 */
package com.galmeto.meshow.room;

import android.content.Intent;

import com.galmeto.meshow.R;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.room.mode.ExitCallback;

final class LuckyDrawListener implements ExitCallback {
    private ChatRoom room;

    LuckyDrawListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public final void onResult(boolean result) {
        if (result) {
            final Intent intent = new Intent(this.room, ActionWebview.class);
            intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", this.room.getString(R.string.kk_room_more_game_lucky_draw));
            // The room's video is flagged to be disabled while paused before the web view is
            // started, because starting it moves the room into the background.
            ChatRoom.getVideoChatLayout(this.room).setVideoDisableWhenPaused(true);
            this.room.startActivity(intent);
        }
    }
}
