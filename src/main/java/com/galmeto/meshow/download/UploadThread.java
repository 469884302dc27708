/*
 * Runs an endless loop that works through the manager's task queue one task at a time, sleeping on
 * a lock while the queue is empty. For the head task it gets an upload URL, checks the file and
 * the cancel flag, streams the file as a single multipart/form-data part over HttpURLConnection,
 * and reads the server reply into the task's photo. Progress reaches the UI through
 * ProgressUpdater runnables posted to the manager's handler. Each outcome is sent to
 * SessionManager as a MeshowMessage carrying the task, and the task is then removed from the
 * queue.
 */
package com.galmeto.meshow.download;

import com.galmeto.common.text.g;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.parser.ServerInfoResponse;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.SessionManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.UUID;

/**
 * 依次执行各个上传任务<br />
 */
final class UploadThread extends Thread {

	/**
	 * Shared with the manager: run() reads its taskQueue and handler and calls its
	 * requestUploadUrl.
	 */
	private UploadManager queue;
	private boolean running = false;
	/**
	 * Monitor the loop waits on while the queue is empty; run() only sees newly queued tasks after
	 * being woken through it.
	 */
	private Object waitLock = new Object();

	UploadThread(UploadManager queue) {
		super();
		this.queue = queue;
	}

	@Override
	public final void run() {
		while (true) {

			String sizeLog = "mTaskQueue.size===>" + queue.taskQueue.size();

			// peek leaves the task at the head while it runs; every branch below removes it, so
			// the next pass takes the following task.
			if (!queue.taskQueue.isEmpty()) {
				// 取出队列首个任务
				final UploadTask task = queue.taskQueue.peek();

				task.status = UploadStatus.GETTING_URL;
				// 获取上传的URL
				String reqUrl;
				// 类型4：上传崩溃日志
				if (task.type == 4) {
					// Crash-log uploads skip requestUploadUrl and build the URL from the user id
					// alone; they also skip the size parameter later.
					String params = "userId=" + SettingManager.getInstance().getUserId();
					reqUrl = "http://api.service.example:8080/meShow/uploadCrash.action?"+params;
				}else{
					reqUrl = queue.requestUploadUrl(task);
				}

				String urlLog = "getUploadUrl=>" + reqUrl;

				// Without a URL the task ends at once with code 4010008, before the file is
				// checked.
				if (reqUrl == null) {
					SessionManager.getInstance().sendMessage(
							new MeshowMessage(204, 4010008, 0,
									null, null, task));
					queue.taskQueue.remove(task);
				} else {
					File uploadFile = null;
					if (task.filePath != null) {
						uploadFile = new File(task.filePath);
					}

					// A null path and a missing file are handled alike and reported with code 3.
					if (uploadFile != null && uploadFile.exists()) {
						// 将服务端准备接收文件状态反馈到handle中
						if (!task.isCanceled()) {
							// Message 203 goes out before any bytes are written, once the file and
							// cancel flag have been checked.
							SessionManager.getInstance().sendMessage(
									new MeshowMessage(
											203, 0, 0,
											null, null, task));

							// /start upload file
							String end = "\r\n";
							String Hyphens = "--";
							// A fresh UUID per upload is the boundary used in the Content-Type
							// header, the part header and the closing delimiter.
							String boundary = UUID.randomUUID().toString();
							HttpURLConnection conn = null;

							DataOutputStream ds = null;
							InputStream in = null;
							InputStream fin = null;

							int uploadResult = 0;

							try {
								URL url = null;
								if (task.type == 4) {
									url = new URL(reqUrl);
								}else{
									// Other types add the file length in bytes, e.g. a 10000-byte
									// file appends &size=10000, so reqUrl is expected to carry a
									// query string already.
									url = new URL(reqUrl + "&size="
											+ uploadFile.length());
								}
								
								conn = (HttpURLConnection) url.openConnection();
								conn.setReadTimeout(30 * 1000); 
								conn.setConnectTimeout(30 * 1000); 
								/* 允许Input、Output，不使用Cache */
								conn.setDoInput(true);
								conn.setDoOutput(true);
								conn.setUseCaches(false);

								/* 设置传送的method=POST */
								conn.setRequestMethod("POST");

								conn.setRequestProperty("Charset", "utf-8");
								// This sets keep-alive off for the whole process, not just this
								// connection, alongside the close header below.
								System.setProperty("http.keepAlive", "false");
								conn.setRequestProperty("connection", "close"); 
								conn.setRequestProperty("Content-Type",
										"multipart/form-data;boundary="
												+ boundary);

								StringBuffer sb = new StringBuffer();
								sb.append(Hyphens + boundary + end);
								sb.append("Content-Disposition: form-data; name=\"inputFile\"; filename=\""
										+ uploadFile.getName() + "\"" + end);

								sb.append("Content-Type: application/octet-stream; charset= utf-8"
										+ end);
								sb.append(end);

								// The length given is the part header plus the file size plus the
								// closing delimiter's two hyphen pairs, boundary and two line
								// ends.
								conn.setChunkedStreamingMode((int) (sb.length()
										+ uploadFile.length() + Hyphens.length() * 2 
										+ boundary.length() + end.length() * 2));

								/* 得到output stream */
								ds = new DataOutputStream(conn.getOutputStream());

								ds.write(sb.toString().getBytes());

								/* 打开待上传文件，每次写入4096 bytes */
								fin = new FileInputStream(uploadFile);

								int bufferSize = 4096;
								byte[] buffer = new byte[bufferSize];

								/* 从文件读取数据至缓冲区 */
								int fileSize = (int) uploadFile.length(); ///文件大小
								int uploaded = 0; //已经上传了的文件的大小
								int read;
								// Cancellation and SD card state are checked before each block of
								// up to 4096 bytes is written, so a stop cuts the body at the next
								// block.
								while ((read = fin.read(buffer)) != -1) {
									/* 将资料写入DataOutputStream中 */
									if (task.isCanceled() || !AppUtils.isSdCardMounted()) {
										//取消上传或存储卡不可用时，退出循环
										break;
									}
									ds.write(buffer, 0, read);
									ds.flush();
									// Percent uses int math on the running total: 4096 of 10000
									// bytes gives 409600 / 10000 = 40. An empty file never gets
									// here, since read returns -1 at once.
									uploaded += read;

									//进度比例
									int mPercent = uploaded * 100 / fileSize;
									String progressLog = "upload-" + uploaded + "/" + fileSize;

									// A new ProgressUpdater per block draws progress on the
									// handler's thread, only when both a handler and a progress
									// view exist.
									if (queue.handler != null && task.progressView != null) {
										ProgressUpdater progressUpdater = new ProgressUpdater(task.context, mPercent, task.progressView);
										queue.handler.post(progressUpdater);
									}
								}

								// A stop records 80 and skips the closing delimiter; the response
								// is still read below.
								if (task.isCanceled() || !AppUtils.isSdCardMounted()) {
									uploadResult = 80;
								}else{
									//写上结束符flush数据
									ds.write(end.getBytes());
									byte[] data = (Hyphens + boundary + Hyphens + end)
											.getBytes();
									ds.write(data);
									ds.flush();
									uploadResult = 0;
								}

								String endLog = "end upload file:" + task.filePath;
								String statusLog = "upload status ->" + uploadResult;
								long getInfoStartTime = System
										.currentTimeMillis();
								/* 取得Response内容 */
								in = conn.getInputStream();

								/* 解析Response内容 */
								ServerInfoResponse serverInfo = new ServerInfoResponse(task.type);

								// Zero stores a PhotoInfo from the parsed result on the task; any
								// other value replaces uploadResult, so after a stop a zero keeps
								// the 80.
								int returnCode = g.a(in, serverInfo);
								if (returnCode == 0) {

									PhotoInfo getPhoto = new PhotoInfo(serverInfo.result);
									String photoLog = "getPhoto=" + getPhoto;
									task.photo = getPhoto;

								}else{
									uploadResult = returnCode;
								}
								
								serverInfo.release();
								

								String timeLog = ">>get server info complete,time="
										+ (System.currentTimeMillis() - getInfoStartTime);
							} catch (MalformedURLException e) {
								// Each exception maps to its own code: 93 malformed URL, 90 socket
								// error, 91 timeout, 92 any other I/O error.
								uploadResult = 93;
								e.printStackTrace();
							} catch (SocketException e) {
								uploadResult = 90;
								e.printStackTrace();
							} catch (SocketTimeoutException e) {
								uploadResult = 91;
								e.printStackTrace();
							} catch (IOException e) {
								uploadResult = 92;
								e.printStackTrace();
							} finally {
								// Runs on every path; each close catches its own IOException so
								// the remaining streams are still closed.
								if (conn != null) {
									conn.disconnect();
								}
								if (ds != null) {
									try {
										ds.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								if (fin != null) {
									try {
										fin.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								if (in != null) {
									try {
										in.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							// /end upload file

							if (uploadResult != 0) {
								// Both branches send the same 204 message carrying the code, with
								// 0 for success, and then drop the task.
								SessionManager.getInstance().sendMessage(
										new MeshowMessage(
												204,
												uploadResult, 0,
												null, null, task));
								queue.taskQueue.remove(task); // 将任务删除
							} else {
								SessionManager.getInstance().sendMessage(
										new MeshowMessage(
												204,
												uploadResult, 0,
												null, null, task));
								queue.taskQueue.remove(task); // 将任务删除
							}

						} else { // 已经停了
							String cancelLog = "upload task canceled-" + task.filePath;
							// A task canceled before transfer starts is reported with 80, the same
							// code as one stopped partway.
							SessionManager.getInstance().sendMessage(
									new MeshowMessage(
											204,
											80, 0,
											null, null, task));

							queue.taskQueue.remove(task);

						} // end 已经停了
					} else { // 待上传文件未找到
						SessionManager.getInstance().sendMessage(
								new MeshowMessage(
										204,
										3, 0, null, null,
										task));
						queue.taskQueue.remove(task);
					} // end 待上传文件未找到
				} // end 未找到上传地址

			} else {
				synchronized (waitLock) { // 队列为空,即所有任务执行完,等待新的任务.
					try {
						// Blocks until another thread notifies waitLock; the loop then checks the
						// queue again.
						waitLock.wait();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} // end while true
	}
}
