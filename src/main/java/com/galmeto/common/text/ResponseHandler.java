package com.galmeto.common.text;

import android.os.Handler;
import android.os.Message;

/**
 * Hands an ApiRequests response's messages to it on the looper of the thread that made it.
 */
class ResponseHandler extends Handler {
	private final ApiRequests requests;

	ResponseHandler(ApiRequests requests) {
		this.requests = requests;
	}

	@Override
	public void handleMessage(Message msg) {
		requests.handleMessage(msg);
	}
}
