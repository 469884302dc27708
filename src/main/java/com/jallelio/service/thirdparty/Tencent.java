/*
 * Signs in through the SDK's OAuth 2 flow and posts text, or text with a picture, using the kept
 * token. auth runs the authorize step. On success it writes the token fields and a computed
 * absolute expiry, expires_at, to the cache group, then calls the TecentAuthor back. readOAuth
 * rebuilds a token from those fields, and isAuth and both post methods depend on it, so posts
 * return null until auth has succeeded. The single instance keeps no state of its own; everything
 * lives in the cache.
 */
package com.jallelio.service.thirdparty;

import android.content.Context;
import android.util.Log;

import com.jallelio.core.CacheRepository;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2Client;

/**
 * Tencent Weibo sign-in and share, over the Tencent Weibo SDK. The token is kept in the cache
 * group "qq.token" (access_token, name, expires_in, open_id, open_key), where the QQ sign-in reads
 * it.
 */
public class Tencent {
	private static final String CLIENT_ID = "jallelio";
	private static final String REDIRECT_URI = "https://tv.jallelio.example/";
	private static final String TOKEN = "qq.token";
	/**
	 * Created eagerly when the class loads; getInstance always returns this one object.
	 */
	private static final Tencent instance = new Tencent();

	public static Tencent getInstance() {
		return instance;
	}

	public boolean isAuth(Context context) {
		return readOAuth(context) != null;
	}

	public void auth(Context context, TecentAuthor author) {
		WalaOAuthV2 oAuth = new WalaOAuthV2(CLIENT_ID, REDIRECT_URI);
		if (OAuthV2Client.authorize(context, oAuth)) {
			// expires_in is in seconds from now, and storing an absolute millisecond time lets
			// readOAuth check expiry later. For example, expires_in 604800 at time T gives T +
			// 604,800,000. A non-numeric value throws NumberFormatException before anything is
			// cached.
			long expiresAt = System.currentTimeMillis() + Long.parseLong(oAuth.getExpiresIn()) * 1000;
			CacheRepository.getInstance().fromContext(context).putString(TOKEN, "access_token", oAuth.getAccessToken())
					.putString(TOKEN, "name", oAuth.getName()).putString(TOKEN, "expires_in", oAuth.getExpiresIn())
					.putString(TOKEN, "open_id", oAuth.getOpenid()).putString(TOKEN, "open_key", oAuth.getOpenkey())
					.putString(TOKEN, "expires_at", String.valueOf(expiresAt));
			// Runs only when authorize returned true, and after the token is cached, so isAuth
			// already reports true inside the callback.
			author.onComplete(oAuth);
		}
	}

	public TencentResponse postWeiboWithoutPic(Context context, String text) {
		WalaOAuthV2 oAuth = readOAuth(context);
		try {
			// A missing or expired token gives null without any network call. An SDK error or an
			// unparseable reply is caught below and also gives null.
			return oAuth == null ? null : new TencentResponse(new TAPI().add(oAuth, "json", text, "127.0.0.1"));
		} catch (Exception e) {
			Log.e(Tencent.class.getName(), "postWeiboWithoutPic", e);
			return null;
		}
	}

	public TencentResponse postWeiboWithPic(Context context, String text, String path) {
		WalaOAuthV2 oAuth = readOAuth(context);
		try {
			return oAuth == null ? null : new TencentResponse(new TAPI().addPic(oAuth, "json", text, "127.0.0.1", path));
		} catch (Exception e) {
			Log.e(Tencent.class.getName(), "postWeiboWithPic", e);
			return null;
		}
	}

	/** The kept token, or null when there is none or it has expired. */
	private WalaOAuthV2 readOAuth(Context context) {
		CacheRepository cache = CacheRepository.getInstance().fromContext(context);
		String accessToken = cache.getString(TOKEN, "access_token");
		String expiresAt = cache.getString(TOKEN, "expires_at");
		// A missing or empty token, a missing expiry, or an expiry in the past all count as signed
		// out.
		if (accessToken == null || "".equals(accessToken) || expiresAt == null
				|| Long.parseLong(expiresAt) < System.currentTimeMillis()) {
			return null;
		}
		WalaOAuthV2 oAuth = new WalaOAuthV2(CLIENT_ID, REDIRECT_URI);
		oAuth.setAccessToken(accessToken);
		oAuth.setExpiresIn(cache.getString(TOKEN, "expires_in"));
		oAuth.setOpenid(cache.getString(TOKEN, "open_id"));
		oAuth.setOpenkey(cache.getString(TOKEN, "open_key"));
		oAuth.setName(cache.getString(TOKEN, "name"));
		return oAuth;
	}

	/**
	 * Called once the user has authorised the app.
	 */
	public static abstract class TecentAuthor {
		protected Context context;

		public TecentAuthor(Context context) {
			this.context = context;
		}

		public abstract void onComplete(WalaOAuthV2 oAuth);
	}
}
