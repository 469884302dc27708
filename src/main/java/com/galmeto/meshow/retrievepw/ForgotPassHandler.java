/*
 * Handles message 2, which ForgotPassWordActivity sends right after opening the verification
 * screen. It removes the activity's SessionManager listener and clears its id, so onResume
 * registers again later.
 */
package com.galmeto.meshow.retrievepw;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.SessionManager;

final class ForgotPassHandler extends Handler {
	private ForgotPassWordActivity activity = null;

	ForgotPassHandler(ForgotPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if (activity.sessionId != null) {
				SessionManager.getInstance().removeListener(activity.sessionId);
				activity.sessionId = null;
			}
			break;
		}
	}
}
