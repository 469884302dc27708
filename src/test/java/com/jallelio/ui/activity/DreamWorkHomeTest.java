/*
 * Checks the game's home screen under Robolectric. Before each test it starts the server, clears
 * cookies in both the app's HTTP client and the WebView CookieManager, and signs in, so the only
 * session is the one the sign-in creates. The single test first waits for the home screen's load
 * to fill mMdData. It then presses each page button, builds the page that opens, and checks three
 * things: the URL its WebView loaded, that the cookie manager holds the session cookie for that
 * URL, and that following another link finishes the page.
 */
package com.jallelio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.ui.more.activity.AccountJobsTest;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandIns;

/** The DreamWork game's home: the user's items, and its help, notice and rank pages for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class DreamWorkHomeTest {
	/**
	 * Unlike the game tests, this class starts and stops the server around every test.
	 */
	@Before
	public void up() throws Exception {
		StandIns.start();
		JalleLioApplication.mMdData = null;
		// A new process starts with no cookies; the session is the sign-in's alone.
		WalaAPI.getInstance(RuntimeEnvironment.getApplication()).getHttpClient().getCookieStore().clear();
		// Passing null means no callback is asked for when the removal finishes.
		CookieManager.getInstance().removeAllCookies(null);
		AccountJobsTest.signIn("xiaoming@jallelio.example", "xiaoming1");
	}

	@After
	public void down() {
		StandIns.stop();
		// Clears the client's cookies again so the next test does not depend on the order in which
		// tests run.
		WalaAPI.getInstance(RuntimeEnvironment.getApplication()).getHttpClient().getCookieStore().clear();
	}

	@Test
	public void theHomeKeepsTheItemsAndOpensTheGameAndItsPagesWithTheSession() throws Exception {
		Activity home = Robolectric.buildActivity(DreamWorkHomeActivity.class).setup().get();
		// Polls up to 1200 rounds, with 25 ms of sleep each, until the home screen's request fills
		// in the bag.
		for (int i = 0; i < 1200 && JalleLioApplication.mMdData == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals("2000", JalleLioApplication.mMdData.getCode());

		home.findViewById(R.id.btn_dm_home_cl).performClick();
		assertEquals(DreamWorkCollMaterialsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The four arrays line up by index: button i opens page i, which loads URL i into WebView
		// i.
		int[] buttons = { R.id.btn_dm_home_help, R.id.btn_dm_home_notice, R.id.btn_dm_home_rank };
		Class<?>[] pages = { DreamWorkHelpActivity.class, DreamWorkNoticeActivity.class, DreamWorkRankActivity.class };
		String[] urls = { Constant.MD_WEB_URL_HELP, Constant.MD_WEB_URL_NOTICE, Constant.MD_WEB_URL_RANK };
		int[] webs = { R.id.web_help_url, R.id.web_notice_url, R.id.web_rank_url };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertEquals(pages[i].getName(), opened.getComponent().getClassName());
			Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), opened).setup().get();
			WebView web = (WebView) page.findViewById(webs[i]);
			assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
			// The walakey1 cookie must have been copied into the WebView cookie manager for this
			// page's URL.
			assertTrue(CookieManager.getInstance().getCookie(urls[i]).contains("walakey1="));
			// Asks the page's client to handle a different URL. The page is expected to finish
			// instead of staying open.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/home");
			assertTrue(page.isFinishing());
		}
	}
}
