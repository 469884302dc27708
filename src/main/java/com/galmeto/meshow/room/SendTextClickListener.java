package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.common.text.ApiRequests;

final class SendTextClickListener implements DialogInterface.OnClickListener {
    private String text;

    SendTextClickListener(final RoomDialogManager manager, final String text) {
        this.text = text;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // Sends only while a room is current; currentActivity must be a ChatRoom or the cast
        // throws.
        if (ChatRoom.currentActivity != null) {
            final String request = ApiRequests.buildSongJson(this.text);
            ((ChatRoom) ChatRoom.currentActivity).getSocketManager().send(request);
        }
    }
}
