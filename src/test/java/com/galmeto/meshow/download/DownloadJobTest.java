/*
 * Runs DownloadManager end to end against the servers started once for the class. A session
 * listener stores the rc of each type 202 message under its task's URL, and waitFor polls that map
 * while the main looper runs. The first task carries a horizontal ProgressBar and the context, and
 * must finish with rc 0, a non-empty file and progress 100. The second asks for an absent URL and
 * must finish with rc 3 and no file.
 */
package com.galmeto.meshow.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.SessionManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import stub.StandIns;
import static com.galmeto.meshow.Waits.waitFor;

/** DownloadManager fetches a file from the stand-in to the path asked, showing its progress; a missing file is reported and leaves nothing. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
	@BeforeClass
	public static void startServers() throws Exception {
		StandIns.start();
	}

	@AfterClass
	public static void stopServers() {
		StandIns.stop();
	}


	@Test
	public void fileToPathWithProgress() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		KKLive.init(app);
		// The listener writes to this map while waitFor reads it on the test thread, so a
		// concurrent map is used.
		final Map<String, Integer> results = new ConcurrentHashMap<>();
		SessionManager.getInstance().addListener((MeshowMessage msg) -> {
			if (msg.type == 202) {
				// Keying by URL lets each of the two tasks be awaited on its own in the same map.
				results.put(((DownloadTask) msg.data).url, msg.rc);
			}
		});

		String url = "http://www.live-site.example/files/portrait/10001.png";
		File target = new File(app.getCacheDir(), "downloads/10001.png");
		DownloadTask task = new DownloadTask(url, target.getPath());
		ProgressBar bar = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
		task.view = bar;
		task.context = app;
		DownloadManager.getInstance().addTask(task);
		waitFor(() -> results.containsKey(url));
		assertEquals(0, (int) results.get(url));
		assertTrue(target.length() > 0);
		// 100 is the bar's value once the whole file has arrived.
		assertEquals(100, bar.getProgress());

		String missing = "http://www.live-site.example/nothing/here.png";
		File nowhere = new File(app.getCacheDir(), "downloads/here.png");
		DownloadManager.getInstance().addTask(new DownloadTask(missing, nowhere.getPath()));
		waitFor(() -> results.containsKey(missing));
		assertEquals(3, (int) results.get(missing));
		// The failed download must leave no partial file behind.
		assertFalse(nowhere.exists());
	}
}
