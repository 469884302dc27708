// Stand-in for the Sina Weibo Android SDK 2.x (no registry serves it): the authorize dialog's error.
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
	public WeiboDialogError(String message) {
		super(message);
	}
}
