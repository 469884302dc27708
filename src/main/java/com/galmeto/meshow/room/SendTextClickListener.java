/*
 * On any dialog button, sends a song request built from the stored song id through the socket
 * manager of the current ChatRoom.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.common.text.ApiRequests;

final class SendTextClickListener implements DialogInterface.OnClickListener {
    private String songId;

    SendTextClickListener(final RoomDialogManager manager, final String songId) {
        this.songId = songId;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Nothing is sent when no ChatRoom is current, and the cast requires currentActivity to be
        // a ChatRoom.
        if (ChatRoom.currentActivity != null) {
            final String request = ApiRequests.buildSongJson(this.songId);
            ((ChatRoom) ChatRoom.currentActivity).getSocketManager().send(request);
        }
    }
}
