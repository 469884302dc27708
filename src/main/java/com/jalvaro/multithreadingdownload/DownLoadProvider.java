/*
 * Maps files under the external storage folder to content URIs and back. getUri cuts the storage
 * root off a file's absolute path to form the URI path. openFile joins that path back onto the
 * root, refuses a result whose canonical path lies outside the root, and opens it read only. The
 * other provider operations return null or 0, and every URI is typed as an Android package.
 */
package com.jalvaro.multithreadingdownload;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Hands a downloaded file to the installer as content://com.jallelio.download/<path under the
 * external storage folder>, read only: from Android 7 on, a file:// URI may not leave the app.
 */
public class DownLoadProvider extends ContentProvider {
	static final String AUTHORITY = "com.jallelio.download";

	static Uri getUri(File file) {
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Only the root's length is cut off, so the file must lie under the root: root /sdcard and
		// file /sdcard/d/a.apk give the path /d/a.apk.
		return new Uri.Builder().scheme("content").authority(AUTHORITY)
				.path(file.getAbsolutePath().substring(root.length())).build();
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File root = Environment.getExternalStorageDirectory();
		// Any .. segments in the URI path stay in here until getCanonicalPath resolves them just
		// below.
		File file = new File(root, uri.getPath());
		try {
			// the path stays inside the external storage folder
			if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
				throw new FileNotFoundException(uri.getPath());
			}
		} catch (IOException e) {
			// A path that can't be resolved is reported as not found, not as an I/O error.
			throw new FileNotFoundException(uri.getPath());
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
