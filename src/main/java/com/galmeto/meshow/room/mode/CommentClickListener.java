/*
 * Forwards a click to VoiceMessageView.openDetail(true), which stops any playing audio and opens
 * the detail activity with the "comment" extra set to true.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

/**
 * Comment click listener
 */
final class CommentClickListener implements View.OnClickListener {
    private VoiceMessageView owner;

    CommentClickListener(VoiceMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.openDetail(true);
    }
}
