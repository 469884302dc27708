package com.galmeto.meshow.room.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.AppUtils;

import java.io.File;

/**
 * Fetches one URL into the picture directory and decodes it. onError runs on the worker thread,
 * and onSuccess on the UI thread.
 */
final class ImageDownloadTask extends AsyncTask {
	private ImageLoadCallback callback;

	ImageDownloadTask(final ImageLoadCallback paramImageLoadCallback) {
		callback = paramImageLoadCallback;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		Bitmap bitmap;
		final String remoteURL = ((String[]) params)[0];
		String str = ChatUtils.TAG;
		StringBuilder localStringBuilder = new StringBuilder()
				.append("doInBackground ").append(remoteURL);
		File localFile1 = new File(AppPaths.picturePath);
		localFile1.mkdirs();
		// cached under the hash of the url
		File localFile2 = new File(localFile1, String.valueOf(remoteURL
				.hashCode()));
		// An existing file is reused without downloading. A downloadFile result of 0 counts as
		// success.
		if ((localFile2.exists())
				|| (AppUtils.downloadFile(remoteURL, localFile2.getAbsolutePath()) == 0)) {
			bitmap = BitmapFactory.decodeFile(localFile2.getAbsolutePath());
			if (bitmap == null) {
				localFile2.delete();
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
		// A null bitmap, including one that failed to decode, reaches no callback here.
		if ((bitmap != null) && (callback != null))
			callback.onSuccess(bitmap);
	}
}
