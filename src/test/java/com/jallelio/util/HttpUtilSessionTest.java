package com.jallelio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.LoginHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StandIns;

/** The session the app's SAX calls share: sign-in through HttpUtil, then the own profile. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilSessionTest {
	@Before
	public void startServers() throws Exception {
		StandIns.start();
	}

	@After
	public void stopServers() {
		StandIns.stop();
	}

	@Test
	public void signInKeepsTheSessionForTheProfile() throws Exception {
		// A wrong password must not give "2000", and the profile fetched right after it must fail
		// too.
		assertNotEquals("2000", signIn("wrong password"));
		assertNotEquals("2000", profile());

		assertEquals("2000", signIn("xiaoming1"));
		assertEquals("2000", profile());
		assertEquals("小明", UserinfoselfHandler.userInfoSelfBean.getUser_fullname());
		// The WebView screens hand on the first two cookies of COOKIE.
		assertEquals(2, JalleLioApplication.COOKIE.split(",").length);
	}

	/**
	 * Reads the code from LoginHandler's static bean, so the result is always that of the latest
	 * parse.
	 */
	private static String signIn(String password) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("email", "xiaoming@jallelio.example");
		form.put("password", password);
		MyParse.SigninBeanParse(HttpUtil.postRequest(Constant.lOGIN_URLString, form), new LoginHandler());
		return LoginHandler.signinBean.getCode();
	}

	private static String profile() throws Exception {
		// Parses the reply with the same MyParse.SigninBeanParse entry point as the sign-in, but
		// with UserinfoselfHandler.
		MyParse.SigninBeanParse(HttpUtil.getRequest(Constant.USER_INFO_SELF_URL), new UserinfoselfHandler());
		return UserinfoselfHandler.userInfoSelfBean.getCode();
	}
}
