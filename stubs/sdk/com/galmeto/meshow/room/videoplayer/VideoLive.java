package com.galmeto.meshow.room.videoplayer;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the native camera push (capture, encode, RTMP upload), a device that can't be had
 * here. It pushes nothing: it keeps the preview, camera and flash state and tells its listener what
 * the real one would, so the anchor's live mode runs.
 */
public class VideoLive {
	public interface VideoLiveListener {
		void setFlashMode(boolean enabled);

		void notifyNetworkDisconnected(boolean disconnected);

		void notifyStartLive();
	}

	private final SurfaceView preview;
	private VideoLiveListener listener;
	private String url;
	private boolean onPreview;

	public VideoLive(Context context, SurfaceView preview, SurfaceView hidden) {
		this.preview = preview;
	}

	public void setVieoLiveListener(VideoLiveListener listener) {
		this.listener = listener;
	}

	/** Starts the preview and the push to url. */
	public void setUrl(String url) {
		this.url = url;
		reStartPush();
	}

	public void reStartPush() {
		if (url == null || preview == null) {
			return;
		}
		onPreview = true;
		if (listener != null) {
			listener.notifyStartLive();
		}
	}

	public void onStopLive() {
		onPreview = false;
		url = null;
	}

	/** There is no camera to switch: the preview goes on as it is. */
	public void onSwitchCamClick() {
	}

	public boolean isOnPreview() {
		return onPreview;
	}

	public void onSetFalshMode(boolean on) {
		if (onPreview && listener != null) {
			listener.setFlashMode(on);
		}
	}
}
