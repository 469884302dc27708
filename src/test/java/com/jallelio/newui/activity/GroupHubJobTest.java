/*
 * Drives the group hub screens end to end against the StandIns servers under Robolectric, with the
 * RealTabs shadows installed for tab hosts and their embedded activities. Each test signs in
 * first, and afterwards drains pending loads, signs out and stops the servers. Screens are built
 * from the intents the app itself starts, read through shadowOf(...).getNextStartedActivity, so
 * each step follows the app's own navigation. Asynchronous loads are waited on with await, and
 * visible content is checked through texts, which gathers the text of every TextView under a view.
 */
package com.jallelio.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.ui.activity.DreamWorkMdBackActivity;
import com.jallelio.ui.activity.NewTaskActvity;
import com.jallelio.ui.activity.TrendsActivity;
import com.jallelio.ui.more.activity.AccountJobsTest;
import com.jallelio.ui.view.PullToRefreshListView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.RealTabs;
import stub.StandIns;

/**
 * The group hub's jobs against the stand-in server: a group opened as the home row opens it, its
 * posts, writing a post, a post's comments and a reply, a screenshot post; the idol camp's
 * activities, PK vote, a player's page and the trends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.Group.class,
		RealTabs.Embedded.class})
public class GroupHubJobTest {

	@Before
	public void signIn() throws Exception {
		RealTabs.allow();
		StandIns.start();
		// Uses AccountJobsTest's sign-in helper, so each test starts signed in; stop undoes this
		// on both the server and the app's static flag.
		AccountJobsTest.signIn("xiaoming@jallelio.example", "xiaoming1");
	}

	@After
	public void stop() throws InterruptedException {
		// the screens' loads still running finish here, not in the next test's looper
		for (int i = 0; i < 40; i++) {
			// Each round advances the main looper by 30 ms and then sleeps 30 ms of real time so
			// worker threads can post their answers; 40 rounds give them about 1.2 s.
			ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
			Thread.sleep(30);
		}
		// Both the server session and the static login flag are reset, so no test inherits the
		// previous one's signed-in state.
		WalaAPI.getInstance(RuntimeEnvironment.getApplication()).signOut();
		JalleLioApplication.isLogin = false;
		StandIns.stop();
	}

	// Polls done up to 1000 times: each round first runs main-looper work due within 30 ms, then
	// checks, then sleeps 30 ms so worker threads can progress. After about 30 s of real time it
	// fails with an AssertionError naming what was awaited; an interrupt also fails the test.
	static void await(String what, BooleanSupplier done) {
		for (int i = 0; i < 1000; i++) {
			ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("not seen: " + what);
	}

	// Collects the text of every TextView under v, one per line, depth first. A ListView's rows
	// are built from its adapter rather than taken from its children, so rows not yet laid out are
	// included; a list with no adapter adds nothing. For example, a layout with a title TextView
	// and a two-row list gives the title line, then each row's lines.
	static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			if (g instanceof ListView) {
				ListView l = (ListView) g;
				for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
					b.append(texts(l.getAdapter().getView(i, null, l)));
				}
			} else {
				for (int i = 0; i < g.getChildCount(); i++) {
					b.append(texts(g.getChildAt(i)));
				}
			}
		}
		return b.toString();
	}

	static boolean shows(Activity a, String text) {
		// Texts of separate views are joined with newlines, so a phrase split across two views
		// does not match.
		return texts(a.getWindow().getDecorView()).contains(text);
	}

	/** The main frame's home rows (home_2013), as the program opens the frame. */
	private static ListView homeRows() {
		// A new FrameActivity is built on each call; its "home" embedded activity holds the rows,
		// which load asynchronously, so the helper waits until the adapter has at least one row.
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, to(FrameActivity.class)).setup().get();
		Activity home = frame.getLocalActivityManager().getActivity("home");
		ListView rows = (ListView) home.findViewById(R.id.activity_frame_lv);
		await("the home rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		return rows;
	}

	/** The group of the frame's first home row, opened by a tap on the row, on the given tab. */
	private GroupsActivity openGroupFromTheFrame(int tab) {
		ListView rows = homeRows();
		rows.getAdapter().getView(0, null, rows).performClick();
		// The started intent is read from the application's shadow, where the test expects the
		// row's click to record it, not from the frame's.
		Intent group = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GroupsActivity.class.getName(), group.getComponent().getClassName());
		GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class, group).setup().get();
		assertTrue(shows(groups, "中国梦之声"));
		// By the callers' use, tab 0 is the group's info, tab 1 its posts and tab 2 its
		// activities.
		groups.getTabHost().setCurrentTab(tab);
		return groups;
	}

	private static Activity currentTab(GroupsActivity groups) {
		// The result depends on the tab chosen last through setCurrentTab.
		return groups.getLocalActivityManager().getCurrentActivity();
	}

	private BaseCommentActivity openPosts() {
		BaseCommentActivity posts = (BaseCommentActivity) currentTab(openGroupFromTheFrame(1));
		await("the group's posts", () -> shows(posts, "今晚的导师太精彩了！"));
		return posts;
	}

	private static ListView list(Activity a, int id) {
		// The id names the pull-to-refresh wrapper; the rows live in its refreshable inner
		// ListView.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private <T extends Activity> T next(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		// A wrong navigation fails on the class name here, before the started intent is used to
		// build the screen.
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	@Test
	public void aGroupsInfoShowsItsSectionsAndOpensTheirPages() {
		GroupInfoActivity info = (GroupInfoActivity) currentTab(openGroupFromTheFrame(0));
		await("the group's info", () -> shows(info, "周日 21:10") && shows(info, "第二期预告"));
		assertTrue(shows(info, "中国梦之声是一档音乐选秀节目"));
		((ViewGroup) info.findViewById(R.id.group_info_layout)).getChildAt(0).performClick();
		Intent page = shadowOf(info).getNextStartedActivity();
		assertEquals("http://tv.appservice.example/zt_sdshow_intro", page.getStringExtra("url"));
	}

	@Test
	public void aGroupShowsItsPostsAndANewPostJoinsThem() {
		BaseCommentActivity posts = openPosts();

		posts.findViewById(R.id.ib_comment).performClick();
		CommentReplyShareActivity write = next(posts, CommentReplyShareActivity.class);
		write.findViewById(R.id.ib_comment_reply_share_sub).performClick();
		// Submitting with an empty text must leave the writer open; only once text is set does the
		// submit finish it with RESULT_OK.
		assertFalse("an empty text is not sent", write.isFinishing());
		((EditText) write.findViewById(R.id.et_comment_reply_share_content)).setText("大家好，我也在看");
		write.findViewById(R.id.ib_comment_reply_share_sub).performClick();
		assertTrue(write.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

		// Robolectric does not deliver the result by itself, so RESULT_OK is handed back to the
		// posts screen with the intent it started for a result, after which the new post must
		// appear.
		shadowOf(posts).receiveResult(shadowOf(posts).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		await("the new post in the timeline", () -> shows(posts, "大家好，我也在看"));
	}

	@Test
	public void aCheckInCountsOnceADay() {
		BaseCommentActivity posts = openPosts();
		posts.findViewById(R.id.ib_check_in).performClick();
		// Each check-in answers with a dialog; the second one on the same day must report that the
		// check-in was already done.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("签到成功"));
		posts.findViewById(R.id.ib_check_in).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("今天已经签到过了"));
	}

	@Test
	public void aPostShowsItsCommentsAndAReplyJoinsThem() {
		BaseCommentActivity posts = openPosts();
		ListView list = list(posts, R.id.lv_comments_pull_refresh_list);
		// Rows are built from the adapter and each one holding the post has its content area
		// clicked; the loop does not stop at the first match.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains("今晚的导师太精彩了！")) {
				row.findViewById(R.id.ll_groups_pinglun_content).performClick();
			}
		}
		CommentDetailedActivity detail = next(posts, CommentDetailedActivity.class);
		await("the post", () -> shows(detail, "今晚的导师太精彩了！"));
		((EditText) detail.findViewById(R.id.comment_detailed_edit)).setText("说得对");
		detail.findViewById(R.id.comment_detailed_reply).performClick();
		await("the reply", () -> shows(detail, "说得对"));
	}

	@Test
	public void aPostThatIsGoneOpensWithNoRows() {
		CommentDetailedActivity detail = Robolectric.buildActivity(CommentDetailedActivity.class,
				to(CommentDetailedActivity.class).putExtra("postId", "999")).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the second fetch, a second later
		// Post 999 is unknown to the server, so after both fetches the adapter must hold no rows.
		assertEquals(0, detail.adapter.getCount());
	}

	@Test
	public void aScreenshotIsPostedToTheGroupAndSharedWithTheUsersWords() {
		BaseCommentActivity posts = openPosts();
		posts.findViewById(R.id.ib_cut_picture).performClick();
		ScreenshotActivity shot = next(posts, ScreenshotActivity.class);
		// The Sina share is switched on before the submit, and its effect is checked afterwards in
		// the sinaListener log.
		shot.findViewById(R.id.ib_comment_screenshot_share_sina).performClick();
		((EditText) shot.findViewById(R.id.et_comment_reply_screenshot_content)).setText("截图留念");
		shot.findViewById(R.id.ib_comment_reply_screenshot_sub).performClick();
		assertTrue(shot.isFinishing());
		shadowOf(posts).receiveResult(shadowOf(posts).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		await("the screenshot post", () -> shows(posts, "截图留念"));
		// The shared text must be the user's words followed by the group's hash tag.
		await("the weibo share with the user's words", () -> ShadowLog.getLogsForTag("sinaListener").stream()
				.anyMatch(log -> log.msg.contains("截图留念 #中国梦之声#")));
	}

	@Test
	public void theHomesTaskRowOpensTheTasks() {
		ListView rows = homeRows();
		// The task row is the last home row and the wish row is the one before it, as this test
		// and the next rely on.
		rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
		Intent tasks = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewTaskActvity.class.getName(), tasks.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(NewTaskActvity.class, tasks).setup().get();
		await("the tasks", () -> shows(shown, "新闻知识问答"));
	}

	@Test
	public void theHomesWishRowOpensTheWishList() {
		ListView rows = homeRows();
		rows.getAdapter().getView(rows.getAdapter().getCount() - 2, null, rows).performClick();
		Intent wishes = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DreamWorkMdBackActivity.class.getName(), wishes.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(DreamWorkMdBackActivity.class, wishes).setup().get();
		Gallery gallery = (Gallery) shown.findViewById(R.id.vw_dm_md_back_gallery);
		// The seed holds exactly two wishes, so the wait is on the gallery's item count rather
		// than on a text.
		await("the seed's wishes", () -> gallery.getAdapter().getCount() == 2);
	}

	private static Intent to(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	@Test
	public void aGroupsActivityIsJoinedFromItsDialog() {
		GroupsActivity groups = openGroupFromTheFrame(2);
		GroupActivity activities = (GroupActivity) currentTab(groups);
		await("the group's activities", () -> shows(activities, "梦之声签到") && shows(activities, "你最喜欢的导师"));
		ListView list = list(activities, R.id.program_all_activity_pull_list_view);
		list.getAdapter().getView(0, null, list).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("在中国梦之声签到一次"));
		// Joining a post-type activity from its dialog switches the group to its posts tab, index
		// 1.
		dialog.findViewById(R.id.pop_activity_join_btn).performClick();
		assertEquals("a post activity opens the posts tab", 1, groups.getTabHost().getCurrentTab());
		// The main frame's activity tab, 我参加的, lists it.
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, to(FrameActivity.class)).setup().get();
		// Tab 1 of the frame is the activity tab, and tab 1 inside that is the my_activity list.
		frame.getTabHost().setCurrentTab(1);
		TabActivity tab = (TabActivity) frame.getLocalActivityManager().getActivity("activity");
		tab.getTabHost().setCurrentTab(1);
		Activity mine = tab.getLocalActivityManager().getActivity("my_activity");
		await("我参加的", () -> shows(mine, "梦之声签到"));
	}

	@Test
	public void theIdolCampShowsItsCampsAndOpensAPlayer() {
		ListView rows = homeRows();
		// The third home row opens the idol camp through its background view, not through a click
		// on the row itself.
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.activity_frame_bkg).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		GuzhangActivity camp = Robolectric.buildActivity(GuzhangActivity.class, opened).setup().get();
		await("the camps", () -> shows(camp, "小美") && shows(camp, "为你喜欢的选手鼓掌"));
		ListView list = (ListView) camp.findViewById(R.id.gz_listview);
		View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The second player's button in the last camp row opens that player's page with playerId
		// 2.
		row.findViewById(R.id.iv_player02_lan).performClick();
		Intent player = shadowOf(camp).getNextStartedActivity();
		assertEquals(SingalPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("2", player.getStringExtra("playerId"));
	}

	@Test
	public void theIdolCampsActivitiesOpenThePk() {
		IdolGroupActivity group = Robolectric.buildActivity(IdolGroupActivity.class, to(IdolGroupActivity.class)
				.putExtra("groupname", "idolcamp")).setup().get();
		await("the camp's activities", () -> shows(group, "为偶像PK"));
		ListView list = list(group, R.id.program_all_activity_pull_list_view);
		list.getAdapter().getView(0, null, list).performClick();
		// Opening the PK screen also finishes the camp's group screen.
		assertEquals(PlayerPKActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
		assertTrue(group.isFinishing());
	}

	@Test
	public void aPkVoteCountsOnce() {
		PlayerPKActivity pk = Robolectric.buildActivity(PlayerPKActivity.class, to(PlayerPKActivity.class)).setup().get();
		// playerId1 is null until the two players have loaded, so voting waits for it.
		await("the two players", () -> pk.playerId1 != null);
		pk.findViewById(R.id.ib_vote_red).performClick();
		await("the thanks", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow thanks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(texts(thanks.getContentView()).contains("感谢你为阿杰鼓掌"));
		assertTrue(texts(thanks.getContentView()).contains("TA已获得53次掌声"));
		// the Sina share's answer, on the SDK's request thread, closes the thanks
		thanks.getContentView().findViewById(R.id.ib_sinafenxiang).performClick();
		await("the share's toast", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(thanks.isShowing());
		// Direct API calls confirm that the vote reached the server: a vote for playerId2 still
		// succeeds with 2000, while a second vote for playerId1 is refused.
		assertEquals(2000L, WalaAPI.getInstance(pk).voteIdolPlayer(pk.playerId2, "PK", null).getCode().longValue());
		assertNotEquals("one vote a player", 2000L, WalaAPI.getInstance(pk).voteIdolPlayer(pk.playerId1, "PK", null).getCode().longValue());
	}

	/** The thanks popup of a PK vote given with the button. */
	private static PopupWindow thanksForAPkVote(int button) {
		PlayerPKActivity pk = Robolectric.buildActivity(PlayerPKActivity.class, to(PlayerPKActivity.class)).setup().get();
		// The popup is the application's latest popup window, so it is read only after the vote's
		// answer has shown it.
		await("the two players", () -> pk.playerId2 != null);
		pk.findViewById(button).performClick();
		await("the thanks", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void aPkThanksSharedToTencentPostsOffTheUiThread() {
		PopupWindow thanks = thanksForAPkVote(R.id.ib_vote_blue);
		thanks.getContentView().findViewById(R.id.ib_tengxunfenxiang).performClick();
		// The click returns while the share still runs off the UI thread, so the thanks closes
		// only when the success toast arrives.
		assertTrue("the click returns before the picture's download and the post", thanks.isShowing());
		await("the share's toast", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(thanks.isShowing());
	}

	@Test
	public void aPkThanksWhosePictureCannotBeFetchedFailsToShare() throws Exception {
		PopupWindow thanks = thanksForAPkVote(R.id.ib_vote_red);
		StandIns.stop(); // the share picture's host no longer answers
		thanks.getContentView().findViewById(R.id.ib_sinafenxiang).performClick();
		// String.valueOf turns a missing toast into "null", so the check is false rather than
		// throwing until the failure toast appears.
		await("the failed share's toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享失败"));
	}

	@Test
	public void aPkVoteWhoseSessionEndedAsksForLogin() {
		// the server no longer knows the session, while the app still counts the user as signed in
		WalaAPI.getInstance(RuntimeEnvironment.getApplication()).getHttpClient().getCookieStore().clear();
		PlayerPKActivity pk = Robolectric.buildActivity(PlayerPKActivity.class, to(PlayerPKActivity.class)).setup().get();
		await("the two players", () -> pk.playerId1 != null);
		pk.findViewById(R.id.ib_vote_red).performClick();
		// A vote whose session has ended is answered with a toast asking for login, whereas a
		// guest's vote in the next test gets a dialog.
		await("the login prompt", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aGuestsPkVoteAsksForLoginAndCountsNothing() {
		ActivityController<MenuLoginedActivity> menu = Robolectric.buildActivity(MenuLoginedActivity.class).setup();
		// Signing out through the menu's button puts the app in the guest state before the PK
		// screen opens.
		menu.get().findViewById(R.id.menu_signout_btn).performClick();
		menu.destroy(); // ends the menu's refresh timer
		PlayerPKActivity pk = Robolectric.buildActivity(PlayerPKActivity.class, to(PlayerPKActivity.class)).setup().get();
		await("the two players", () -> pk.playerId2 != null);
		pk.findViewById(R.id.ib_vote_blue).performClick();
		// The guest's vote is answered by a dialog asking for login, and the app's login flag
		// stays false.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先登录"));
		assertFalse(JalleLioApplication.isLogin);
	}

	@Test
	public void aPlayersPageTakesAPost() {
		SingalPlayerActivity player = Robolectric.buildActivity(SingalPlayerActivity.class, to(SingalPlayerActivity.class)
				.putExtra("playerId", "1").putExtra("playerName", "阿杰")).setup().get();
		await("the player's posts", () -> shows(player, "阿杰唱得真好"));
		// The first load leaves two cells in the table row; after the new post is sent and shown,
		// the count must still be two.
		assertEquals(2, player.tablerow.getChildCount());
		((TextView) player.findViewById(R.id.player_comment_text)).setText("加油阿杰");
		player.findViewById(R.id.player_cm_sendbutton).performClick();
		await("the new post", () -> shows(player, "加油阿杰"));
		assertEquals("the cells are not added twice", 2, player.tablerow.getChildCount());
	}

	@Test
	public void theTrendsShowNewsVideosAndAdvisors() {
		TrendsActivity trends = Robolectric.buildActivity(TrendsActivity.class, to(TrendsActivity.class)).setup().get();
		await("the trends", () -> shows(trends, "导师阵容公布"));
		ListView list = (ListView) ((ViewGroup) trends.findViewById(android.R.id.content)).getChildAt(0);
		// The list is taken as the first child of the activity's content view, and its four rows
		// group the trends by kind.
		assertEquals("two news, a pair of videos, four advisors", 4, list.getAdapter().getCount());
	}
}
