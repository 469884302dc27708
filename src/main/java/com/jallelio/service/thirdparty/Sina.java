/*
 * Signs in with Weibo and posts statuses through the SDK. anthorize starts the SDK's
 * authorisation, and on success SinaAuthListner stores the token through AccessTokenKeeper. isAuth
 * and both post methods reread that stored token on each call, so a sign-in or clear takes effect
 * at once. Posting uses whatever token is stored, so sign in first.
 */
package com.jallelio.service.thirdparty;

import android.content.Context;
import android.os.Bundle;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

/**
 * Sina Weibo sign-in and share, over the Weibo SDK. The token is kept by AccessTokenKeeper.
 */
public class Sina {
	private static final String APP_KEY = "jallelio";
	private static final String REDIRECT_URL = "https://tv.jallelio.example/";

	public static boolean isAuth(Context context) {
		// True only while the saved token is valid by the SDK's check, so after
		// AccessTokenKeeper.clear it reports signed out.
		return AccessTokenKeeper.readAccessToken(context).isSessionValid();
	}

	public static void anthorize(Context context, SinaAuthListner listener) {
		try {
			Weibo.getInstance(APP_KEY, REDIRECT_URL).authorize(context, listener);
		} catch (Throwable e) {
			listener.onError(e);
		}
	}

	public static void postWeiboWithoutPic(Context context, String text, RequestListener listener) {
		// The reply or failure arrives on listener, not as a return value.
		new StatusesAPI(AccessTokenKeeper.readAccessToken(context)).update(text, null, null, listener);
	}

	public static void postWeiboWithPic(Context context, String text, String path, RequestListener listener) {
		// path names a local image file, uploaded together with the text.
		new StatusesAPI(AccessTokenKeeper.readAccessToken(context)).upload(text, path, null, null, listener);
	}

	/**
	 * Keeps the token of a completed authorisation, then hands its fields on.
	 */
	public static abstract class SinaAuthListner implements WeiboAuthListener {
		private Context context;

		public SinaAuthListner(Context context) {
			this.context = context;
		}

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expiresIn = values.getString("expires_in");
			// The token is stored before the subclass is told, so isAuth already returns true
			// inside the four-argument onComplete.
			AccessTokenKeeper.keepAccessToken(context, new Oauth2AccessToken(token, expiresIn));
			// remind_in and uid are only passed on here and are not stored.
			onComplete(token, values.getString("remind_in"), expiresIn, values.getString("uid"));
		}

		public abstract void onComplete(String token, String remindIn, String expiresIn, String uid);

		/**
		 * Also called by anthorize when starting the authorisation throws.
		 */
		public abstract void onError(Throwable e);
	}
}
