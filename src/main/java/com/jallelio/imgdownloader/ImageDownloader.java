package com.jallelio.imgdownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.ui.view.ImageCache;
import com.jallelio.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL: from the app's memory cache, else from the file cache (FileCache), else
 * from the network into the file cache. download shows the picture in an ImageView once it is
 * there; downloadBitmap and downloadFile wait for it. Pictures are scaled down to the size set by
 * setCompress, and rounded when setCorner(true).
 */
public class ImageDownloader {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static int maxSide = 1000;
	private static int minSide = 10;

	private final FileCache fileCache;
	private final ImageCache memoryCache;
	private boolean corner;
	private int roundPX = 10;

	public ImageDownloader(Context context) {
		fileCache = new FileCache(context);
		Context app = context.getApplicationContext();
		memoryCache = app instanceof JalleLioApplication ? ((JalleLioApplication) app).getImageCache() : new ImageCache(context);
	}

	/**
	 * Pictures are sampled down by powers of two while their longer side is over maxSide and
	 * their shorter side stays at least minSide.
	 */
	public static void setCompress(int maxSide, int minSide) {
		ImageDownloader.maxSide = maxSide;
		ImageDownloader.minSide = minSide;
	}

	public void setCorner(boolean corner) {
		this.corner = corner;
	}

	public void setRoundPX(int roundPX) {
		this.roundPX = roundPX;
	}

	public void download(String url, ImageView imageView) {
		download(url, imageView, maxSide);
	}

	/** Shows the picture in the view, its longer side at most size pixels. */
	public void download(final String url, final ImageView imageView, final int size) {
		if (url == null || url.length() == 0) {
			return;
		}
		imageView.setTag(R.id.image_downloader_url, url);
		Bitmap cached = memoryCache.get(key(url, size));
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, size);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// A recycled row may show another URL by now.
						if (bitmap != null && url.equals(imageView.getTag(R.id.image_downloader_url))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** The picture, waiting for it; null when it can't be had. */
	public Bitmap downloadBitmap(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		return load(url, maxSide);
	}

	/**
	 * The picture's file in the file cache, waiting for the download. When the download fails,
	 * that file does not exist: the share callers hand its path straight on, and the post then
	 * fails as for any missing picture.
	 */
	public File downloadFile(String url) {
		File file = fileCache.getFromFileCache(url);
		if (file != null) {
			return file;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return fileCache.getFile(url);
			}
			InputStream is = conn.getInputStream();
			file = fileCache.getFile(url);
			File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
			if (FileUtil.getInstance().savePhotoToDisk(is, part.getPath()) && part.renameTo(file)) {
				return file;
			}
			part.delete();
		} catch (Exception e) {
			Log.e(ImageDownloader.class.getName(), "downloadFile " + url, e);
		}
		return fileCache.getFile(url);
	}

	/** The bitmap with its corners rounded by this downloader's roundPX. */
	public Bitmap bitmapRCB(Bitmap bitmap) {
		return getRCB(bitmap, roundPX);
	}

	/** A copy of the bitmap with corners rounded by roundPx; null gives null. */
	public static Bitmap getRCB(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	private Bitmap load(String url, int size) {
		String key = key(url, size);
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			return bitmap;
		}
		// a failed download gives a file that does not exist, which decodes to null
		File file = downloadFile(url);
		bitmap = decode(file, size);
		if (bitmap != null) {
			if (corner) {
				bitmap = getRCB(bitmap, roundPX);
			}
			memoryCache.put(key, bitmap);
		}
		return bitmap;
	}

	private String key(String url, int size) {
		return url + "#" + size + (corner ? "#" + roundPX : "");
	}

	private static Bitmap decode(File file, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		int longer = Math.max(options.outWidth, options.outHeight);
		int shorter = Math.min(options.outWidth, options.outHeight);
		while (longer / sample > size && shorter / (sample * 2) >= minSide) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
