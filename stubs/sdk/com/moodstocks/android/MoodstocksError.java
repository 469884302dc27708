/*
 * Stand-in for the Moodstocks SDK's error (outside SDK; see Scanner).
 */
package com.moodstocks.android;

import android.util.Log;

public class MoodstocksError extends Exception {
	private final int code;

	public MoodstocksError(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}

	public void log() {
		Log.e("Moodstocks", "error " + code + ": " + getMessage());
	}
}
