/*
 * Image click handler that stops playback only when the shared player exists, belongs to this row
 * (its callback is the row's playerCallback), is not loading and is playing; otherwise the click
 * does nothing.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class PlayClickListener2 implements View.OnClickListener {
    private DynamicMessageItem owner;

    PlayClickListener2(DynamicMessageItem dynamicMessageItem) {
        owner = dynamicMessageItem;
    }

    @Override
    public final void onClick(View v) {
        if (owner.player != null
                && owner.player.getCallback() != null
                && owner.player.getCallback() == owner.playerCallback
                && !owner.player.isLoading()
                && owner.player.isPlaying()) {
            owner.player.stop();
        }
    }
}
