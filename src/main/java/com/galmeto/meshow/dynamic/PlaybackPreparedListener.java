/*
 * Handles the end of an asynchronous prepare started by playFrom. It records the duration and,
 * unless auto-play was cancelled, starts playback at the offset given when the listener was built,
 * then swaps the spinner for the player layout.
 */
package com.galmeto.meshow.dynamic;

import android.media.MediaPlayer;
import android.view.View;

final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
	private AudioPlayer owner;
	private int startPosition;

	public PlaybackPreparedListener(AudioPlayer owner, int pos) {
		this.owner = owner;
		startPosition = pos;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		owner.duration = owner.mediaPlayer.getDuration();
		if (owner.autoPlay) {
			if (owner.callback != null) {
				owner.loading = false;
				owner.callback.onResume();
			}

			if (owner.type == 1) {
				owner.mediaPlayer.seekTo(0);
			}
			owner.mediaPlayer.start();

			// The seek happens after start and only for a positive offset; an offset of 0 plays
			// from the start.
			if(startPosition > 0) {
				owner.mediaPlayer.seekTo(startPosition);
			}
			
			if (owner.imageView != null) {
				if (owner.type == 1) {
					owner.mediaPlayer.seekTo(0);
				}
				owner.imageView.clearAnimation();
				owner.imageView.setVisibility(View.INVISIBLE);
				owner.layout.setVisibility(View.VISIBLE);
				
			}
		}

	}
}
