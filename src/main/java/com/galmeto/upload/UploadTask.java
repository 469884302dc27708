/*
 * Holds the state of one upload and starts it through Upyun, with a reply handler that depends on
 * the method. upload uses EntranceCallback, which registers the picture afterwards. uploadWithTime
 * uses UploadResultHandler, which reports the result together with the caller's dateTime. The
 * handlers read the public fields after the upload starts, so both methods set them before calling
 * Upyun.upload.
 */
package com.galmeto.upload;

import android.os.Environment;

import com.galmeto.upyun.UpYunException;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传工具
 */
public final class UploadTask {
	
	/**
	 * 获取待上传的文件路径
	 */
	String filePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ File.separator
			+ "DCIM"
			+ File.separator
			+ "Camera"
			+ File.separator
			+ "fender2.jpg";

	static {
		System.currentTimeMillis();
	}
	
	/**
	 * Relative paths; the handlers join them to baseUrl or to the domain.
	 */
	public String url = "";
	public String thumbUrl = "";
	public String baseUrl ="";
	public int userId;
	public int category;
	public int pictureType;
	public String token;
	public UploadListener listener;
	/**
	 * 设置上传参数
	 * @param uid
	 * @param cat
	 * @param pictureType
	 * @param token
	 */
	public UploadTask(int uid, int cat, int pictureType,String token) {
		this.userId=uid;
		this.category=cat;
		this.pictureType=pictureType;
		this.token=token;
	}
	
	
	/**
	 * 上传文件
	 */

	public final void upload(UploadListener listener, String policy, String signature, String bucket, String filePath, String url,String thumbUrl,String uploadUrl) {
		this.listener=listener;
		this.url=url;
		this.thumbUrl=thumbUrl;
		this.baseUrl=uploadUrl;
		// A null path keeps the default camera file above.
		if( filePath != null )
			this.filePath = filePath;
		
		try {
			Upyun.upload(policy, signature, bucket, this.filePath,
					new EntranceCallback(this));
		} catch (UpYunException e) {
			e.printStackTrace();
			// Upyun.upload throws only from its checks for an empty bucket, path, policy or
			// signature, before any request is sent, so the failure is reported at once and
			// without JSON.
			listener.onFailure(e, null);
		}
	}
	/**
	 * 上传文件
	 */

	public final void uploadWithTime(UploadListener listener, String policy,
			String signature, String bucket, String filePath, String url,
			String thumbUrl, String baseUrl, long dateTime) {
		this.listener = listener;
		this.url = url;
		this.thumbUrl = thumbUrl;
		// baseUrl is not stored on the task here; the handler receives it as domain instead.
		if (filePath != null)
			this.filePath = filePath;

		try {
			Upyun.upload(policy, signature, bucket, this.filePath,dateTime,
					new UploadResultHandler(this,baseUrl,dateTime));
		} catch (UpYunException e) {
			e.printStackTrace();
			// As UploadTimeHandler reports a failure: the file and its upload time.
			JSONObject result = new JSONObject();
			try {
				// This is the argument as passed, not the default path used when it is null.
				result.put("fileName", filePath);
				result.put("dateTime", dateTime);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			listener.onFailure(e, result);
		}
	}

}
