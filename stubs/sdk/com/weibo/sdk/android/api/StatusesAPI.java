// Stand-in for the Sina Weibo Android SDK 2.x (no registry serves it): posting a status. The
// share service is not rebuilt: a post with a valid token succeeds (nothing is sent), an expired
// token gives onError and a missing picture gives onIOException, as the SDK would, on a request
// thread of its own, as the SDK's async runner calls back.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.FileNotFoundException;

public class StatusesAPI {
	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void update(final String content, final String lat, final String lon, final RequestListener listener) {
		new Thread("weibo request") {
			public void run() {
				post(content, listener);
			}
		}.start();
	}

	public void upload(final String content, final String file, final String lat, final String lon,
			final RequestListener listener) {
		new Thread("weibo request") {
			public void run() {
				if (file == null || !new File(file).isFile()) {
					listener.onIOException(new FileNotFoundException(file));
				} else {
					post(content, listener);
				}
			}
		}.start();
	}

	private void post(String content, RequestListener listener) {
		if (!token.isSessionValid()) {
			listener.onError(new WeiboException("expired_token"));
			return;
		}
		listener.onComplete("{\"text\":\"" + content.replace("\"", "\\\"") + "\"}");
	}
}
