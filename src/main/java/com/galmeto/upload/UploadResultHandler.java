/*
 * Handles the reply to an upload started by UploadTask.uploadWithTime. Unlike EntranceCallback, it
 * makes no second request. Success, progress and failure each go straight to the listener with one
 * JSON. That JSON names the file, its relative url and thumbUrl, the domain and the dateTime
 * given, so the caller can tell which upload a callback belongs to.
 */
package com.galmeto.upload;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadResultHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private UploadTask uploader;
	private String domain;
	/**
	 * Echoed back in every callback and not used for anything else.
	 */
	private long dateTime;

	UploadResultHandler(UploadTask uploader, String baseUrl, long dateTime) {
		this.uploader = uploader;
		this.domain = baseUrl;
		this.dateTime=dateTime;
	}


	@Override
	public final void onFailure(Throwable e) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("thumbUrl", uploader.thumbUrl);
			jsonObject.put("url", uploader.url);
			jsonObject.put("fileName", uploader.filePath);
			jsonObject.put("domain", domain);
			jsonObject.put("dateTime", dateTime);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		uploader.listener.onFailure(e, jsonObject);
	}

	/**
	 * 上传成功回调函数
	 */
	@Override
	public final void onSuccess(String result) {
		// The server's reply text is not read; success is reported from the task's own fields.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("thumbUrl", uploader.thumbUrl);
			jsonObject.put("url", uploader.url);
			jsonObject.put("fileName", uploader.filePath);
			jsonObject.put("domain", domain);
			jsonObject.put("dateTime", dateTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		uploader.listener.onSuccess(jsonObject);
	}

	/**
	 * 上传进度回调函数
	 */
	@Override
	public final void onProgress(int position, int length) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("thumbUrl", uploader.thumbUrl);
			jsonObject.put("url", uploader.url);
			jsonObject.put("fileName", uploader.filePath);
			jsonObject.put("domain", domain);
			jsonObject.put("dateTime", dateTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		uploader.listener.onProgress(position, length,jsonObject);
	}

	@Override
	public final void onFinish() {
		// Drops the hold that Upyun.upload placed when posting.
		ApiClient.running.remove(this);
	}
}
