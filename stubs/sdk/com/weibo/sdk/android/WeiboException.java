// Stand-in for the Sina Weibo Android SDK 2.x (no registry serves it): its error type.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
