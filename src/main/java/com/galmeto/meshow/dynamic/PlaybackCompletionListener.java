/*
 * Runs when playback ends. It tells the callback, parks the frame animation on its last frame and
 * zeroes the saved position, so the next resume starts from the beginning.
 */
package com.galmeto.meshow.dynamic;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.galmeto.meshow.R;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	private AudioPlayer owner;

	PlaybackCompletionListener(AudioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		// Skipped while loading, because a new prepare is already under way.
		if (owner.callback != null && !owner.loading) {
			owner.callback.onStop();
		}

		if(owner.frameAnimation != null) {
			owner.frameAnimation.stop();
			owner.frameAnimation.selectDrawable(owner.frameAnimation.getNumberOfFrames() - 1);
		}

		this.owner.savedPosition = 0;

		// Type 2 also resets its play button icon and its progress bar to zero.
		if(this.owner.type == 2) {
			((ImageView) owner.layout.findViewById(R.id.mediaplay)).setImageResource(R.drawable.kk_dynamic_details_shuoshuo_play);
			this.owner.progressBar.setProgress(this.owner.savedPosition);
			
			if (this.owner.callback != null) {
				this.owner.callback.onStop();
			}
		}
	}
}
