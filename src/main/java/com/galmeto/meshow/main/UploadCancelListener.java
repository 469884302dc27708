/*
 * Sets the UploadTask's status to CANCELED when its progress dialog is cancelled. The listener
 * stops nothing itself; the code running the upload has to check that status.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.meshow.download.UploadStatus;
import com.galmeto.meshow.download.UploadTask;

/**
 * Cancelling an upload's progress dialog marks its task cancelled.
 */
public final class UploadCancelListener implements DialogInterface.OnCancelListener {
	private UploadTask task;

	public UploadCancelListener(Context context, UploadTask task) {
		this.task = task;
	}

	/**
	 * Runs for any cancel of the dialog, such as the back key.
	 */
	public final void onCancel(DialogInterface dialog) {
		task.status = UploadStatus.CANCELED;
	}
}
