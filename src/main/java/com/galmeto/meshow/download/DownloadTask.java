package com.galmeto.meshow.download;

import android.content.Context;

/**
 * A file to fetch: the url to GET and the path to write it to. A screen may give a view
 * (TextView, ProgressBar or ProgressDialog) and its context to show the progress in. Two tasks
 * for the same url are equal, so the queue holds one download per url.
 */
public class DownloadTask {
	public String url;
	public String path;
	public Object view;
	public Context context;

	public DownloadTask(String url, String path) {
		this.url = url;
		this.path = path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DownloadTask && (url == null ? ((DownloadTask) o).url == null : url.equals(((DownloadTask) o).url));
	}

	@Override
	public int hashCode() {
		return url == null ? 0 : url.hashCode();
	}
}
