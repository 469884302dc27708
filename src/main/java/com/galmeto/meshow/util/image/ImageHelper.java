package com.galmeto.meshow.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * An image cache: bitmaps by url in memory (up to the config's size) and as files in a folder
 * of the app's cache folder. One cache a config name, shared by the screens that ask for it.
 */
public class ImageHelper {
	private static final HashMap<String, ImageHelper> caches = new HashMap<String, ImageHelper>();
	private final LruCache<String, Bitmap> memory;
	private final File folder;

	private ImageHelper(Context context, ImageCacheConfig config) {
		int size = config.memCacheSize > 0 ? config.memCacheSize : config.cacheSize;
		memory = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		folder = new File(context.getCacheDir(), config.name);
	}

	public static synchronized ImageHelper findOrCreateCache(Context context, ImageCacheConfig config) {
		ImageHelper cache = caches.get(config.name);
		if (cache == null) {
			cache = new ImageHelper(context, config);
			caches.put(config.name, cache);
		}
		return cache;
	}

	public Bitmap get(String url) {
		Bitmap bitmap = memory.get(url);
		if (bitmap == null) {
			File file = file(url);
			if (file.exists() && (bitmap = BitmapFactory.decodeFile(file.getPath())) != null) {
				memory.put(url, bitmap);
			}
		}
		return bitmap;
	}

	public void put(String url, Bitmap bitmap) {
		memory.put(url, bitmap);
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file(url));
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Empties the memory part; the files stay for the next time. */
	public void clearCache() {
		memory.evictAll();
	}

	private File file(String url) {
		return new File(folder, Integer.toHexString(url.hashCode()));
	}
}
