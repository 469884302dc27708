/*
 * Translates AudioPlayer events into the voice row's icon animation, its message priority and
 * messages to its handler. The priority is what bindMessage reads back: 2 after onResume, 1 after
 * onPrepare, and 3 after onPause, onStop or onPlay.
 */
package com.galmeto.meshow.room.mode;

import android.os.Message;

/**
 * voice message playback callback
 */
final class VoicePlaybackCallback implements com.galmeto.meshow.dynamic.PlayerCallback {
    private VoiceMessageView owner;

    VoicePlaybackCallback(VoiceMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onResume() {
        if (!owner.voiceAnimation.isRunning()) {
            owner.voiceAnimation.start();
        }
        owner.voiceMessage.setPriority(2);
        Message msg = owner.handler.obtainMessage(2, 10, 0);
        owner.handler.sendMessage(msg);
    }

    /**
     * Progress updates change nothing in the row.
     */
    @Override
    public final void onProgress(int progress, int duration) {

    }

    @Override
    public final void onPause() {
        owner.voiceAnimation.stop();
        // Leaves the animation on frame index 3 rather than wherever it stopped.
        owner.voiceAnimation.selectDrawable(3);
        owner.voiceMessage.setPriority(3);
        Message msg = owner.handler.obtainMessage(2, 10, 0);
        owner.handler.sendMessage(msg);
    }

    @Override
    public final void onStop() {
        owner.voiceAnimation.stop();
        owner.voiceAnimation.selectDrawable(3);
        // Unlike onPause, posts nothing to the handler.
        owner.voiceMessage.setPriority(3);
    }

    @Override
    public final void onPrepare() {
        // Posts arg1 11, where onResume, onPause and onPlay post 10.
        Message msg = owner.handler.obtainMessage(2, 11, 0);
        owner.handler.sendMessage(msg);
        owner.voiceMessage.setPriority(1);
    }

    @Override
    public final void onPlay() {
        Message msg = owner.handler.obtainMessage(2, 10, 0);
        owner.handler.sendMessage(msg);
        owner.voiceMessage.setPriority(3);
    }
}
