/*
 * Downloads files on a shared pool of five threads, shows each download's progress in a
 * notification keyed by an id, and on success opens the system installer for the file. downNewFile
 * registers the id in download, builders and intents, posts the first notification and queues
 * downFile. The worker thread reports through DownLoadHandler messages: 3 for progress, 2 for done
 * and 4 for failure. The handler runs on the constructing thread's looper; it updates or cancels
 * the notification and removes the id from the maps. All state is static, so instances share
 * downloads, and each new instance replaces the notification manager and handler.
 */
package com.jalvaro.multithreadingdownload;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.app.Notification;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("UseSparseArrays")
public class DownLoadService {
	public Context context;
	/**
	 * Checked on every chunk; once it is true the copy loop stops and the partial file is deleted.
	 */
	private static boolean cancelUpdate = false;
	/**
	 * At most five downloads run at once; further ones wait in the pool's queue.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(5);//固定五个线程来执行任务
	private static Intent mIntent = null;
	private static NotificationManager nm = null;
	private static Notification.Builder mBuilder = null;
	private static DownLoadHandler mDownLoadHandler = null;
	/**
	 * Maps each active notification id to the last percent reported; the presence of the key is
	 * what marks a download as running.
	 */
	public static Map<Integer, Integer> download = new ConcurrentHashMap<Integer, Integer>();//存放通知状态
	/**
	 * Builder and target intent per id, kept so the handler can rebuild that notification later.
	 */
	private static Map<Integer, Notification.Builder> builders = new ConcurrentHashMap<Integer, Notification.Builder>();
	private static Map<Integer, Intent> intents = new ConcurrentHashMap<Integer, Intent>();

	public DownLoadService(Context context) {
		this.context = context;
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Looper.myLooper() ties message handling to the calling thread, so the constructor must
		// run on a thread that has a looper.
		mDownLoadHandler = new DownLoadHandler(Looper.myLooper(), context);
	}
	
	public <T> void downNewFile(String path,int notificationId,String fileDir,Class<T> clazz){
		// A call with an id already in download is ignored until the handler removes that id on
		// success or failure.
		if (!download.containsKey(notificationId)) {
			mIntent = new Intent(context, clazz);
			String name = getFileName(path);//下载文件名称
			/*-----文件下载通知-----*/
			mBuilder = new Notification.Builder(context);
			mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);// 设置通知图标
			mBuilder.setContentTitle(name);//设置通知栏标题
			mBuilder.setTicker(name+"开始下载");//设置通知栏提示语
			mBuilder.setWhen(System.currentTimeMillis());//发出通知的时间
			// The id doubles as the request code, keeping each download's PendingIntent distinct.
			PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, mIntent, PendingIntent.FLAG_IMMUTABLE);//点击通知栏跳转的页面
			// A zero maximum with indeterminate set to false shows no bar until the first progress
			// message.
			mBuilder.setProgress(0, 0, false);//设置进度条
			mBuilder.setContentIntent(contentIntent);//设置点击通知栏时执行的意图
			mBuilder.setContentText("0%");//设置进度的百分比
			download.put(notificationId, 0);
			builders.put(notificationId, mBuilder);
			intents.put(notificationId, mIntent);
			nm.notify(notificationId, mBuilder.build());
			downFile(path, notificationId, name, fileDir);
		}
	}
	
	/** 获取文件名字  */
	private String getFileName(String path){
		// For a path ending in /files/app.apk this gives app.apk; with no slash, lastIndexOf
		// returns -1 and the whole path is kept.
		int indedxName = path.lastIndexOf("/")+1;
		return path.substring(indedxName, path.length());
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs on a pool thread; success and every caught failure are reported to the handler, and the
	 * file is removed when a failure is caught.
	 */
	private void downFile(final String url,final int id,final String name,final String filePath){
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				File tempFile = null;
				HttpClient mHttpClient = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					mHttpClient = new DefaultHttpClient();
					HttpGet mHttpGet = new HttpGet(url);
					HttpResponse mHttpResponse = mHttpClient.execute(mHttpGet);
					// Non-200 responses go through the network-error branch below.
					if (mHttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						throw new ClientProtocolException("HTTP " + mHttpResponse.getStatusLine().getStatusCode());
					}
					HttpEntity mHttpEntity = mHttpResponse.getEntity();
					final long length = mHttpEntity.getContentLength();
					is = mHttpEntity.getContent();
					if(null != is){
						// filePath is relative to external storage; mkdir creates only the last
						// folder level, so its parent must already exist.
						File rootFile = new File(Environment.getExternalStorageDirectory(), "/" + filePath);
						if (!rootFile.exists() && !rootFile.isDirectory() ) {
							rootFile.mkdir();
						}
						// The file name comes from the URL, the same name shown in the
						// notification.
						tempFile = new File(rootFile, getFileName(url));
						BufferedInputStream bis = new BufferedInputStream(is);
						fos = new FileOutputStream(tempFile);
						BufferedOutputStream bos = new BufferedOutputStream(fos);
						long count = 0;
						int read = 0;
						byte[] buffer = new byte[1024];
						while((read = bis.read(buffer))!=-1 && !cancelUpdate){
							bos.write(buffer, 0, read);
							count += read;
							// Percent of the content length; for example, with a 2,000,000-byte
							// body this is 1 after 20,480 bytes.
							int precent = (int)(((double)count / length) * 100);
							//DownLoadService.download.get(id)记录上次通知栏进度
							if(precent-DownLoadService.download.get(id)>=1){
								DownLoadService.download.put(id, precent);
								// 下载进度
								Message message = mDownLoadHandler.obtainMessage(3, precent);
								Bundle bundle = new Bundle();
								bundle.putString("name", name);
								message.setData(bundle);
								message.arg1=id;
								mDownLoadHandler.sendMessage(message);
							}
						}
						// Closing the buffered wrappers here writes out the last buffered bytes
						// before success is reported.
						bos.flush();
						bos.close();
						fos.flush();
						fos.close();
						is.close();
						bis.close();
					}
					//下载完成通知安装
					if(!cancelUpdate){
						// Message 2 carries the finished file, which the handler passes to the
						// installer.
						Message message = mDownLoadHandler.obtainMessage(2, tempFile);
						message.arg1=id;
						Bundle bundle = new Bundle();
						bundle.putString("name", name);
						message.setData(bundle);
						mDownLoadHandler.sendMessage(message);
					}else{
						tempFile.delete();
					}
				}catch(ClientProtocolException e){
					e.printStackTrace();
					//删除临时文件
					if (tempFile != null && tempFile.exists()) {
						tempFile.delete();
					}
					Message message = mDownLoadHandler.obtainMessage(4, name+"下载失败：网络异常！");
					message.arg1=id;
					mDownLoadHandler.sendMessage(message);
				}catch(IOException e){
					e.printStackTrace();
					//删除临时文件
					if (tempFile != null && tempFile.exists()) {
						tempFile.delete();
					}
					Message message = mDownLoadHandler.obtainMessage(4, name+"下载失败：文件传输异常");
					message.arg1=id;
					mDownLoadHandler.sendMessage(message);
				}catch (Exception e) {
					e.printStackTrace();
					//删除临时文件
					if (tempFile != null && tempFile.exists()) {
						tempFile.delete();
					}
					Message message = mDownLoadHandler.obtainMessage(4, name+"下载失败,"+e.getMessage());
					message.arg1=id;
					mDownLoadHandler.sendMessage(message);
				}finally{
					// Covers the paths that threw before the explicit closes above.
					closeQuietly(fos);
					closeQuietly(is);
					if (mHttpClient != null) {
						// Shutting down the connection manager releases this client's connections;
						// each download creates its own client.
						mHttpClient.getConnectionManager().shutdown();
					}
				}
				
			}
		});
	}
	
	/**
	 * 下载完成后安装文件
	 */
	private void Instanll(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a context that is not an activity start the installer; READ_URI_PERMISSION
		// lets the installer read the file through the provider's URI.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(DownLoadProvider.getUri(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	@SuppressLint("HandlerLeak")
	class DownLoadHandler extends Handler{
		private Context context;
		
		public <T> DownLoadHandler(Looper looper,Context context) {
			super(looper);
			this.context = context;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(null != msg){
				switch (msg.what) {
				// Message 0 is handled here but not sent by this class; it shows a Toast and drops
				// the id from download only.
				case 0:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					download.remove(msg.arg1);
					break;
				case 2:
					// Completion shows 100%, then drops the id from all three maps, cancels the
					// notification and opens the installer.
					mBuilder = builders.get(msg.arg1);
					mIntent = intents.get(msg.arg1);
					PendingIntent contentIntent = PendingIntent.getActivity(context, msg.arg1, mIntent, PendingIntent.FLAG_IMMUTABLE);
					mBuilder.setContentIntent(contentIntent);
					mBuilder.setContentText("100%");
					mBuilder.setProgress(0, 0, false);
					nm.notify(msg.arg1, mBuilder.build());
					download.remove(msg.arg1);
					builders.remove(msg.arg1);
					intents.remove(msg.arg1);
					nm.cancel(msg.arg1);
					Instanll((File)msg.obj, context);
					break;
				case 3:
					mBuilder = builders.get(msg.arg1);
					mIntent = intents.get(msg.arg1);
					PendingIntent.getActivity(context, msg.arg1, mIntent, PendingIntent.FLAG_IMMUTABLE);
					// The percent is read from download rather than from msg.obj, so the latest
					// recorded value is shown even if messages queue up.
					mBuilder.setProgress(100, download.get(msg.arg1), false);
					mBuilder.setContentText(download.get(msg.arg1)+"%");
					nm.notify(msg.arg1, mBuilder.build());
					break;
				case 4:
					// Failure shows the message text as a Toast and clears the id, so a retry with
					// the same id is accepted.
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					download.remove(msg.arg1);
					builders.remove(msg.arg1);
					intents.remove(msg.arg1);
					nm.cancel(msg.arg1);
					break;
				default:
					break;
				}
			}
		}
	}
}
