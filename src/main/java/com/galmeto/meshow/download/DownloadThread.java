package com.galmeto.meshow.download;

import android.text.TextUtils;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.SessionManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Download thread: takes tasks from the task queue and downloads them. When the queue is empty, the thread waits until it is woken up.
 */
final class DownloadThread extends Thread {
	
	private DownloadManager manager;
	
	private boolean running = false;
	
	public Object lock = new Object();
	
	DownloadThread(DownloadManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		while (true) {
			// The head task is only peeked, so it stays queued during the transfer. addTask and
			// hasTask still see it until it is removed below.
			if (!manager.taskQueue.isEmpty()) {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				DownloadTask t = (DownloadTask) manager.taskQueue.peek();
				
				int failedTextId = R.string.kk_download_failed;
				// Result code 2 is the one reported when the SD card is unmounted.
				int errType = 2;	
				
				// SD card unavailable: report the task as failed and drop it from the queue
				if (!AppUtils.isSdCardMounted()) {
					
					manager.taskQueue.remove(t);

					// 202: download task finished
					SessionManager.getInstance().sendMessage(
							new MeshowMessage(202, errType, 0, null, null ,t));
					continue;
				}
				
				// Empty download URL: report failure and drop the task from the queue
				if(!TextUtils.isEmpty(t.url)) {
					
					// 201: download task started
					SessionManager.getInstance().sendMessage(
							new MeshowMessage(201, 0, 0, null, null, t));

					File f = new File(t.path);
					FileOutputStream output = null;
					InputStream in = null;
					URLConnection urlConn = null;
					try {
						urlConn = new URL(t.url).openConnection();
						urlConn.setConnectTimeout(20 * 1000);
						urlConn.setReadTimeout(60 * 1000);
						urlConn.connect();
						in = urlConn.getInputStream();
						// The old file is deleted only after the input stream opens, so a failed
						// connect leaves any existing file at the path in place.
						f.getParentFile().mkdirs();
						if (f.exists()) {
							f.delete();
						}
						output = new FileOutputStream(f);
						byte tmp[] = new byte[8192];
						int length = 0;
						int count = 0;
						int progress = 0;
						
						long filesize = urlConn.getContentLength();
						if ("filesize-->" + filesize == null) {}
						// Copying also stops when the SD card is unmounted.
						while ((length = in.read(tmp)) > 0 && AppUtils.isSdCardMounted()) {
							count += length;
							output.write(tmp, 0, length);
							// A long product avoids int overflow. For example, 30,000,000 of
							// 60,000,000 bytes gives 3,000,000,000L / 60,000,000 = 50. A zero or
							// unknown length gives 0 instead of dividing by zero.
							progress = filesize <= 0 ? 0
									: (int) (count * 100L / filesize);
							if ("downloading..." + progress + "%" == null) {}
							if (manager.handler != null 
									&& t.view != null) {
								ProgressUpdater updater = new ProgressUpdater(
										t.context,
										progress, 
										t.view);
								// The update is posted to the manager's Handler so the view is
								// changed on that Handler's thread.
								manager.handler.post(updater);
							}
						}
						
						errType = length > 0 ? 2 : 0;
					} catch (MalformedURLException e) {
						errType = 93;
						e.printStackTrace();
					} catch (SocketTimeoutException e) {
						errType = 91;
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						errType = 3;
					} catch (Exception e) {
						errType = -1;
						e.printStackTrace();
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (output != null) {
							try {
								output.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					
					// Download failed delete files
					if (errType != 0 
							&& f.exists()) {
						if (">>>>delete file when download failed-" + f.delete() == null) {};
					}
					
					manager.taskQueue.remove(t);
					
					SessionManager.getInstance()
							.sendMessage(new MeshowMessage(
									202,
									errType, 0, null, null, t)); 
				}else{
					// An empty URL reports the same code 93 as a malformed URL.
					SessionManager.getInstance()
					.sendMessage(new MeshowMessage(
							202,
							93, 0, null, null, t));
					manager.taskQueue.remove(t);
				}
			} else {
				synchronized (lock) {
					try {
						// wait() releases the lock until notifyWorker calls notify().
						if (manager.taskQueue.isEmpty()) {
							lock.wait();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
