/*
 * Keeps image download settings in static fields: a shared Drawable, a cache size, a save time and
 * a directory name, each with a static getter and setter. Because the fields are static, one
 * setter call changes the value that every later reader sees; the defaults are 15, 10000 and
 * "Hotel".
 */
package com.jallelio.imgdownloader;

import android.graphics.drawable.Drawable;

public class ImageDownloadUtil {
	private static Drawable drawable;
	private static int cache_size=15;
	private static int save_time=10000;
	private static String fileDirs="Hotel";
	public static String getFileDirs() {
		return fileDirs;
	}
	public static void setFileDirs(String fileDirs) {
		ImageDownloadUtil.fileDirs = fileDirs;
	}
	public static int getCache_size() {
		return cache_size;
	}
	public static void setCache_size(int cache_size) {
		ImageDownloadUtil.cache_size = cache_size;
	}
	
	public static  int getSave_time() {
		return save_time;
	}
	public static void setSave_time(int save_time) {
		ImageDownloadUtil.save_time = save_time;
	}
	public static Drawable getDrawable() {
		return drawable;
	}
	public static void setDrawable(Drawable drawable) {
		ImageDownloadUtil.drawable = drawable;
	}
}
