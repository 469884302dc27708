/*
 * Decodes one emoticon asset off the UI thread and shows the result in the ImageView given at
 * construction. doInBackground opens the path from the adapter's context assets, decodes it and
 * caches the bitmap under the item's position in the adapter, and onPostExecute sets the bitmap on
 * the view.
 */
package com.galmeto.meshow.room;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;

final class EmoImageLoadTask extends AsyncTask {

	private EmoAdapter adapter;
	private int position;
	private ImageView imageView;

	EmoImageLoadTask(EmoAdapter adapter, int position, ImageView imageView) {
		this.adapter = adapter;
		this.position = position;
		this.imageView = imageView;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return decodeEmo((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		// A null result clears the image.
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Uses only the first path. An empty path returns null without caching; the finally block
	 * closes the stream even if decoding throws, and a null bitmap from a failed decode is still
	 * stored, which getView treats as a miss.
	 */
	private Bitmap decodeEmo(String... files) {
		String emoPath = files[0];
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(emoPath)) {
			try {
				InputStream input = adapter.context.getAssets().open(emoPath);
				try {
					bitmap = BitmapFactory.decodeStream(input);
				} finally {
					input.close();
				}
				adapter.bitmapCache.put(position, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
