/*
 * Runs on the Timer thread and only posts message 0 to the owner's handler. When a bar is
 * attached, it posts only while audio plays and the bar is not pressed.
 */
package com.galmeto.meshow.dynamic;

import java.util.TimerTask;

final class PlaybackProgressTask extends TimerTask {

	private AudioPlayer owner;

	PlaybackProgressTask(AudioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (this.owner.mediaPlayer == null) {
			return;
		}
		if (this.owner.progressBar != null) {
			if (this.owner.mediaPlayer.isPlaying() && !this.owner.progressBar.isPressed()) {
				this.owner.progressHandler.sendEmptyMessage(0);
			}
		} else {
			this.owner.progressHandler.sendEmptyMessage(0);
		}
	}
}
