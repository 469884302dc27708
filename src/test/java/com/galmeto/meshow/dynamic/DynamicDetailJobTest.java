package com.galmeto.meshow.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.DynamicComment;
import com.galmeto.meshow.model.RewardItem;
import com.galmeto.meshow.model.UserDynamic;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stub.meshow.MeshowServer;

/** A post's detail as a list opens it (extra userDynamic): its top rewarders and its comments load. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailJobTest {
	@BeforeClass
	public static void startServers() throws Exception {
		MeshowServer.start();
	}

	@AfterClass
	public static void stopServers() {
		MeshowServer.stop();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	@Test
	public void rewardersAndComments() throws Exception {
		KKLive.init(RuntimeEnvironment.getApplication());
		SettingManager.getInstance().setUserId(10003);
		SettingManager.getInstance().setToken("seed-token-10003");
		UserDynamic post = new UserDynamic();
		post.setNewsId(1);
		post.setUserId(10001);
		post.setNickname("Mei");
		post.setContent("Live tonight at eight");

		final MessageDetailedImage detail = Robolectric.buildActivity(MessageDetailedImage.class,
				new Intent().putExtra("userDynamic", post)).setup().get();
		waitFor(() -> detail.commentAdapter.dataList.size() == 1 && detail.rewardList != null
				&& detail.rewardList.size() == 1);
		DynamicComment comment = (DynamicComment) detail.commentAdapter.dataList.get(0);
		assertEquals("Bo", comment.nickname);
		assertEquals(10002, comment.id);
		assertEquals(50, ((RewardItem) detail.rewardList.get(0)).count);
	}
}
