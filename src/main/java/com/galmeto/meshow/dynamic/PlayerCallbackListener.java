/*
 * Shows a countdown of the remaining play time in the header and restores the full duration when
 * playback stops; the other callbacks do nothing.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.util.AppUtils;

final class PlayerCallbackListener implements PlayerCallback {

	private MessageDetailedImage activity;

	PlayerCallbackListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	public final void onPlay() {
	}

	public final void onPause() {
	}

	public final void onResume() {
	}

	public final void onProgress(int currentPosition, int duration) {
		// The remaining seconds are truncated, so 65000 ms total at 20500 ms played shows 44. With
		// 1000 ms or less left it shows 1, so it never shows 0.
		if (duration - currentPosition <= 1000)
			this.activity.headerHolder.mediaLength.setText(AppUtils.formatDuration(1L));
		else
			this.activity.headerHolder.mediaLength.setText(AppUtils.formatDuration((long) ((duration - currentPosition) / 1000)));
	}

	public final void onPrepare() {
	}

	public final void onStop() {
		this.activity.headerHolder.mediaLength.setText(AppUtils.formatDuration(this.activity.userDynamic.getMediaDuration()));
	}
}
