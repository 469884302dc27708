/*
 * Fetches one image url in the background and caches it in AppPaths.picturePath under the url's
 * hashCode. Errors are reported from the background thread. A decoded bitmap reaches onSuccess on
 * the main thread through onPostExecute.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.AppUtils;

import java.io.File;

final class ImageDownloadTask extends AsyncTask {
	private ImageLoadCallback callback;

	ImageDownloadTask(final ImageLoadCallback loadCallback) {
		callback = loadCallback;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		Bitmap bitmap;
		final String remoteURL = ((String[]) params)[0];
		String tag = ChatUtils.TAG;
		StringBuilder logMessage = new StringBuilder()
				.append("doInBackground ").append(remoteURL);
		File pictureDir = new File(AppPaths.picturePath);
		// The result of mkdirs is ignored; a directory that already exists is fine.
		pictureDir.mkdirs();
		// cached under the hash of the url
		File cachedFile = new File(pictureDir, String.valueOf(remoteURL
				.hashCode()));
		// An existing cache file is reused without a download; otherwise downloadFile must return
		// 0 before the file is decoded.
		if ((cachedFile.exists())
				|| (AppUtils.downloadFile(remoteURL, cachedFile.getAbsolutePath()) == 0)) {
			bitmap = BitmapFactory.decodeFile(cachedFile.getAbsolutePath());
			// A file that will not decode is deleted, so the next request downloads it again.
			if (bitmap == null) {
				cachedFile.delete();
				if (callback != null)
					callback.onError(-1);
			}
		} else {
			if (callback != null)
				callback.onError(-1);
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		Bitmap bitmap = (Bitmap) result;
		if ((bitmap != null) && (callback != null))
			callback.onSuccess(bitmap);
	}
}
