/*
 * Runs on the timer thread and counts the activity's countdown down once per run, handing each
 * result to the activity's handler so the button is updated there.
 */
package com.galmeto.meshow.retrievepw;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	private VerifyCodeActivity activity = null;

	CountdownTask(VerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Starting from 60, the first run posts "59"; the run that reaches 0 posts message 2
		// instead of a number.
		activity.countdown--;
		if (activity.countdown == 0) {
			Message msg = new Message();
			msg.what = 2;
			activity.handler.sendMessage(msg);
		} else {
			String s = activity.countdown + "";
			Message msg = new Message();
			msg.what = 1;
			msg.obj = s;
			activity.handler.sendMessage(msg);
		}
	}
}
