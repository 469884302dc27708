/*
 * Handles the reply to a file upload started by UploadTask.upload, reading the task's public
 * fields for context. When the upload reply is JSON with a url field, a second request registers
 * the picture. UrlJsonHandler turns that request's reply into the listener's final success.
 * Progress and failure go straight to the listener, with progress carrying full addresses built
 * from the task's baseUrl.
 */
package com.galmeto.upload;

import com.galmeto.upyun.UpYunException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传结果回调类
 */

final class EntranceCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	private UploadTask uploader;

	EntranceCallback(UploadTask uploader) {
		this.uploader = uploader;
	}

	/**
	 * 上传成功回调函数
	 */
	@Override
	public final void onSuccess(String result) {
		try {

			// A reply that is not JSON, or has no url, throws here and lands in the outer catch,
			// so the listener gets onFailure with the exception and no JSON.
			JSONObject resultJson = new JSONObject(result);
			// 返回结果中必须包含 url 字段
			resultJson.getString("url");
			UrlHolder urlHolder=new UrlHolder();
			urlHolder.listener=uploader.listener;
			JSONObject jsonObject=new JSONObject();
			try {

				// The registration sends the task's own relative url, not the one in the upload
				// reply; UrlHolder keeps the relative paths so UrlJsonHandler can prefix them with
				// baseUrl.
				jsonObject.put("FuncTag", 10004013);
				jsonObject.put("pictureType", uploader.pictureType);
				jsonObject.put("userId", uploader.userId);
				jsonObject.put("url", uploader.url);
				jsonObject.put("token", uploader.token);
				jsonObject.put("platform", 2);
			    urlHolder.url=uploader.url;
			    urlHolder.thumbUrl=uploader.thumbUrl;
			} catch (Exception e) {
			
				e.printStackTrace();
			}
			com.loopj.android.http.RequestParams entparams=new com.loopj.android.http.RequestParams();
			entparams.put("parameter", jsonObject.toString());
			final String ENTRANCE_URL="http://api.example:8080/show/entrance";
			// ApiClient.post keeps the new handler reachable until its onFinish.
			ApiClient.post(ENTRANCE_URL, entparams, new UrlJsonHandler(urlHolder,uploader.baseUrl));
					
		} catch (JSONException e) {
			e.printStackTrace();
			uploader.listener.onFailure(e, null);
		}
	}

	/**
	 * 上传进度回调函数
	 */
	@Override
	public final void onProgress(int position, int length) {
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("thumbUrl", uploader.baseUrl+uploader.thumbUrl);
			jsonObject.put("url", uploader.baseUrl+uploader.url);
			jsonObject.put("fileName", uploader.filePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		uploader.listener.onProgress(position, length,jsonObject);
	}

	/**
	 * 上传失败回调函数，content 为服务端返回的错误内容
	 */
	@Override
	public final void onFailure(Throwable error, String content) {
		if (content != null) {
			try {
				// The error body must be JSON with message, url and time; if any of these is
				// missing, the listener gets the error with no JSON instead of the parsed body.
				JSONObject contentJson = new JSONObject(content);
				String message = contentJson.getString("message");
				message = new String(message.getBytes("UTF-8"), "UTF-8");
				String url = contentJson.getString("url");
				long usdt = contentJson.getLong("time");
				String head = "";
				boolean jsonSign = false;
				if (!contentJson.isNull("sign")) {
					head = contentJson.getString("sign");
					jsonSign = true;
				} else if (!contentJson.isNull("")) {
					head = contentJson.getString("");
				}
				UpYunException error2 = new UpYunException(600, message);
				error2.signed = jsonSign;
				error2.url = url;
				error2.time = usdt;
				error2.signString = head;

				uploader.listener.onFailure(error,contentJson);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (JSONException e) {
				uploader.listener.onFailure(error, null);
			}
		} else {
			uploader.listener.onFailure(error, null);
		}
	}

	@Override
	public final void onFinish() {
		// Drops the hold that Upyun.upload placed when posting, so this handler can be collected.
		ApiClient.running.remove(this);
	}
}
