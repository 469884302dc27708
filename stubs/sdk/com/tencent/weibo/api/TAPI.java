// Stand-in for the Tencent Weibo Android SDK (no registry serves it): posting a weibo. The share
// service is not rebuilt: it answers the SDK's JSON reply, errcode 0 when the token is there (and
// the picture exists), an error code otherwise; nothing is sent.
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.File;

public class TAPI {
	public String add(OAuthV2 oAuth, String format, String content, String clientip) {
		if (oAuth.getAccessToken() == null || oAuth.getAccessToken().length() == 0) {
			return "{\"errcode\":3,\"msg\":\"check sign error\",\"ret\":3}";
		}
		return "{\"errcode\":0,\"msg\":\"ok\",\"ret\":0}";
	}

	public String addPic(OAuthV2 oAuth, String format, String content, String clientip, String picpath) {
		if (picpath == null || !new File(picpath).isFile()) {
			return "{\"errcode\":4,\"msg\":\"no picture\",\"ret\":1}";
		}
		return add(oAuth, format, content, clientip);
	}
}
