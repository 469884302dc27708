package com.galmeto.meshow;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class AppPaths {

	/**
	 * Every path below is built from this one, so it must stay declared first, since static fields
	 * initialise in textual order.
	 */
	private static String basePath = Environment.getExternalStorageDirectory()
			.toString() + "/meShow/";

	/**
	 * log file's path
	 */
	private static String logPath = basePath + "log/";
	/**
	 * cache file's path, such as temp.apk
	 */
	private static String cachePath = basePath + "cache/";
	/**
	 * the path where to save avatar picture
	 */
	public static final String avatarPath = basePath + "cache/avatar/";

	/**
	 * plugins path
	 */
	private static String pluginsPath = basePath + "cache/plugins/";

	private static String filePath = basePath + "cache/file/";

	/**
	 * pictures' path
	 */
	public static final String picturePath = basePath + "cache/picture/";

	/**
	 * video file's path
	 */
	private static String videoPath = basePath + "cache/video/";
	/**
	 * gift picture path
	 */
	public static final String giftPath = basePath + "cache/gift/";
	/**
	 * thumbnail image path
	 */
	public static final String thumbnailPath = basePath + "cache/.thumbnails/";

	/**
	 * myphoto
	 */
	public static final String myPhotoPath = basePath + "myphoto/";

	public static float density;

	public static int openRoomId;
	public static int shortSide;
	public static int longSide;
	/** The width in dp that pictures are laid out for. */
	public static int baseWidth = 360;

	static {
		// Runs once when the class loads, after all the paths above are set.
		new File(basePath).mkdirs();
		new File(logPath).mkdirs();
		new File(cachePath).mkdirs();
		new File(avatarPath).mkdirs();
		new File(pluginsPath).mkdirs();
		new File(filePath).mkdirs();
		new File(picturePath).mkdirs();
		new File(videoPath).mkdirs();
		new File(giftPath).mkdirs();
		new File(thumbnailPath).mkdirs();

		try {
			// A .nomedia file keeps the media scanner from indexing the cache directory and
			// everything under it.
			new File(cachePath + ".nomedia").createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Zero until set from the display metrics, as KKLive.initParameters does.
		density = 0f;
	}

	/**
	 * status bar height
	 */
	public static int statusBarHeight;

	public static boolean isInitialized = false;
	public static boolean isReady = false;

	public static final String tempApkPath = cachePath + "temp.apk";

	public static String liveUrlFormat = "http://fms.stream.example/live/%s?get_url=3";
}
