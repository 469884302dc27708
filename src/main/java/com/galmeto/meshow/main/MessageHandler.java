package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.download.UploadTask;
import com.galmeto.meshow.util.MeshowMessage;

/**
 * Gets the photo that UploadManager2 uploaded for the card and hands it to the card as its upload
 * reply 204: a type 2 task whose result is the photo.
 */
final class MessageHandler extends Handler {
	private NameCard card;

	MessageHandler(NameCard namecard) {
		card = namecard;
	}

	@Override
	public void handleMessage(Message msg) {
		UploadTask task = new UploadTask(null, 2);
		task.result = msg.obj;
		card.onMessage(new MeshowMessage(204, 0, 0, null, null, task));
	}
}
