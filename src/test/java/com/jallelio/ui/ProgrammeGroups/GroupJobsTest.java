/*
 * Runs the programme-group, VIP, task and advisor screens against the StandIns servers. Before
 * each test the user is signed in through AccountJobsTest and Robolectric's real spinner selection
 * is switched on; both are undone after it. The helpers share one waiting pattern: waitFor idles
 * the main looper and sleeps until a Callable holds, then asserts it. The Callables read views by
 * id, the latest dialog, or the static lists that the screens' adapters fill. layout measures a
 * window at a fixed 480×800 so that views which only exist after layout can be found and clicked.
 */
package com.jallelio.ui.ProgrammeGroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.parse.MyParse;
import com.jallelio.ui.activity.AdvisorActivity;
import com.jallelio.ui.activity.MainActivity;
import com.jallelio.ui.activity.NewTaskActvity;
import com.jallelio.clock.ClockHelper;
import com.jallelio.entity.PostBean;
import com.jallelio.entity.Program;
import com.jallelio.ui.ProgrammeGroups.adapter.GroupPostsAdapter;
import com.jallelio.ui.ProgrammeGroups.adapter.GroupTaskAdapter;
import com.jallelio.ui.ProgrammeGroups.adapter.MyImageAdapter;
import com.jallelio.ui.ProgrammeGroups.adapter.NearFriendsAdapter;
import com.jallelio.imgdownloader.FileCache;
import com.jallelio.parse.handler.GroupInfoHandler;
import com.jallelio.parse.handler.MemberInfoHandler;
import com.jallelio.ui.member.MemberCommentActivity;
import com.jallelio.ui.member.MemberDetailActivity;
import com.jallelio.ui.personnal.adapter.TaskGalleryAdapter;
import com.jallelio.ui.task.activity.TaskGalleryAllActivity;
import com.jallelio.ui.task.adapter.QuestListallAdapter;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.ui.personnal.adapter.PostReadAdapter;
import com.jallelio.ui.member.MemberMainActivity;
import com.jallelio.ui.more.activity.AccountJobsTest;
import com.jallelio.util.HttpUtil;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.StandIns;

/** The jobs of the programme groups, VIP pages, tasks and advisors against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
	@After
	public void down() {
		StandIns.stop();
		// The property set in signIn is cleared so that later test classes get Robolectric's
		// default selection behaviour.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** Signs in as 小明 through the guest menu's e-mail sign-in. */
	@Before
	public void signIn() throws Exception {
		StandIns.start();
		// Galleries report a selection after layout, with the selected view, as on a device.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		AccountJobsTest.signIn("xiaoming@jallelio.example", "xiaoming1");
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 1200 rounds of idling the main looper and sleeping 25 ms, about 30 s in all; the
		// final assertTrue calls done once more, so a timeout fails the test instead of returning.
		for (int i = 0; i < 1200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.call());
	}

	static Callable<Boolean> shows(final Activity a, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				TextView v = (TextView) a.findViewById(id);
				// A missing view counts as not yet shown, so the check can run before the screen's
				// views exist; the whole text must match.
				return v != null && text.equals(v.getText().toString());
			}
		};
	}

	/** The text of the app's message dialog (layout dialog) shown last. */
	static Callable<Boolean> dialogSays(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				View v = d == null ? null : d.findViewById(R.id.content_text);
				// A prefix match, so a message with more after it still counts; a missing or
				// dismissed dialog does not.
				return v != null && d.isShowing() && ((TextView) v).getText().toString().startsWith(text);
			}
		};
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A wrong target fails on the class name before the started intent is used to build the
		// next screen.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The older group page loads its group; its cover then opens the group's detail. */
	@Test
	public void olderGroupPageCoverOpensTheDetail() throws Exception {
		ActivityController<ProgrammeGroupsActivity> controller = Robolectric.buildActivity(ProgrammeGroupsActivity.class,
				new Intent().putExtra("groupname", "sdshow").putExtra("channelname", "dragontv")).setup();
		ProgrammeGroupsActivity page = controller.get();
		// The cover only gets its click listener once the group has loaded, so the listener's
		// presence marks the end of the load.
		waitFor(() -> page.findViewById(R.id.iv_pg_avatar).hasOnClickListeners());
		page.findViewById(R.id.iv_pg_avatar).performClick();
		next(page, GroupDetailActivity.class);
		// Left with the system's back key, the page ends its 30 s poll.
		controller.pause().stop().destroy();
		// mTimer is private and is read by reflection; a cancelled java.util.Timer throws
		// IllegalStateException on schedule, which proves that destroy cancelled the poll.
		Field poll = ProgrammeGroupsActivity.class.getDeclaredField("mTimer");
		poll.setAccessible(true);
		assertThrows("the poll's timer is cancelled", IllegalStateException.class,
				() -> ((Timer) poll.get(page)).schedule(new TimerTask() {
					public void run() {
					}
				}, 0));
	}

	@Test
	public void groupHomeShowsItsTimelineAndTakesACheckInABookingAndAPost() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class)
				.putExtra("groupname", "sdshow").putExtra("channelname", "dragontv");
		// Only create runs first, so the window can be laid out before start and resume.
		ActivityController<GroupActivity> home = Robolectric.buildActivity(GroupActivity.class, intent).create();
		final GroupActivity a = home.get();
		layout(a); // the first frame draws the list's fixed rows, which the 1 s message poll fills
		home.start().postCreate(null).resume().visible();
		waitFor(shows(a, R.id.tv_pgroup_name, "中国梦之声"));
		// The seed holds two posts, one of them 截图留念.
		waitFor(posts(2, "截图留念"));

		a.findViewById(R.id.ib_check_in).performClick();
		waitFor(dialogSays("签到成功"));

		// The booking row exists only after the loaded group is laid out, so each check lays the
		// window out again.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				layout(a);
				return a.findViewById(R.id.ll_pg_appointment) != null;
			}
		});
		a.findViewById(R.id.ll_pg_appointment).performClick();
		final Instant now = Instant.now();
		waitFor(new Callable<Boolean>() { // its next showing, 周日 21:10 Beijing time, less 5 minutes
			public Boolean call() {
				// ClockHelper.listRemind is static. The reminder is found by its info text, and
				// its start must fall on a Sunday at 21:05 Asia/Shanghai time within seven days of
				// the click; for example, a click on a Monday expects the coming Sunday's 21:05.
				for (Program p : ClockHelper.listRemind) {
					if ("中国梦之声将在5分钟后播出".equals(p.getInfo())) {
						ZonedDateTime at = Instant.ofEpochMilli(p.getStartMilis()).atZone(ZoneId.of("Asia/Shanghai"));
						return at.getDayOfWeek() == DayOfWeek.SUNDAY && at.toLocalTime().equals(LocalTime.of(21, 5))
								&& at.toInstant().isBefore(now.plus(Duration.ofDays(7)));
					}
				}
				return false;
			}
		});

		a.findViewById(R.id.ib_comment).performClick();
		CommentActivity comment = next(a, CommentActivity.class);
		((TextView) comment.findViewById(R.id.et_comment_text)).setText("今晚必看");
		comment.findViewById(R.id.ib_comment_release).performClick();
		waitFor(dialogSays("发布成功"));

		home.pause().stop().restart().resume(); // restart() runs onRestart and onStart
		// Returning to the group reloads it, now with three posts including the new one.
		waitFor(posts(3, "今晚必看"));

		// The side list of the group's links (the layout names no view for onClickContentButton).
		a.onClickContentButton(null);
		final ListView side = (ListView) a.findViewById(R.id.sidebar_list);
		// The side list gets children only after a layout, so the window is laid out on each check
		// until the list holds three links.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				layout(a);
				return side.getChildCount() == 3;
			}
		});
		// The second link is expected to open the group's news page, named by its url extra.
		side.getChildAt(1).performClick();
		GroupMoreWebActivity web = next(a, GroupMoreWebActivity.class);
		assertEquals("http://tv.appservice.example/zt_sdshow_news1", web.getIntent().getStringExtra("url"));
	}

	@Test
	public void screenshotsGoToTheGroupAndToAVip() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutPictureActivity.class)
				.putExtra("groupname", "sdshow").putExtra("channelname", "dragontv");
		final CutPictureActivity cut = Robolectric.buildActivity(CutPictureActivity.class, intent).setup().get();
		// The send waits until the selected cover is in the picture cache.
		waitFor(coverCached(cut));
		((TextView) cut.findViewById(R.id.editText_talk)).setText("导师转身瞬间");
		cut.findViewById(R.id.send_button).performClick();
		waitFor(dialogSays("发布成功"));
		// Confirming the success dialog closes the screenshot screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.query_button).performClick();
		assertTrue(cut.isFinishing());
		// The group is read back straight from the server through GroupInfoHandler, whose static
		// pBeanList must list the new post first, with 2 as its wala type.
		MyParse.SigninBeanParse(HttpUtil.getRequest(Constant.PROGRAM_GROUP + "sdshow&channelname=dragontv"), new GroupInfoHandler());
		assertEquals("导师转身瞬间", GroupInfoHandler.pBeanList.get(0).getPost_text());
		assertEquals("2", GroupInfoHandler.pBeanList.get(0).getPost_wala_type());

		intent = new Intent(RuntimeEnvironment.getApplication(), CpShareActivity.class)
				.putExtra("vip_id", "6").putExtra("channelname", "dragontv");
		final CpShareActivity share = Robolectric.buildActivity(CpShareActivity.class, intent).setup().get();
		waitFor(coverCached(share));
		((TextView) share.findViewById(R.id.editText_talk)).setText("阿杰的高音");
		share.findViewById(R.id.send_button).performClick();
		waitFor(dialogSays("发布成功"));
		// Likewise, VIP 6's page is parsed with MemberInfoHandler, and the shared post must come
		// first in its static postList.
		MyParse.SigninBeanParse(HttpUtil.getRequest(Constant.MEMBER_INFO + "6"), new MemberInfoHandler());
		assertEquals("阿杰的高音", MemberInfoHandler.postList.get(0).getPost_text());
	}

	/** The selected cover (the last one) is shown, so it is in the picture cache. */
	static Callable<Boolean> coverCached(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				layout(a);
				// A null or empty list means the covers have not loaded; otherwise FileCache must
				// hold an entry for the last URL, and the window is laid out each round so the
				// gallery builds its views.
				return MyImageAdapter.list != null && !MyImageAdapter.list.isEmpty()
						&& new FileCache(a).getFromFileCache(MyImageAdapter.list.get(MyImageAdapter.list.size() - 1)) != null;
			}
		};
	}

	@Test
	public void nearbyUsersComeNearestFirst() throws Exception {
		// The permission and a simulated GPS fix at 39.905, 116.41 give the screen a position; the
		// server's users must then come back ordered by distance from it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.905);
		here.setLongitude(116.41);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(here);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearFriendsActivity.class).putExtra("groupname", "sdshow");
		Robolectric.buildActivity(NearFriendsActivity.class, intent).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list is NearFriendsAdapter's static one, which the screen fills when the
				// answer arrives.
				return NearFriendsAdapter.list != null && NearFriendsAdapter.list.size() == 2;
			}
		});
		assertEquals("小红", NearFriendsAdapter.list.get(0).getUser_fullname());
		assertEquals("老王", NearFriendsAdapter.list.get(1).getUser_fullname());
	}

	static Callable<Boolean> posts(final int count, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// A wrong count fails at once; otherwise any post with exactly this text satisfies
				// the check, wherever it sits.
				if (GroupPostsAdapter.pBeanList == null || GroupPostsAdapter.pBeanList.size() != count) {
					return false;
				}
				for (PostBean p : GroupPostsAdapter.pBeanList) {
					if (text.equals(p.getPost_text())) {
						return true;
					}
				}
				return false;
			}
		};
	}

	@Test
	public void aGroupTaskIsClaimedAndDoneFromTheGallery() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramGroupTaskActivity.class).putExtra("groupName", "sdshow");
		final ProgramGroupTaskActivity tasks = Robolectric.buildActivity(ProgramGroupTaskActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both the group's two tasks and QuestListallAdapter's list must be loaded before
				// a task is tapped.
				return GroupTaskAdapter.list != null && GroupTaskAdapter.list.size() == 2 && QuestListallAdapter.list != null;
			}
		});
		assertEquals("你最喜欢的导师", GroupTaskAdapter.list.get(1).getTitle());
		ListView list = ((PullToRefreshListView) tasks.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		layout(tasks);
		// Child indexes include header views, so the second task row is at getHeaderViewsCount() +
		// 1; the list has children only after the layout above.
		list.getChildAt(list.getHeaderViewsCount() + 1).performClick();

		final TaskGalleryAllActivity gallery = next(tasks, TaskGalleryAllActivity.class);
		// The tapped task arrives as position 2, and the wait below requires the gallery to select
		// that item and show the claim button's 领取任务 text.
		assertEquals("2", gallery.getIntent().getStringExtra("position"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				layout(gallery);
				return ((TextView) gallery.findViewById(R.id.doTask_button)).getText().toString().equals("领取任务")
						&& ((Gallery) gallery.findViewById(R.id.task_gallery)).getSelectedItemPosition() == 2;
			}
		});
		gallery.findViewById(R.id.doTask_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.bt_task_complete) != null;
			}
		});
		// Completing the claimed task starts the vote screen and leaves vote_id 1 in
		// TaskGalleryAdapter's static field.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_task_complete).performClick();
		Intent vote = shadowOf(gallery).getNextStartedActivity();
		assertEquals("com.jallelio.ui.personnal.activity.VoteCheckoneActivity", vote.getComponent().getClassName());
		assertEquals("1", TaskGalleryAdapter.vote_id);
	}

	@Test
	public void aSignedOutClaimOffersTheLogin() throws Exception {
		// Ends the server session by requesting USER_SIGNOUT directly, closing the returned
		// stream.
		HttpUtil.getRequest(Constant.USER_SIGNOUT).close();
		// Opening NewTaskActvity fills QuestListallAdapter's static list with the six tasks before
		// the gallery is built.
		Robolectric.buildActivity(NewTaskActvity.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return QuestListallAdapter.list != null && QuestListallAdapter.list.size() == 6;
			}
		});
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskGalleryAllActivity.class).putExtra("position", "0");
		final TaskGalleryAllActivity gallery = Robolectric.buildActivity(TaskGalleryAllActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				layout(gallery);
				return ((Gallery) gallery.findViewById(R.id.task_gallery)).getSelectedItemPosition() == 0;
			}
		});
		gallery.findViewById(R.id.doTask_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.bt_login) != null;
			}
		});
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("登录后才能领取任务哦", ((TextView) d.findViewById(R.id.tv_task_dialog)).getText().toString());
		// Besides the message, the dialog shows its login button.
		assertEquals(View.VISIBLE, d.findViewById(R.id.bt_login).getVisibility());
	}

	@Test
	public void aPostTakesACommentAndAReply() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentPostActivity.class).putExtra("post_id", "1");
		CommentPostActivity post = Robolectric.buildActivity(CommentPostActivity.class, intent).setup().get();
		// The seed holds two comments; comments checks the exact row count and the text of the
		// last row.
		waitFor(comments(2, "同意！"));

		((TextView) post.findViewById(R.id.editText_talk)).setText("导师点评很专业");
		post.findViewById(R.id.send_button).performClick();
		waitFor(dialogSays("发送成功"));
		waitFor(comments(3, "导师点评很专业"));

		intent = new Intent(RuntimeEnvironment.getApplication(), HuifuComentActivity.class).putExtra("post_id", "1")
				.putExtra("comment_id", "1").putExtra("comment_user_id", "1").putExtra("comment_name", "小明");
		final HuifuComentActivity reply = Robolectric.buildActivity(HuifuComentActivity.class, intent).setup().get();
		((TextView) reply.findViewById(R.id.et_comment_text)).setText("谢谢");
		reply.findViewById(R.id.ib_comment_release).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reply.isFinishing();
			}
		});
		// A fresh comment screen for the same post is built, and it must show the reply as the
		// fourth comment.
		Robolectric.buildActivity(CommentPostActivity.class, post.getIntent()).setup();
		waitFor(comments(4, "谢谢"));
	}

	@Test
	public void aReplyThatFailsAfterTheUserLeftShowsNoDialog() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuifuComentActivity.class).putExtra("post_id", "1")
				.putExtra("comment_id", "1").putExtra("comment_user_id", "1").putExtra("comment_name", "小明");
		HuifuComentActivity reply = Robolectric.buildActivity(HuifuComentActivity.class, intent).setup().get();
		((TextView) reply.findViewById(R.id.et_comment_text)).setText("谢谢");
		// With the servers stopped the send fails, and the back button is pressed at once, so the
		// failure arrives after the screen was left.
		StandIns.stop();
		reply.findViewById(R.id.ib_comment_release).performClick();
		reply.findViewById(R.id.ib_comment_back).performClick();
		for (int i = 0; i < 80; i++) { // the refused request's answer comes in the meantime
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// The check uses the app's own neterror string, so it matches the failure text the screen
		// would show.
		assertFalse(dialogSays(reply.getString(R.string.neterror)).call());
	}

	static Callable<Boolean> comments(final int rows, final String last) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The count must match exactly and the last row must contain the text, so what is
				// awaited is a comment added at the end.
				return PostReadAdapter.list != null && PostReadAdapter.list.size() == rows
						&& PostReadAdapter.list.get(rows - 1).getComment_text().contains(last);
			}
		};
	}

	@Test
	public void vipPageShowsItsCountersAndTakesACheerAndAMessage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberMainActivity.class)
				.putExtra("id", "6").putExtra("name", "阿杰").putExtra("type", "选手");
		ActivityController<MemberMainActivity> page = Robolectric.buildActivity(MemberMainActivity.class, intent).setup();
		// 300 is the VIP's counter in the seed; the cheer below must raise it to 301 once the page
		// restarts.
		waitFor(shows(page.get(), R.id.tv_member_oil, "300"));
		page.get().findViewById(R.id.iv_member_cover).performClick();
		MemberDetailActivity detail = next(page.get(), MemberDetailActivity.class);
		assertEquals("阿杰", ((TextView) detail.findViewById(R.id.tv_detail_name)).getText().toString());

		page.get().findViewById(R.id.tv_member_oilBt).performClick();
		waitFor(dialogSays("加油成功"));

		page.get().findViewById(R.id.tv_member_commentBt).performClick();
		MemberCommentActivity comment = next(page.get(), MemberCommentActivity.class);
		((TextView) comment.findViewById(R.id.et_comment_text)).setText("阿杰唱得最好");
		comment.findViewById(R.id.ib_comment_release).performClick();
		waitFor(dialogSays("发布成功"));

		page.pause().stop().restart().resume(); // restart() runs onRestart and onStart
		waitFor(shows(page.get(), R.id.tv_member_oil, "301"));
		waitFor(shows(page.get(), R.id.tv_member_comment, "1"));
		// The newest message row joins the poster's name and the text, separated by a colon.
		waitFor(shows(page.get(), R.id.tv_mpost_text, "小明: 阿杰唱得最好"));
	}

	@Test
	public void sdMapListsThePlayersAndOpensTheirPages() throws Exception {
		final MainActivity map = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for one popularity entry and for 小美 among the texts under ll_bxs; that
				// entry opens VIP 8's page.
				return ((ViewGroup) map.findViewById(R.id.ll_renqi)).getChildCount() == 1
						&& texts(map.findViewById(R.id.ll_bxs)).contains("小美");
			}
		});
		((ViewGroup) map.findViewById(R.id.ll_renqi)).getChildAt(0).performClick();
		MemberMainActivity vip = next(map, MemberMainActivity.class);
		assertEquals("8", vip.getIntent().getStringExtra("id"));
		waitFor(shows(vip, R.id.tv_member_oil, "300"));
	}

	@Test
	public void advisorVoteCountsOnce() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvisorActivity.class).putExtra("advisorId", "1");
		final AdvisorActivity a = Robolectric.buildActivity(AdvisorActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				layout(a);
				return a.findViewById(R.id.advisor_support_btn) != null;
			}
		});
		// 30 and 5 are the advisor's seeded support and oppose counts; the support vote must make
		// 31, and the oppose click must only show 5.
		waitFor(shows(a, R.id.advisor_support_btn, "30"));
		a.findViewById(R.id.advisor_support_btn).performClick();
		waitFor(shows(a, R.id.advisor_support_btn, "31"));
		// A second vote is refused and changes nothing.
		a.findViewById(R.id.advisor_oppose_btn).performClick();
		waitFor(shows(a, R.id.advisor_oppose_btn, "5"));
		assertEquals("31", ((TextView) a.findViewById(R.id.advisor_support_btn)).getText().toString());

		((TextView) a.findViewById(R.id.advisor_comment_text)).setText("点评很中肯");
		a.findViewById(R.id.advisor_ib_cm_sendbutton).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				layout(a);
				// The window is laid out and the support button must still be present before the
				// whole window's text is searched for the comment.
				return a.findViewById(R.id.advisor_support_btn) != null && texts(a.getWindow().getDecorView()).contains("点评很中肯");
			}
		});
	}

	/**
	 * Walks only existing children, so a ListView's rows count only once they have been laid out;
	 * with a ListView this differs from GroupHubJobTest.texts.
	 */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			all.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
		}
		return all.toString();
	}

	static void layout(Activity a) {
		// Measures and lays out the whole window at exactly 480 by 800 pixels, so lists, galleries
		// and views added later get children and sizes that findViewById and clicks can use.
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}
}
