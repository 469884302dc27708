/*
 * Turns countdown ticks into button state. Message 1 shows the seconds from msg.obj before the
 * retry text and keeps the button disabled. Message 2 restores the label, enables the button again
 * and cancels the activity's timer.
 */
package com.galmeto.meshow.retrievepw;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.R;

final class CountdownHandler extends Handler {
	private VerifyCodeActivity activity = null;

	CountdownHandler(VerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		String s = (String) msg.obj;
		switch (msg.what) {
		case 1:
			activity.getCodeButton.setText(s
					+ activity.getString(R.string.again_verify_code));
			activity.getCodeButton.setEnabled(false);
			break;
		case 2:
			activity.getCodeButton
					.setText(R.string.get_verify_code_ret);
			activity.getCodeButton.setEnabled(true);
			activity.countdownTimer.cancel();

			break;
		}
	}
}
