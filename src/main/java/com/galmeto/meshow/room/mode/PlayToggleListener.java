/*
 * Play-area click handler that either toggles the shared player when this row already owns it, or
 * takes the player over from another row and starts this row's audio.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class PlayToggleListener implements View.OnClickListener {
    private DynamicMessageItem owner;

    PlayToggleListener(DynamicMessageItem dynamicMessageItem) {
        owner = dynamicMessageItem;
    }

    @Override
    public final void onClick(View v) {
        if (owner.player != null) {
            // For the owning row, taps are ignored while the player is loading. Playing and paused
            // states both go through togglePause, and an idle player starts with play().
            if (owner.player.getCallback() != null
                    && owner.player.getCallback() == owner.playerCallback) {
                if (!owner.player.isLoading()) {
                    // 播放状态切换
                    if (owner.player.isPlaying()) {
                        owner.player.togglePause();
                    } else if (owner.player.isPaused()) {
                        owner.player.togglePause();
                    } else {
                        owner.player.play();
                    }
                }
            } else {
                // Takeover first stops any playback and, if the player is still loading, calls the
                // old owner's onPlay. It then installs this row's callback, sets the source to
                // mediaPathPrefix2 plus mediaUrl, and plays.
                if (owner.player.isPlaying()) {
                    owner.player.stop();
                }
                if (owner.player.isLoading() && owner.player.getCallback() != null) {
                    owner.player.getCallback().onPlay();
                }
                owner.player.setCallback(owner.playerCallback);
                owner.player
                        .setDataSource(owner.dynamic.getMediaPathPrefix2()
                                + owner.dynamic.getMediaUrl());
                owner.player.play();
            }
        }
    }
}
