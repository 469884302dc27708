// Stand-in for the Sina Weibo Android SDK 2.x (no registry serves it): posting a status. The
// share service is not rebuilt: a post with a valid token succeeds (nothing is sent), an expired
// token gives onError and a missing picture gives onIOException, as the SDK would.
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

	public void update(String content, String lat, String lon, RequestListener listener) {
		if (!token.isSessionValid()) {
			listener.onError(new WeiboException("expired_token"));
			return;
		}
		listener.onComplete("{\"text\":\"" + content.replace("\"", "\\\"") + "\"}");
	}

	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		if (file == null || !new File(file).isFile()) {
			listener.onIOException(new FileNotFoundException(file));
			return;
		}
		update(content, lat, lon, listener);
	}
}
