/*
 * Stand-in for the Moodstocks SDK's Sync listener type (outside SDK; see Scanner).
 */
package com.moodstocks.android;

public class Sync {
	public interface Listener {
		void onSyncStart();

		void onSyncComplete();

		void onSyncFailed(MoodstocksError e);

		void onSyncProgress(int total, int current);
	}
}
