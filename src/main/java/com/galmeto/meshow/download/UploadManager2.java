/*
 * Sends an upload request for a task's file to the service entrance as a JSON string in the form
 * field "parameter", and relays the outcome to the UI. upload() makes this shared instance the
 * listener, so onProgress, onSuccess and onFailure use the task and context it stored.
 * uploadWithListener() sends callbacks to the caller's listener instead and only replaces the
 * stored task. A TagCode of 0 becomes a PhotoInfo posted to the calling screen's handler.
 */
package com.galmeto.meshow.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.main.mynamecard.MyNameCardEdit;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.upload.ApiClient;
import com.galmeto.upload.UploadConfig;
import com.galmeto.upload.UploadConfigHandler;
import com.galmeto.upload.UploadListener;
import com.galmeto.upload.UploadTimeHandler;

import org.json.JSONObject;

/**
 * 通过接口上传文件，并处理上传进度和结果回调<br />
 */
public final class UploadManager2 implements UploadListener {

	private Object view;
	private UploadTask task = null;
	private Context context = null;

	/**
	 * Created on the first getInstance call and then shared, so task and context are always those
	 * of the latest upload.
	 */
	private static UploadManager2 instance = null;

	public static UploadManager2 getInstance() {
		if (null == instance) {
			instance = new UploadManager2();
		}

		return instance;
	}

	/**
	 * 采用默认回调接口上传头像
	 * 
	 * @param task
	 *            上传任务
	 */
	public void upload(UploadTask task) {
		this.task = task;
		// Kept for the callbacks, which need it for strings, toasts and finding the screen that
		// gets the result; uploadWithListener leaves it unchanged.
		this.context = task.context;

		SettingManager settingManager = SettingManager.getInstance();
		UploadConfig config = new UploadConfig(settingManager.getUserId(),
				settingManager.getFamilyId(), task.type,
				settingManager.getToken());

		String uploadFilePath = task.filePath;
		// Routes UploadConfigHandler's progress and result calls into this instance's onProgress,
		// onSuccess and onFailure.
		config.listener = this;
		config.fileName = uploadFilePath;

		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("FuncTag", 10004012);
			jsonParams.put("pictureType", config.pictureType);
			jsonParams.put("localUrl", config.fileName);
			jsonParams.put("userId", config.userId);
			jsonParams.put("token", config.token);
			jsonParams.put("platform", 2);
		} catch (Exception e) {
			// A failure here is only printed; the request still goes out with whatever keys were
			// put before it.
			e.printStackTrace();
		}

		RequestParams param = new RequestParams();
		param.put("parameter", jsonParams.toString());

		ApiClient.post("http://api2.service.example:8080/meShow/entrance", param, new UploadConfigHandler(config));

	}

	/**
	 * 自定义回调接口上传
	 * 
	 * @param task
	 *            上传任务
	 * @param uploadTime
	 *            上传时间
	 */
	public void uploadWithListener(UploadTask task, UploadListener listener,
			long uploadTime) {
		
		this.task = task;

		SettingManager settingManager = SettingManager.getInstance();
		UploadConfig config = new UploadConfig(settingManager.getUserId(),
				settingManager.getFamilyId(), task.type,
				settingManager.getToken());

		String uploadFilePath = task.filePath;
		config.listener = listener;
		config.fileName = uploadFilePath;

		JSONObject jsonParams = new JSONObject();
		try {
			// Picture types 5 and 6 use the other function tag and send fileType 1 or 2 in place
			// of pictureType.
			if (config.pictureType == 5) {
				jsonParams.put("FuncTag", 10004014);
				jsonParams.put("fileType", 1);
			} else if (config.pictureType == 6) {
				jsonParams.put("FuncTag", 10004014);
				jsonParams.put("fileType", 2);
			} else {
				jsonParams.put("FuncTag", 10004012);
				jsonParams.put("pictureType", config.pictureType);
			}

			jsonParams.put("localUrl", config.fileName);
			jsonParams.put("userId", config.userId);
			jsonParams.put("token", config.token);
			jsonParams.put("platform", 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams param = new RequestParams();
		param.put("parameter", jsonParams.toString());

		// uploadTime goes to UploadTimeHandler along with the config, whose listener is the
		// caller's rather than this instance.
		ApiClient.post("http://api2.service.example:8080/meShow/entrance", param, new UploadTimeHandler(config,
				uploadTime));
	}

	@Override
	public void onProgress(int uploaded, int sum, JSONObject joTag) {
		// Float division keeps the fraction before scaling: 3 of 4 gives 0.75, then 75; integer
		// division would give 0 until the end.
		int mPercent = (int) (((float) uploaded / (float) sum) * 100);
		String percentLog = "------------>>mPercent" + mPercent;

		if (null != this.task && null != this.task.progressView) {

			view = this.task.progressView;
			if (null != view) {
				if (view instanceof TextView) {
					if (context != null) {
						((TextView) view).setText(context
								.getString(R.string.kk_loading)
								+ mPercent
								+ "%");
					}
				} else if (view instanceof ProgressBar) {
					((ProgressBar) view).setProgress(mPercent);
				} else if (view instanceof ProgressDialog) {
					// Only values strictly between 0 and 100 move the dialog, so 0 and 100 leave
					// its progress as it was.
					if (mPercent > 0 && mPercent < 100) {
						((ProgressDialog) view).setProgress(mPercent);
					}
				}
			}

		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		try {
			String successLog = "------------>>onSuccess" + json;
			// Stays -1 when the response is null or lacks TagCode, which leads to the failure
			// toast.
			int TagCode = -1;
			if (null != json && json.has("TagCode")) {
				TagCode = json.getInt("TagCode");
			}
			
			if (TagCode == 0) {
				// Missing url, thumbUrl or pictureId fall back to an empty string or 0 rather than
				// throwing.
				String url = "";
				if (json.has("url")) {
					url = json.getString("url");
				}
				String thumbUrl = "";
				if (json.has("thumbUrl")) {
					thumbUrl = json.getString("thumbUrl");
				}
				int pictureId = 0;
				if (json.has("pictureId")) {
					pictureId = json.getInt("pictureId");
				}
	
				PhotoInfo getPhoto = new PhotoInfo();
				getPhoto.setPictureId(pictureId);
				getPhoto.setUrl(url);
				getPhoto.setThumbUrl(thumbUrl);
				if (context != null) {
					// Only these two screens receive the photo, each through its own handler; any
					// other context gets no message.
					if (context instanceof MyNameCardEdit) {
						MyNameCardEdit parentView = (MyNameCardEdit) context;
						Message msg = new Message();
						msg.obj = getPhoto;
						parentView.handler.sendMessage(msg);
					} else if (context instanceof NameCard) {
						NameCard parentView = (NameCard) context;
						Message msg = new Message();
						msg.obj = getPhoto;
						parentView.messageHandler.sendMessage(msg);
					}
				}
			} else {
				if (context != null) {
					Toast.makeText(context, R.string.kk_upload_failed, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(Throwable error, JSONObject response) {
		
		String failureLog = "------------>>onFailure" + error;

		// The toast needs the context stored by upload(); with none, the failure is not shown.
		if (context != null) {
			Toast.makeText(context, R.string.kk_upload_failed, Toast.LENGTH_SHORT).show();
		}
	}

}
