package com.jallelio.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandIns;

/** The game's request layer (BaseAsyncTask) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameTaskTest {
	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@AfterClass
	public static void down() {
		StandIns.stop();
	}

	/** Runs one request of the game as the screens do and waits for its callback. */
	public static Map<String, Object> call(Object... typeAndArgs) throws InterruptedException {
		final Map<String, Object>[] got = new Map[1];
		Object[] params = new Object[typeAndArgs.length + 1];
		params[0] = new ICallBack() {
			public void doCallBack(Map<String, Object> data) {
				got[0] = data;
			}
		};
		System.arraycopy(typeAndArgs, 0, params, 1, typeAndArgs.length);
		new BaseAsyncTask((JalleLioApplication) RuntimeEnvironment.getApplication()).execute(params);
		for (int i = 0; i < 600 && got[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		return got[0];
	}

	@Test
	public void theBagNeedsASignInAndThenHoldsTheUsersItems() throws Exception {
		Map<String, Object> refused = call(114);
		assertEquals("-1", refused.get("errno"));
		assertEquals("请先登录", refused.get("data"));

		HashMap<String, String> form = new HashMap<String, String>();
		form.put("email", "xiaoming@jallelio.example");
		form.put("password", "xiaoming1");
		HttpUtil.postRequest(Constant.lOGIN_URLString, form).close();

		Map<String, Object> bag = call(114);
		assertEquals("2000", bag.get("errno"));
		GetBagData data = (GetBagData) bag.get("data");
		assertTrue(data.getLemon() != null);
	}
}
