/*
 * Shows images by url in ImageViews. It first tries an optional ImageHelper; on a miss it starts a
 * thread that downloads the picture, scales it down, stores it in the cache and posts it to the
 * main thread. The view's tag holds the url it asked for last, so a late result for an older url
 * is thrown away.
 */
package com.galmeto.meshow.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads images by url into ImageViews: from the cache if it has them, else fetched on a worker
 * thread, scaled down to the loader's size (0 keeps the picture's own), cached and shown. The
 * loading image shows meanwhile, and stays if the fetch fails.
 */
public class CachedImageLoader {
	private final int width;
	private final int height;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ImageHelper cache;
	private int loadingImage;

	/**
	 * One size bounds both width and height.
	 */
	public CachedImageLoader(Context context, int size) {
		this(context, size, size);
	}

	public CachedImageLoader(Context context, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setImageCache(ImageHelper cache) {
		this.cache = cache;
	}

	public ImageHelper getImageCache() {
		return cache;
	}

	public void setLoadingImage(int resId) {
		this.loadingImage = resId;
	}

	public void loadImage(final String url, final ImageView view) {
		// The tag is set before any return, so a fetch still running for this view's previous url
		// sees the change and drops its bitmap.
		view.setTag(url);
		// A cache hit skips the loading image and the thread.
		Bitmap cached = url == null || cache == null ? null : cache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		if (url == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap != null && cache != null) {
					cache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread at delivery time: if the view was given
						// another url meanwhile, this bitmap is not shown, though it is still
						// cached.
						if (bitmap != null && url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	private Bitmap fetch(String url) {
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(20 * 1000);
			connection.setReadTimeout(20 * 1000);
			InputStream in = connection.getInputStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// Only pictures larger than a positive bound are scaled, keeping their ratio
				// through the smaller factor: 400x200 into 100x100 gives min(0.25, 0.5) = 0.25, so
				// 100x50. Math.max(1, ...) keeps a very thin picture from getting a zero side.
				if (bitmap != null && width > 0 && height > 0
						&& (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
					float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
					bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
							Math.max(1, (int) (bitmap.getHeight() * scale)), true);
				}
				return bitmap;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure (bad url, timeout, undecodable data) gives null, so the loading image
			// stays.
			return null;
		}
	}
}
