// Stand-in for the Sina Weibo Android SDK 2.x (no registry serves it). Sign-in is an outside
// service and is not rebuilt: authorize hands back at once the token of one stand-in account,
// the fields the real authorize dialog returns (access_token, remind_in, expires_in, uid).
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

public class Weibo {
	public static final String STANDIN_UID = "1000001";
	private static final String EXPIRES_IN = "2592000";

	private static Weibo instance;
	private final String appKey;

	private Weibo(String appKey) {
		this.appKey = appKey;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo(appKey);
		}
		return instance;
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", "sina-" + appKey + "-" + STANDIN_UID);
		values.putString("remind_in", EXPIRES_IN);
		values.putString("expires_in", EXPIRES_IN);
		values.putString("uid", STANDIN_UID);
		listener.onComplete(values);
	}
}
