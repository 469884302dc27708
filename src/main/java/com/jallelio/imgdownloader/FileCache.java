package com.jallelio.imgdownloader;

import android.content.Context;
import android.os.Environment;

import com.jallelio.util.MD5;

import java.io.File;

/**
 * The downloaded pictures on the external storage, in the folder ImageDownloadUtil.getFileDirs().
 * A picture's file is named after what follows the last '=' of its URL, plus ".jpg" (the name
 * the screenshot screens look for); a URL without '=' is named by its MD5.
 */
public class FileCache {
	private final File dir;

	public FileCache(Context context) {
		dir = new File(Environment.getExternalStorageDirectory(), ImageDownloadUtil.getFileDirs());
	}

	/** The file of this URL's picture, whether it is there or not. */
	public File getFile(String url) {
		int equals = url.lastIndexOf('=');
		String name = equals >= 0 ? url.substring(equals + 1) : MD5.md5_string(url);
		return new File(dir, name + ".jpg");
	}

	/** The cached picture of this URL, or null when it isn't cached. */
	public File getFromFileCache(String url) {
		File file = getFile(url);
		return file.isFile() ? file : null;
	}
}
