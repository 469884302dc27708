/*
 * Play button handler. When playing it pauses, otherwise it resumes from a pause or starts from
 * the beginning.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;

final class PlayerToggleListener implements View.OnClickListener {

	private MessageDetailedImage activity;

	PlayerToggleListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (this.activity.mediaPlayer.isPlaying()) {
			// The icon shows the action the next tap will perform, so pausing shows the play icon.
			this.activity.playImageView.setImageResource(R.drawable.kk_dynamic_details_shuoshuo_play);
			this.activity.mediaPlayer.togglePause();
		} else {
			this.activity.playImageView.setImageResource(R.drawable.kk_dynamic_details_shuoshuo_pause);
			if (this.activity.mediaPlayer.isPaused()) {
				this.activity.mediaPlayer.togglePause();
			} else {
				this.activity.mediaPlayer.play();
			}
		}
	}
}
