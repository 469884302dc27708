/*
 * Exit callback that calls openAdventure on the held ChatRoom only when the result it receives is
 * true.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.mode.ExitCallback;

final class ChatRoomActionListener implements ExitCallback {
    private ChatRoom activity;

    ChatRoomActionListener(ChatRoom activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean result) {
        if (result) {
            this.activity.openAdventure();
        }
    }
}
