/*
 * onSendDone sets this on the message layout; a click calls VoiceMessageView.openDetail(false), so
 * the "comment" extra is false.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

/**
 * Opens the detail view without comments.
 */
final class DetailClickListener implements View.OnClickListener {
    private VoiceMessageView owner;

    DetailClickListener(VoiceMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.openDetail(false);
    }
}
