/*
 * Chat helpers. loadImage starts an ImageDownloadTask for a url, or reports error -1 at once when
 * the url is empty. formatDate renders epoch milliseconds as year-month-day in the default time
 * zone.
 */
package com.galmeto.meshow.room.chat;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class ChatUtils {
	static final String TAG = ChatUtils.class.getSimpleName();

	public static void loadImage(final String url, final ImageLoadCallback callback) {
		String tag = TAG;
		StringBuilder logMessage = new StringBuilder()
				.append("asyncLoadImg ").append(url);
		if (TextUtils.isEmpty(url)) {
			if (callback != null)
				callback.onError(-1);
		} else {
			ImageDownloadTask task = new ImageDownloadTask(callback);
			task.execute(new String[]{url});
		}
	}

	public static String formatDate(final long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(Long
				.valueOf(millis));
	}
}
