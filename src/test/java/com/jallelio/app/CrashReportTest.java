package com.jallelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import stub.StandIns;

/** An uncaught exception on the main thread goes to client_error_log, then the process ends. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	@Before
	public void up() throws Exception {
		StandIns.start();
	}

	@After
	public void down() {
		StandIns.stop();
	}

	@Test
	public void uncaughtExceptionReachesTheErrorLog() {
		Thread main = Thread.currentThread();
		// Invoking the handler directly, rather than throwing, leaves this test thread running so
		// the assertions below still execute.
		main.getUncaughtExceptionHandler().uncaughtException(main, new IllegalStateException("reminder list lost"));

		List<Map<String, String>> log = StandIns.store().rows("errorlog");
		assertEquals(1, log.size());
		assertTrue(log.get(0).get("error_log"), log.get(0).get("error_log").contains("IllegalStateException"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
