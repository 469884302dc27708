/*
 * Receives playback state changes and position updates from AudioPlayer and its listeners.
 */
package com.galmeto.meshow.dynamic;

public interface PlayerCallback {
	void onPlay();

	void onPause();

	void onStop();

	void onResume();

	void onProgress(int progress, int total);

	void onPrepare();
	
}
