/*
 * Keeps one lazily created UploadManager whose constructor makes the task queue and a Handler and
 * starts an UploadThread. cancelTask marks matching queued tasks as canceled and takes them off
 * the queue. requestUploadUrl asks the server for an upload address for a task's type, and
 * parseUploadUrl reads that address out of the JSON reply.
 */
package com.galmeto.meshow.download;

import android.os.Handler;

import com.galmeto.common.text.ApiRequests;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Queue;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload manager: holds the upload task queue, cancels queued tasks and requests the upload URL from the server.
 */
public final class UploadManager {
	private static UploadManager instance = null;

	/** Upload task queue */
	Queue taskQueue = null;

	Handler handler = null;

	/** Upload threads */
	private UploadThread thread;

	private UploadManager() {
		taskQueue = new LinkedBlockingQueue();
		handler = new Handler();
		thread = new UploadThread(this);
		thread.start();
	}

	public static UploadManager getInstance() {
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}

	/** Cancel upload tasks */
	public final boolean cancelTask(UploadTask uploadTask) {
		// Returns true as soon as a matching task was in STAND_BY, which ends the scan; otherwise
		// every match is canceled and removed, and the result is false.
		boolean isUploading = false;
		String id = uploadTask.key;
		int type = uploadTask.type;
		// Matching queued tasks are marked as canceled and removed from the queue.
		UploadTask task;
		// Removing through the queue while iterating is allowed because LinkedBlockingQueue
		// iterators are weakly consistent.
		for (Iterator localIterator = taskQueue.iterator(); localIterator.hasNext();) {
			task = (UploadTask) localIterator.next();
			// A task matches only with a non-null key equal to the given key and the same type.
			if ((task.key == null) || (!task.key.equals(id))
					|| (task.type != type)) {
				continue;
			}
			if ("cancelUploadTask ->" + id + ",uploadType=" + type == null) {
			}

			// The status is read before it is overwritten, since afterwards it is always CANCELED.
			boolean wasStandBy = task.status == UploadStatus.STAND_BY;
			task.status = UploadStatus.CANCELED;
			taskQueue.remove(task);
			if (wasStandBy) {
				isUploading = true;
				return isUploading;
			}
		}
		return false;
	}

	/** Request to upload the image URL */
	final String requestUploadUrl(UploadTask task) {
		// Stays null for a non-200 status, a socket, timeout or other I/O error, or a reply
		// without a usable URL.
		String uploadUrl = null;
		try {
			URLConnection conn = null;
			String imgUploadUrl = ApiRequests.getUploadUrl(task.type);
			if ("getUploadUrl connect url = " + imgUploadUrl == null) {
			}
			URL url = new URL(imgUploadUrl);
			// The casts below need an http or https address; any other scheme throws a
			// ClassCastException, which none of these catch blocks handle.
			conn = url.openConnection();
			((HttpURLConnection) conn).setConnectTimeout(20 * 1000);
			((HttpURLConnection) conn).setReadTimeout(20 * 1000);
			((HttpURLConnection) conn).setRequestProperty("Charset", "utf-8");
			long timeBegin = System.currentTimeMillis();

			((HttpURLConnection) conn).connect();

			long total = System.currentTimeMillis() - timeBegin;
			if ("connect complete->" + total == null) {
			}

			int status = ((HttpURLConnection) conn).getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				uploadUrl = parseUploadUrl(in);
				in.close();
				if ("getInputStream ->"
						+ (System.currentTimeMillis() - timeBegin) == null) {
				}
			} else {
				uploadUrl = null;
				if ("status error----->" + status == null) {
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uploadUrl;
	}

	/** Parses the upload URL from the JSON response */
	private static String parseUploadUrl(InputStream in) {
		String url = null;
		StringBuilder results = new StringBuilder();
		// Lines are joined with no separator, which leaves the JSON text valid.
		Scanner sc = new Scanner(in);
		while (sc.hasNextLine()) {
			results.append(sc.nextLine());
		}
		sc.close();

		if ("url json = " + results.toString() == null) {
		}
		JSONObject json;
		try {
			json = new JSONObject(results.toString());
			if (json.has("TagCode")) {
				try {
					// TagCode arrives as a string. For example, "0" with a url field returns that
					// url, "12" returns null, and a non-numeric value is caught and also gives
					// null.
					int tagCode = Integer.parseInt(json.getString("TagCode"));
					if (tagCode == 0) {
						if (json.has("url")) {
							url = json.getString("url");
						}
					} else if ("get upload url,rc = " + tagCode == null) {
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return url;
	}
}
