/*
 * Plays or stops the audio together with its frame animation. Stopping also resets the animation
 * to frame 0 so the idle image shows.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

final class AnimationToggleListener implements View.OnClickListener {

	private MessageDetailedImage activity;

	AnimationToggleListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (this.activity.mediaPlayer.isPlaying()) {
			this.activity.audioDrawable.stop();
			this.activity.audioDrawable.selectDrawable(0);
			this.activity.mediaPlayer.stop();
		} else {
			this.activity.audioDrawable.start();
			this.activity.mediaPlayer.play();
		}
	}
}
