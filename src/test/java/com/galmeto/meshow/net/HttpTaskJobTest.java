/*
 * Checks HTTP tasks from HttpTaskManager against MeshowServer, which is started and stopped around
 * each test. setUp clears the token and registers a listener that collects every message into
 * received. The private waitFor runs the main looper and then takes the first collected message of
 * a type, so replies of other types stay queued for later calls.
 */
package com.galmeto.meshow.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.meshow.MeshowServer;

/**
 * HTTP tasks end to end: a task made through HttpTaskManager reaches the stand-in, its handler parses the reply, and
 * the MeshowMessage reaches a listener registered with SessionManager, on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskJobTest {
	private final List<MeshowMessage> received = new ArrayList<>();
	private String key;

	@Before
	public void setUp() throws Exception {
		MeshowServer.start();
		KKLive.init(RuntimeEnvironment.getApplication());
		// The token starts null, so a failed login can be seen by the token still being null.
		SettingManager.getInstance().setToken(null);
		key = SessionManager.getInstance().addListener(new MessageListener() {
			@Override
			public void onMessage(MeshowMessage msg) {
				// A failing assertion here is thrown while the main looper is run inside waitFor,
				// so it ends the test.
				assertTrue(Looper.myLooper() == Looper.getMainLooper());
				received.add(msg);
			}
		});
	}

	@After
	public void tearDown() {
		// Removing the listener by its key stops it from collecting messages in later tests.
		SessionManager.getInstance().removeListener(key);
		MeshowServer.stop();
	}

	private MeshowMessage waitFor(int type) throws Exception {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (MeshowMessage msg : received) {
				if (msg.type == type) {
					// The method returns right after the removal, so the loop never goes on over
					// the changed list.
					received.remove(msg);
					return msg;
				}
			}
			Thread.sleep(20);
		}
		// Reached after 1500 rounds of 20 ms, about 30 seconds, with no message of that type.
		throw new AssertionError("no reply of type " + type);
	}

	@Test
	public void loginThenUserDetail() throws Exception {
		SettingManager.getInstance().setAccount("lin");
		SettingManager.getInstance().setPwd("lin12345");
		HttpTaskManager.getInstance().createLoginTask(null);
		assertEquals(0, waitFor(10001013).rc);
		assertNotNull(SettingManager.getInstance().getToken());
		// The account "lin" signs in as user 10003.
		assertEquals(10003, SettingManager.getInstance().getUserId());

		HttpTaskManager.getInstance().createNameCardTask(10001);
		MeshowMessage detail = waitFor(10005001);
		assertEquals(0, detail.rc);
		assertEquals("Mei", ((UserProfile) detail.data).getNickname());
	}

	@Test
	public void wrongPasswordGetsItsMessage() throws Exception {
		SettingManager.getInstance().setAccount("lin");
		SettingManager.getInstance().setPwd("wrong");
		HttpTaskManager.getInstance().createLoginTask(null);
		MeshowMessage reply = waitFor(10001013);
		// The reply's rc is mapped through errorCodeToResId to the wrong-password text.
		assertEquals(R.string.kk_account_pwd_wrong, ApiRequests.errorCodeToResId(reply.rc));
		assertNull(SettingManager.getInstance().getToken());
	}
}
