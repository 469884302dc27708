/*
 * Checks that ImageDownloader fetches a picture once into its file cache and then serves it from
 * there, with the StandIns servers started before and stopped after each test.
 */
package com.jallelio.imgdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.jallelio.util.MD5;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandIns;

/** A picture is downloaded once into the file cache and served from there afterwards. */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {
	private static final String URL = "http://tv.appservice.example/pics/poster.png";

	@Before
	public void startServers() throws Exception {
		StandIns.start();
	}

	@After
	public void stopServers() {
		StandIns.stop();
	}

	@Test
	public void downloadFileFillsTheCacheThenReadsIt() {
		ImageDownloader downloader = new ImageDownloader(RuntimeEnvironment.getApplication());
		// The expected cache file is the MD5 of the URL plus .jpg, under jalleLioImages on
		// external storage; the test requires downloadFile to return exactly this path.
		File cached = new File(Environment.getExternalStorageDirectory(), "jalleLioImages/" + MD5.md5_string(URL) + ".jpg");
		File file = downloader.downloadFile(URL);
		assertEquals(cached, file);
		assertTrue(file.length() > 0);

		// With the servers down, a second download of the same URL can only succeed from the
		// cache, and a URL never fetched cannot produce a file at all.
		StandIns.stop();
		assertEquals(cached, downloader.downloadFile(URL));
		assertNotNull(downloader.downloadBitmap(URL));
		assertFalse("a failed download leaves no file", downloader.downloadFile("http://tv.appservice.example/pics/other.png").exists());
	}
}
