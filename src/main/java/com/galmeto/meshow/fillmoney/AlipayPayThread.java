/*
 * Worker thread that checks the plugin with an empty version, then either starts payment with flag
 * false on a non-null result or shows a check-failed toast.
 */
package com.galmeto.meshow.fillmoney;

import android.os.Looper;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.AppUtils;

final class AlipayPayThread extends Thread {
	private AlipayActivity activity;
	private AlipayPayHelper payHelper;

	AlipayPayThread(AlipayActivity argActivity, AlipayPayHelper argPayHelper) {
		activity = argActivity;
		payHelper = argPayHelper;
	}

	public final void run() {
		String savedVersion = payHelper.checkPlugin("");
		if (savedVersion != null) {
			// The prepared Looper lets toasts and handlers run on this thread; loop then blocks
			// it.
			Looper.prepare();
			payHelper.startPay(activity, savedVersion, false);
			Looper.loop();
		} else {
			Looper.prepare();
			AppUtils.showToastResId(activity, R.string.alipay_plugin_check_failed);
			Looper.loop();
		}
	}
}
