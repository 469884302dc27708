/*
 * Worker thread that checks the plugin against the installed package's versionName. When a
 * non-empty version comes back, it starts payment with flag true inside a prepared Looper. A null
 * or empty result does nothing at all.
 */
package com.galmeto.meshow.fillmoney;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.TextUtils;

final class AlipayVersionCheckThread extends Thread {
	private AlipayActivity activity;
	private AlipayPayHelper payHelper;
	private PackageInfo packageInfo;

	AlipayVersionCheckThread(AlipayActivity argActivity,
			AlipayPayHelper argPayHelper, PackageInfo argPackageInfo) {
		activity = argActivity;
		payHelper = argPayHelper;
		packageInfo = argPackageInfo;
	}

	public final void run() {
		String savedVersion = payHelper.checkPlugin(packageInfo.versionName);
		if (!TextUtils.isEmpty(savedVersion)) {
			Looper.prepare();
			payHelper.startPay(activity, savedVersion, true);
			Looper.loop();
		}
	}
}
