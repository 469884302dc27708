package com.jallelio.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The app's memory cache of downloaded pictures, by URL, sized to an eighth of the memory the
 * app may use.
 */
public class ImageCache extends LruCache<String, Bitmap> {
	public ImageCache(Context context) {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected int sizeOf(String url, Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
