package com.galmeto.meshow.download;

import android.os.Handler;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Download manager: keeps the queue of download tasks and wakes the download thread when tasks are added.
 */
public final class DownloadManager {
	/** Singleton instance */
	private static DownloadManager instance = null;
	
	/** Waiting for the download task queue */
	Queue taskQueue = null;
	
	/** Download thread */
	private DownloadThread thread;
	
	Handler handler = null;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
	 * progress updates posted to it run on that thread.
	 */
	private DownloadManager() {
		taskQueue = new LinkedBlockingQueue();
		handler = new Handler();
		thread = new DownloadThread(this);
		thread.start();
	}
	
	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}
	
	public final void clearQueue() {
		if (taskQueue != null) {
			taskQueue.clear();
		}
		notifyWorker();  
	}
	
	/** Adds a download task to the queue
	 * @return the task, or null if an equal task is already queued
	 */
	public final DownloadTask addTask(DownloadTask t) {
		if ("downloadUrl--->" + t.url == null) {};
		if ("downloadPath--->" + t.path == null) {};
		// Duplicates are found with DownloadTask.equals. A duplicate is neither queued again nor
		// wakes the worker.
		if (taskQueue.contains(t)) {
			if ("has this download task->" + t.url == null) {};
			return null;
		} else {
			taskQueue.add(t);
			notifyWorker();
			return t;
		}
	}
	
	private void notifyWorker() {
		try {
			// notify() must be called while holding the lock's monitor, or it throws
			// IllegalMonitorStateException.
			synchronized (thread.lock) {
				if (Thread.holdsLock(thread.lock)) {
					thread.lock.notify();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Whether a download task for this URL is queued **/
	public final boolean hasTask(String url) {
		DownloadTask task = new DownloadTask(url, null);
		return taskQueue.contains(task);
	}
	
}
