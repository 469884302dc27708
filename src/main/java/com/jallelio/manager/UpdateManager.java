package com.jallelio.manager;

import android.content.Context;

import com.jallelio.R;
import com.jalvaro.multithreadingdownload.DownLoadFile;

/**
 * The app's self-update: DownLoadFile offering the new version's APK, saved under jallelio on
 * the external storage.
 */
public class UpdateManager extends DownLoadFile {
	private final Context context;
	private final String version;

	public UpdateManager(Context context, String url, String version) {
		super(context, url, version, "jallelio");
		this.context = context;
		this.version = version;
	}

	/** Offers the download when the server's version differs from this app's. */
	public void checkUpdate() {
		checkUpdate(context.getClass(), null, context.getString(R.string.update_found, version));
	}
}
