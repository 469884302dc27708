package com.galmeto.meshow.download;

import android.content.Context;

import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.util.MessageListener;

/**
 * A file to upload: its local path and its picture type (0 avatar, 2 photo, 3 and 5 media of a
 * post). A screen gives the listener that hears the result, the dialog or view that shows the
 * progress, and its context; the uploader fills in the result.
 */
public class UploadTask {
	public String key;
	public int type;
	public int uploadType;
	public UploadStatus status = UploadStatus.STAND_BY;
	public Context context;
	public String filePath;
	public Object progressView;
	public MessageListener listener;
	public PhotoInfo photo;
	public Object result;

	public UploadTask(String path, int type) {
		this.filePath = path;
		this.type = type;
		this.uploadType = type;
	}

	public boolean isCanceled() {
		return status == UploadStatus.CANCELED;
	}
}
