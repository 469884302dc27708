package com.jallelio.service.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jallelio.core.CacheRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in keeps the tokens where the sign-in screens and the share buttons read them. */
@RunWith(RobolectricTestRunner.class)
public class WeiboSignInTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void tencentAuthWritesTheQqTokenCache() {
		Tencent tencent = Tencent.getInstance();
		assertFalse(tencent.isAuth(context));
		final WalaOAuthV2[] done = new WalaOAuthV2[1];
		tencent.auth(context, new Tencent.TecentAuthor(context) {
			@Override
			public void onComplete(WalaOAuthV2 oAuth) {
				done[0] = oAuth;
			}
		});
		assertNotNull(done[0]);
		CacheRepository cache = CacheRepository.getInstance().fromContext(context);
		assertEquals(done[0].getAccessToken(), cache.getString("qq.token", "access_token"));
		assertEquals(done[0].getOpenid(), cache.getString("qq.token", "open_id"));
		assertTrue(tencent.isAuth(context));
		assertEquals(Long.valueOf(0), tencent.postWeiboWithoutPic(context, "hello").getErrcode());

		cache.putString("qq.token", "expires_at", "1");
		assertFalse(tencent.isAuth(context));
	}

	@Test
	public void sinaAuthKeepsTheTokenAndClearForgetsIt() {
		final String[] token = new String[1];
		Sina.anthorize(context, new Sina.SinaAuthListner(context) {
			@Override
			public void onComplete(String accessToken, String remindIn, String expiresIn, String uid) {
				token[0] = accessToken;
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(com.weibo.sdk.android.WeiboDialogError e) {
			}

			@Override
			public void onWeiboException(com.weibo.sdk.android.WeiboException e) {
			}
		});
		assertNotNull(token[0]);
		assertTrue(Sina.isAuth(context));
		AccessTokenKeeper.clear(context);
		assertFalse(Sina.isAuth(context));
	}
}
