/*
 * Opens MessageDetailedImage on a post built in code, with user 10003 signed in and a balance of
 * 800000, and checks what the screen loads and does against the test server. waitFor polls the
 * screen's own fields while the main looper runs. The cases cover the rewarders and comments list
 * with the link to the top 20, comment and reply, audio playback, rewarding through the wheel
 * (including too few coins), and fetching the reward list when the wheel has no usable amounts.
 * release after each test stops the screens from hearing later replies.
 */
package com.galmeto.meshow.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.DynamicComment;
import com.galmeto.meshow.model.RewardItem;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.util.SessionManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import stub.meshow.MeshowServer;
import static com.galmeto.meshow.Waits.waitFor;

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

	/** The details a test opened stop listening before the next test (a host would have closed them). */
	@After
	public void closeDetails() {
		SessionManager.getInstance().release();
	}


	/**
	 * Settings are written before the activity is built, so the screen reads this user, token and
	 * balance as it sets up; newsId picks which post's data the server returns.
	 */
	private static MessageDetailedImage open(int newsId, int mediaType, String mediaUrl) {
		KKLive.init(RuntimeEnvironment.getApplication());
		SettingManager.getInstance().setUserId(10003);
		SettingManager.getInstance().setToken("seed-token-10003");
		SettingManager.getInstance().setUserBalance(800000);
		UserDynamic post = new UserDynamic();
		post.setNewsId(newsId);
		post.setUserId(10001);
		post.setNickname("Mei");
		post.setContent("Live tonight at eight");
		post.setMediaType(mediaType);
		post.setMediaUrl(mediaUrl);
		return Robolectric.buildActivity(MessageDetailedImage.class,
				new Intent().putExtra("userDynamic", post)).setup().get();
	}

	@Test
	public void rewardersAndComments() throws Exception {
		final MessageDetailedImage detail = open(1, 0, "");
		// Both loads run separately, so the test waits for one comment and for one rewarder before
		// reading either.
		waitFor(() -> detail.commentAdapter.dataList.size() == 1 && detail.rewardList != null
				&& detail.rewardList.size() == 1);
		DynamicComment comment = (DynamicComment) detail.commentAdapter.dataList.get(0);
		assertEquals("Bo", comment.nickname);
		assertEquals(10002, comment.id);
		assertEquals(50, ((RewardItem) detail.rewardList.get(0)).count);

		// 50 rewarded: more than four, so the header opens the top 20
		detail.headerHolder.wholeItem.performClick();
		// Takes the intent the header click started and builds the top-20 screen from it, then
		// waits for that screen's single entry to load.
		Intent top = shadowOf(detail).getNextStartedActivity();
		final RewardTop20Activity top20 = Robolectric.buildActivity(RewardTop20Activity.class, top).setup().get();
		waitFor(() -> top20.adapter.getCount() == 1);
	}

	/** An empty comment is caught; a comment and a reply to it show in the list. */
	@Test
	public void commentAndReply() throws Exception {
		final MessageDetailedImage detail = open(2, 1, "");
		waitFor(() -> detail.commentAdapter.getCount() > 0);
		detail.publishButton.performClick();
		// The empty check happens at once on the click, so no wait is needed before reading the
		// toast.
		assertEquals(detail.getString(R.string.kk_dynamic_comment_empty), ShadowToast.getTextOfLatestToast());

		detail.commentInput.setText("Lovely");
		detail.publishButton.performClick();
		waitFor(() -> detail.commentAdapter.dataList.size() == 1);
		// Builds the adapter's row at position 2 by hand, not through the list's layout, so that
		// its reply control can be clicked directly.
		View row = detail.commentAdapter.getView(2, null, (android.view.ViewGroup) detail.findViewById(R.id.commentlist));
		row.findViewById(R.id.reply).performClick();
		// Tapping reply must reveal the reply input before anything can be typed into it.
		assertEquals(View.VISIBLE, detail.inputText.getVisibility());
		detail.inputText.setText("Thanks");
		detail.publishButton.performClick();
		waitFor(() -> detail.commentAdapter.dataList.size() == 2);
		// The reply appears at index 0, ahead of the first comment.
		assertEquals("Thanks", ((DynamicComment) detail.commentAdapter.dataList.get(0)).content);
	}

	/** The post's audio plays when its control is tapped, and stops on a second tap. */
	@Test
	public void playAudio() throws Exception {
		String url = "http://www.live-site.example/files/voice/1.amr";
		// Registers a 3000 ms clip for this source; without it the shadow media player has no
		// media to prepare for the URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
		MessageDetailedImage detail = open(2, 2, url);
		detail.headerHolder.mediaControl.performClick();
		// Runs the work posted to the main looper so that playback has started before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.mediaPlayer.isPlaying());
		detail.headerHolder.mediaControl.performClick();
		assertTrue(!detail.mediaPlayer.isPlaying());
	}

	/** Rewarding through the wheel: the count changes; with too few coins the payment screen is offered. */
	@Test
	public void rewardThroughWheel() throws Exception {
		final MessageDetailedImage detail = open(2, 1, "");
		detail.headerHolder.rewardsView.performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		wheel.findViewById(R.id.pick_btn).performClick();
		final TextView rewards = detail.headerHolder.rewardsNum;
		// The count is read from the header's text view and reaches "1" only after the server has
		// replied.
		waitFor(() -> "1".equals(rewards.getText().toString()));

		// With a balance of 0, the next pick can't be paid, so an offer dialog appears instead of
		// a reward; its positive button must start the payment methods screen.
		SettingManager.getInstance().setUserBalance(0);
		detail.headerHolder.rewardsView.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pick_btn).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.galmeto.meshow.fillmoney.PaymentMethods",
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	/** A wheel with no reward amounts it can read asks for the reward list (10006016), which the settings then hold. */
	@Test
	public void rewardListWhenWheelHasNone() throws Exception {
		MessageDetailedImage detail = open(2, 1, "");
		// An entry of "null" gives the wheel no amount it can read, so opening the wheel requests
		// the list; the wait ends when the settings hold the five amounts returned.
		SettingManager.getInstance().setRewardListCount(new String[] {"null"});
		detail.headerHolder.rewardsView.performClick();
		waitFor(() -> SettingManager.getInstance().getRewardListCount().length == 5);
		assertEquals("500", SettingManager.getInstance().getRewardListCount()[4]);
		assertEquals(10, SettingManager.getInstance().getRewardListCost());
	}
}
