/*
 * Stand-in for the Moodstocks SDK's ScannerSession (outside SDK and a device: the camera that
 * scans). There is no camera here: a picture is given to it with see(Bitmap), as if the camera
 * pointed at it, and a resumed session hands its listener a match for that picture on the main
 * thread (any readable picture matches; the value is a checksum of its pixels). A paused or
 * closed session keeps the picture until it is resumed.
 */
package com.moodstocks.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.Arrays;

public class ScannerSession {
	public interface Listener {
		void onApiSearchStart();

		void onApiSearchComplete(Result result);

		void onApiSearchFailed(MoodstocksError e);

		void onScanComplete(Result result);

		void onScanFailed(MoodstocksError error);
	}

	private static ScannerSession current;
	private static Bitmap picture;
	private final Listener listener;
	private boolean running;
	private int options;

	public ScannerSession(Activity activity, Listener listener, SurfaceView preview) throws MoodstocksError {
		if (preview == null) {
			throw new MoodstocksError("no preview surface", 2);
		}
		this.listener = listener;
	}

	/** The camera sees this picture. */
	public static void see(Bitmap bitmap) {
		picture = bitmap;
		if (current != null) {
			current.scan();
		}
	}

	public void setOptions(int options) {
		this.options = options;
	}

	public void resume() {
		running = true;
		current = this;
		scan();
	}

	public void pause() {
		running = false;
	}

	public void close() {
		running = false;
		if (current == this) {
			current = null;
		}
	}

	private void scan() {
		if (!running || picture == null) {
			return;
		}
		final Bitmap seen = picture;
		picture = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!running) {
					picture = seen;
					return;
				}
				if (seen.isRecycled() || seen.getWidth() == 0) {
					listener.onScanFailed(new MoodstocksError("unreadable picture", 3));
				} else {
					int[] pixels = new int[seen.getWidth() * seen.getHeight()];
					seen.getPixels(pixels, 0, seen.getWidth(), 0, 0, seen.getWidth(), seen.getHeight());
					listener.onScanComplete(new Result(Integer.toHexString(Arrays.hashCode(pixels))));
				}
			}
		});
	}
}
