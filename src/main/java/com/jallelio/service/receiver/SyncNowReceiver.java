/*
 * Turns each broadcast into message 273 carrying the extras' int "id" and sends it to the handler
 * given at construction.
 */
package com.jallelio.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class SyncNowReceiver extends BroadcastReceiver {

	private Handler handler;

	public SyncNowReceiver(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("syncNow Receiver", "onReceiver");
		if (intent != null) {
			System.out.println(context);
			Message msg = new Message();
			msg.what = 273;
			// getInt returns 0 when the key is absent; the value is boxed to an Integer, which the
			// handler reads back with toString().
			msg.obj = intent.getExtras().getInt("id");
			handler.sendMessage(msg);
		}
	}
	
}
