/*
 * Play control for a voice row: it toggles the AudioPlayer when its callback is this row's, and
 * otherwise takes the player over and starts this row's audio from mediaPathPrefix2 plus mediaUrl.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

/**
 * Toggles playback of the voice message, taking over the shared player if needed.
 */
final class VoicePlayClickListener implements View.OnClickListener {
    private VoiceMessageView owner;

    VoicePlayClickListener(VoiceMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.player != null) {
            if (owner.player.getCallback() != null && owner.player.getCallback() == owner.playerCallback) {
                // Clicks while the player is loading are ignored.
                if (!owner.player.isLoading()) {
                    if (owner.player.isPlaying()) {
                        owner.player.stop();
                    } else {
                        owner.player.play();
                    }
                }
            } else {
                if (owner.player.isPlaying()) {
                    owner.player.stop();
                }
                // The previous owner's onPlay runs before its callback is replaced; for a
                // VoicePlaybackCallback that sets that row's message priority to 3.
                if (owner.player.isLoading() && owner.player.getCallback() != null) {
                    owner.player.getCallback().onPlay();
                }
                owner.player.setCallback(owner.playerCallback);
                owner.player.setDataSource(owner.voiceMessage.getMediaPathPrefix2() + owner.voiceMessage.getMediaUrl());
                owner.player.play();
            }
        }
    }
}
