/*
 * Plays a heard voice signal: hear signs in, opens a programme's detail screen, broadcasts the
 * syncnow intent with a signal id and returns the latest popup. Signal 1001 gives the vote popup,
 * whose applause button leads to a thanks popup and raises the player's support count in the
 * StandIns store to 53. Signal 1002 gives the PK popup, where picking the second player records a
 * PK vote. Shares from the thanks popup are checked through toasts, with awaitToasts pumping the
 * main looper while the share answers arrive from another thread.
 */
package com.jallelio.service.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.ui.ProgrammeGroups.GroupDetailActivity;
import com.jallelio.ui.more.activity.AccountJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StandIns;

/** A heard voice signal in an open screen: the vote or PK popup, the applause counted, the thanks shared. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSignalTest {
	@Before
	public void up() throws Exception {
		StandIns.start();
	}

	@After
	public void down() {
		StandIns.stop();
	}

	@Test
	public void voteSignalShowsThePopupAndTheApplauseCounts() throws Exception {
		PopupWindow vote = hear(1001);
		assertEquals("谢谢大家的支持！", text(vote, R.id.tv_thanks));

		vote.getContentView().findViewById(R.id.ib_guzhangBtn).performClick();
		PopupWindow thanks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotSame(vote, thanks);
		assertEquals("感谢你为阿杰鼓掌", text(thanks, R.id.tv_thanks));
		assertEquals("TA已获得53次掌声", text(thanks, R.id.tv_notice));
		// The count is read from the StandIns store's player row, so the applause is checked where
		// the server stored it, not only in the popup.
		assertEquals("53", StandIns.store().one("player", "player_id", "1").get("support"));

		thanks.getContentView().findViewById(R.id.ib_tengxunfenxiang).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Sina signs in first, then answers on its request thread.
		thanks.getContentView().findViewById(R.id.ib_sinafenxiang).performClick();
		awaitToasts(2);
		// The first share's toast and the Sina toast make two in total.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void pkSignalVotesForThePickedPlayer() throws Exception {
		hear(1002).getContentView().findViewById(R.id.ib_PK2).performClick();
		PopupWindow thanks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("感谢你为小美鼓掌", text(thanks, R.id.tv_thanks));
		// The vote row for player 2 carries the PK scene, showing that the PK popup voted for the
		// player picked.
		assertEquals("PK", StandIns.store().one("playervote", "player_id", "2").get("scene"));

		// the Sina share's answer, on the SDK's request thread, closes the thanks
		thanks.getContentView().findViewById(R.id.ib_sinafenxiang).performClick();
		awaitToasts(1);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertFalse(thanks.isShowing());
	}

	private static void awaitToasts(int count) throws InterruptedException {
		// Polls up to 3000 times, 10 ms apart (about 30 s), idling the main looper in each round
		// so that toasts posted from the share's thread get shown. On timeout it returns quietly,
		// leaving the failure to the caller's assertions.
		for (int i = 0; i < 3000 && ShadowToast.shownToastCount() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Signed in, a programme's detail open, the SDK's broadcast of a signal: the popup shown. */
	private static PopupWindow hear(int signal) throws Exception {
		AccountJobsTest.signIn("xiaoming@jallelio.example", "xiaoming1");
		Robolectric.buildActivity(GroupDetailActivity.class, new Intent().putExtra("programName", "偶像训练营")
				.putExtra("avatarUrl", "").putExtra("intro", "偶像选拔")).setup();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.jalvaro.receiver.syncnow").putExtra("id", signal));
		// Idling runs the receiver's work, so the popup exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(PopupWindow popup, int id) {
		return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
	}
}
