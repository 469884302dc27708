/*
 * A PlayerCallback that mirrors playback onto its DynamicMessageItem: it starts or clears the
 * audio icon's spin animation, sets the dynamic's priority, and sends the owner's handler a
 * message with what 2 and arg1 10 or 11.
 */
package com.galmeto.meshow.room.mode;

import android.os.Message;

import com.galmeto.meshow.dynamic.PlayerCallback;

/**
 * Playback events of a DynamicNewsItem row: the play icon spins while playing, and the item keeps
 * the state (priority 2 playing, 1 preparing, 3 stopped) for a rebind.
 */
final class VideoPlaybackListener implements PlayerCallback {
    private DynamicMessageItem owner;

    VideoPlaybackListener(DynamicMessageItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onResume() {
        owner.audioIcon.startAnimation(owner.spinAnimation);
        // Only onResume sets priority 2; onPause, onStop and onPlay all set 3.
        owner.dynamic.setPriority(2);
        Message msg = owner.handler.obtainMessage(2, 10, 0);
        owner.handler.sendMessage(msg);
    }

    @Override
    public final void onProgress(int progress, int duration) {
    }

    @Override
    public final void onPause() {
        owner.audioIcon.clearAnimation();
        owner.dynamic.setPriority(3);
        Message msg = owner.handler.obtainMessage(2, 10, 0);
        owner.handler.sendMessage(msg);
    }

    @Override
    public final void onStop() {
        // Unlike onPause, a stop sends the handler no message, so only the animation and the
        // priority change.
        owner.audioIcon.clearAnimation();
        owner.dynamic.setPriority(3);
    }

    @Override
    public final void onPrepare() {
        // Only onPrepare sends arg1 11; every other message from this callback carries 10.
        Message msg = owner.handler.obtainMessage(2, 11, 0);
        owner.handler.sendMessage(msg);
        owner.dynamic.setPriority(1);
    }

    @Override
    public final void onPlay() {
        Message msg = owner.handler.obtainMessage(2, 10, 0);
        owner.handler.sendMessage(msg);
        owner.dynamic.setPriority(3);
    }
}
