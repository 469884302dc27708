// Stand-in for the Tencent Weibo Android SDK (no registry serves it). Sign-in is an outside
// service and is not rebuilt: authorize fills in at once the token of one stand-in account
// (access_token, expires_in, openid, openkey, name), as the real authorize page would.
package com.tencent.weibo.oauthv2;

import android.content.Context;

public class OAuthV2Client {
	public static final String STANDIN_OPENID = "2000001";

	public static boolean authorize(Context context, OAuthV2 oAuth) {
		oAuth.setAccessToken("qq-" + oAuth.getClientId() + "-" + STANDIN_OPENID);
		oAuth.setExpiresIn("604800");
		oAuth.setOpenid(STANDIN_OPENID);
		oAuth.setOpenkey("key-" + STANDIN_OPENID);
		oAuth.setName("standin_qq");
		return true;
	}
}
