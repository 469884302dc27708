/*
 * Exercises WalaAPI against the StandIns servers: a sign-in, self-lookup and sign-out sequence
 * whose success is read from reply code 2000, and a call made with the servers down, which must
 * report code 9999.
 */
package com.jallelio.service.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.jallelio.service.api.entity.game.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandIns;

/** WalaAPI over RestHttpClient: XML replies read by simple-xml, the session kept in cookies. */
@RunWith(RobolectricTestRunner.class)
public class WalaAPITest {
	private WalaAPI api;

	@Before
	public void startServers() throws Exception {
		StandIns.start();
		api = WalaAPI.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServers() {
		StandIns.stop();
	}

	@Test
	public void signInKeepsTheSessionUntilSignOut() {
		// A wrong password must not yield 2000.
		assertNotEquals(Long.valueOf(2000), api.signIn("xiaoming@jallelio.example", "wrong", "1").getCode());

		User user = api.signIn("xiaoming@jallelio.example", "xiaoming1", "1");
		assertEquals(Long.valueOf(2000), user.getCode());
		assertEquals("小明", user.getUser_fullname());
		User self = api.getSelfInfo();
		assertEquals(Long.valueOf(2000), self.getCode());
		// The self lookup is answered from the session that sign-in kept, so it must name the same
		// user id.
		assertEquals(user.getUser_id(), self.getUser_id());

		assertEquals(Long.valueOf(2000), api.signOut().getCode());
		// After signOut the session is gone, so the same lookup no longer succeeds.
		assertNotEquals(Long.valueOf(2000), api.getSelfInfo().getCode());
	}

	@Test
	public void noServerGivesCode9999() {
		StandIns.stop();
		User user = api.getSelfInfo();
		assertEquals(Long.valueOf(9999), user.getCode());
	}
}
