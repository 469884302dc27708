/*
 * Stand-in for the Moodstocks image-recognition SDK's Scanner (an outside SDK and a device: the
 * camera scanner). It reports a compatible device, keeps the key pair it was first opened with as
 * its datastore does, and syncs an empty image index. See ScannerSession for how a picture is
 * matched. Only the members this program calls.
 */
package com.moodstocks.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Scanner {
	private static Scanner instance;
	private static String storedKey;
	private boolean open;

	public static boolean isCompatible() {
		return true;
	}

	public static Scanner get() throws MoodstocksError {
		if (instance == null) {
			instance = new Scanner();
		}
		return instance;
	}

	public void open(Context context, String key, String secret) throws MoodstocksError {
		String pair = key + ":" + secret;
		if (storedKey != null && !storedKey.equals(pair)) {
			throw new MoodstocksError("key/secret pair does not match the datastore", 12);
		}
		storedKey = pair;
		open = true;
	}

	public void sync(final Sync.Listener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onSyncStart();
				if (open) {
					listener.onSyncProgress(0, 0);
					listener.onSyncComplete();
				} else {
					listener.onSyncFailed(new MoodstocksError("scanner not open", 1));
				}
			}
		});
	}

	public void close() throws MoodstocksError {
		open = false;
	}
}
