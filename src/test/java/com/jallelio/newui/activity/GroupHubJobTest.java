package com.jallelio.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.ui.activity.TrendsActivity;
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
import org.robolectric.shadows.ShadowLooper;

import stub.StandIns;

/**
 * The group hub's jobs against the stand-in server: a group opened as the home row opens it, its
 * posts, writing a post, a post's comments and a reply, a screenshot post; the idol camp's
 * activities, PK vote, a player's page and the trends.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupHubJobTest {

	@Before
	public void signIn() throws Exception {
		StandIns.start();
		WalaAPI api = WalaAPI.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(2000L, api.signIn("xiaoming@jallelio.example", "xiaoming1", "1").getCode().longValue());
		JalleLioApplication.isLogin = true;
	}

	@After
	public void stop() {
		StandIns.stop();
	}

	static void await(String what, BooleanSupplier done) {
		for (int i = 0; i < 300; i++) {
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
		return texts(a.getWindow().getDecorView()).contains(text);
	}

	/** The posts tab as the group hub starts it (GroupsActivity hands on channelname and groupname). */
	private BaseCommentActivity openPosts() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseCommentActivity.class);
		intent.putExtra("channelname", "cctv1").putExtra("groupname", "news");
		BaseCommentActivity posts = Robolectric.buildActivity(BaseCommentActivity.class, intent).setup().get();
		await("the group's posts", () -> shows(posts, "今天的新闻很重要"));
		return posts;
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private <T extends Activity> T next(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	@Test
	public void aGroupsInfoShowsItsSectionsAndOpensTheirPages() {
		GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, to(GroupInfoActivity.class)
				.putExtra("channelname", "dragontv").putExtra("groupname", "sdshow")).setup().get();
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
		assertFalse("an empty text is not sent", write.isFinishing());
		((EditText) write.findViewById(R.id.et_comment_reply_share_content)).setText("大家好，我也在看");
		write.findViewById(R.id.ib_comment_reply_share_sub).performClick();
		assertTrue(write.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

		shadowOf(posts).receiveResult(shadowOf(posts).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		await("the new post in the timeline", () -> shows(posts, "大家好，我也在看"));
	}

	@Test
	public void aPostShowsItsCommentsAndAReplyJoinsThem() {
		BaseCommentActivity posts = openPosts();
		ListView list = list(posts, R.id.lv_comments_pull_refresh_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains("今天的新闻很重要")) {
				row.findViewById(R.id.ll_groups_pinglun_content).performClick();
			}
		}
		CommentDetailedActivity detail = next(posts, CommentDetailedActivity.class);
		await("the post", () -> shows(detail, "今天的新闻很重要"));
		((EditText) detail.findViewById(R.id.comment_detailed_edit)).setText("说得对");
		detail.findViewById(R.id.comment_detailed_reply).performClick();
		await("the reply", () -> shows(detail, "说得对"));
	}

	@Test
	public void aScreenshotIsPostedToTheGroup() {
		BaseCommentActivity posts = openPosts();
		posts.findViewById(R.id.ib_cut_picture).performClick();
		ScreenshotActivity shot = next(posts, ScreenshotActivity.class);
		((EditText) shot.findViewById(R.id.et_comment_reply_screenshot_content)).setText("截图留念");
		shot.findViewById(R.id.ib_comment_reply_screenshot_sub).performClick();
		assertTrue(shot.isFinishing());
		shadowOf(posts).receiveResult(shadowOf(posts).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		await("the screenshot post", () -> shows(posts, "截图留念"));
	}

	private static Intent to(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	@Test
	public void theIdolCampsActivitiesOpenThePk() {
		IdolGroupActivity group = Robolectric.buildActivity(IdolGroupActivity.class, to(IdolGroupActivity.class)
				.putExtra("groupname", "idolcamp")).setup().get();
		await("the camp's activities", () -> shows(group, "为偶像PK"));
		ListView list = list(group, R.id.program_all_activity_pull_list_view);
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals(PlayerPKActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
		assertTrue(group.isFinishing());
	}

	@Test
	public void aPkVoteCountsOnce() {
		PlayerPKActivity pk = Robolectric.buildActivity(PlayerPKActivity.class, to(PlayerPKActivity.class)).setup().get();
		await("the two players", () -> pk.playerId1 != null);
		pk.findViewById(R.id.ib_vote_red).performClick();
		await("the thanks", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow thanks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(texts(thanks.getContentView()).contains("感谢你为阿杰鼓掌"));
		assertTrue(texts(thanks.getContentView()).contains("TA已获得53次掌声"));
		assertEquals(2000L, WalaAPI.getInstance(pk).voteIdolPlayer(pk.playerId2, "PK", null).getCode().longValue());
		assertNotEquals("one vote a player", 2000L, WalaAPI.getInstance(pk).voteIdolPlayer(pk.playerId1, "PK", null).getCode().longValue());
	}

	@Test
	public void aPlayersPageTakesAPost() {
		SingalPlayerActivity player = Robolectric.buildActivity(SingalPlayerActivity.class, to(SingalPlayerActivity.class)
				.putExtra("playerId", "1").putExtra("playerName", "阿杰")).setup().get();
		await("the player's posts", () -> shows(player, "阿杰唱得真好"));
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
		assertEquals("two news, a pair of videos, four advisors", 4, list.getAdapter().getCount());
	}
}
