/*
 * Runs the app's start in Robolectric against the StandIns servers, which startServers starts and
 * stopServers stops for each test, while some tests stop and restart them partway through. Most
 * tests build SplashActivity, take the activity it starts through started(), build the frame from
 * that intent and count rows in its tabs' list adapters. Replies arrive while real time passes, so
 * waitFor and idle both advance the main looper's clock and sleep in real time until a condition
 * holds. The tap, touch and frames helpers send real touch events and draw passes, so sliding
 * menus move as they would on a device.
 */
package com.jallelio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.core.CacheRepository;
import com.jallelio.newui.activity.FrameActivity;
import com.jallelio.newui.activity.MenuGuestActivity;
import com.jallelio.newui.activity.MenuLoginedActivity;
import com.jallelio.parse.handler.UserMsgCheckHandler;
import com.jallelio.ui.ProgrammeGroups.GroupActivity;
import com.jallelio.ui.more.activity.AccountJobsTest;
import com.jallelio.ui.more.activity.LoginActivity;
import com.jallelio.ui.more.activity.SetActivity;
import com.jallelio.ui.personnal.activity.MyAppointmentActivity;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.util.MD5;
import com.jallelio.util.SavaSDTools;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.RealTabs;
import stub.StandIns;

/**
 * The start: Splash's checks against the stand-in server, then the frame with its tabs and menu
 * (the seed data has 4 home rows, 5 activities and 3 mall items).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.Group.class,
		RealTabs.Embedded.class})
public class StartJobTest {
	// The application Robolectric creates for the test; set in startServers, and read by started()
	// to collect each activity the code under test starts.
	private Application app;

	@Before
	public void startServers() throws Exception {
		// The servers must be up before any activity is built; tests that need a dead server stop
		// them afterwards and start them again before they end.
		StandIns.start();
		RealTabs.allow();
		// Read after the servers start, so every test and helper sees the same application
		// instance.
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServers() {
		// Every test here ends with the servers running, including those that stopped them
		// partway, so this stop always has servers to shut down.
		StandIns.stop();
	}

	@Test
	public void splashOpensTheFrameWithTheServersHomeActivitiesAndMall() throws Exception {
		assertTrue(app instanceof JalleLioApplication);
		// splash() builds SplashActivity and blocks until it starts another activity, so the
		// checks below run after Splash has finished its start work.
		Intent next = splash();
		// With the package's own version name no update dialog comes up;
		// aNewerVersionOffersTheUpdateAndCancelGoesOn lowers the version name to get one.
		assertNull(ShadowDialog.getLatestDialog());
		// The cache file's name is the MD5 of the loading page's URL plus ".xml" under
		// SavaSDTools.saveCacheDir, so the test reads the exact file without listing the
		// directory.
		String cached = new String(Files.readAllBytes(Paths.get(SavaSDTools.saveCacheDir + MD5.md5_string(Constant.LOADING_PAGE) + ".xml")), StandardCharsets.UTF_8);
		assertTrue("the loading page's reply is cached as it came", cached.contains("picurl"));
		assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());

		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, next).setup().get();
		assertTrue(frame.getLocalActivityManager().getActivity("Menu") instanceof MenuGuestActivity);
		// rows() waits until the list is non-empty and returns that count; adapter() unwraps
		// header wrappers, so only the adapter's own rows are counted.
		assertEquals(6, rows(frame.getLocalActivityManager().getActivity("home"), R.id.activity_frame_lv));
		// Selecting tab 1 before the lookup, because a TabHost creates a tab's activity only when
		// that tab is first shown.
		frame.getTabHost().setCurrentTab(1);
		// The activity tab is itself a TabActivity, so its "all_activity" child comes from the
		// nested LocalActivityManager.
		Activity all = ((TabActivity) frame.getLocalActivityManager().getActivity("activity"))
				.getLocalActivityManager().getActivity("all_activity");
		assertEquals(6, rows(all, R.id.program_all_activity_pull_list_view));
		frame.getTabHost().setCurrentTab(2);
		assertEquals(3, rows(frame.getLocalActivityManager().getActivity("mall"), R.id.pull_refresh_list));
	}

	@Test
	public void aCachedUserGetsTheSignedInMenu() {
		// The cached "user" entries act as an earlier sign-in, so the frame built below chooses
		// the signed-in menu without any server call.
		CacheRepository.getInstance().fromContext(app).putString("user", "id", "1")
				.putString("user", "nickname", "小明").putString("user", "score", "320");
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
		Activity menu = frame.getLocalActivityManager().getActivity("Menu");
		assertTrue(menu instanceof MenuLoginedActivity);
		// The menu receives the cached id "1" through its "userId" extra, the same extra the
		// sign-up test passes to MenuLoginedActivity directly.
		assertEquals("1", menu.getIntent().getStringExtra("userId"));
		assertEquals("小明", ((TextView) menu.findViewById(R.id.menu_profile_fullname)).getText().toString());
	}

	@Test
	public void aNewerVersionOffersTheUpdateAndCancelGoesOn() throws Exception {
		// Lowering the installed version name to 3.0.7 makes the server's version count as newer,
		// so Splash shows its update dialog instead of moving on.
		Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.0.7";
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("检查到有新版本", ((TextView) update.findViewById(R.id.content_text)).getText().toString());
		// While the update dialog is open, nothing has been started yet.
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());

		// The id "nagetive_button" is spelled as in the layout; clicking it cancels the update,
		// and the frame must then start as it does without a dialog.
		update.findViewById(R.id.nagetive_button).performClick();
		Intent next = started();
		assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aLoadingPictureThatFailsToDownloadIsFetchedAgainNextTime() throws Exception {
		// The picture's path is SavaSDTools.saveDir plus the name passed to saveFile.
		File picture = new File(SavaSDTools.saveDir + "next.jpg");
		// With the servers down, the first download fails and must leave no file behind, so the
		// second call below is not skipped as already done.
		StandIns.stop();
		SavaSDTools.saveFile("next.jpg", StandIns.IMAGE_BASE + "next.jpg");
		assertFalse(picture.exists());
		StandIns.start();
		// The same call, made again once the server answers, writes a non-empty file.
		SavaSDTools.saveFile("next.jpg", StandIns.IMAGE_BASE + "next.jpg");
		assertTrue(picture.length() > 0);
	}

	@Test
	public void withNoServerTheFrameOpensAndItsHomeLoadsOnceTheServerAnswers() throws Exception {
		StandIns.stop();
		// With no server, Splash still reaches the frame.
		Intent next = splash();
		assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, next).setup().get();
		Activity home = frame.getLocalActivityManager().getActivity("home");
		// Two seconds give the home's first request time to fail.
		idle(2000);
		// adapter() instead of rows(), because rows() would wait up to 60 s for a list that must
		// stay empty here.
		assertEquals(0, adapter(home, R.id.activity_frame_lv).getCount());

		StandIns.start();
		// The home keeps asking after its failure, so once the server is back rows() sees the six
		// rows.
		assertEquals(6, rows(home, R.id.activity_frame_lv));
	}

	@Test
	public void aHomeLeftWithNoServerStopsAskingForItsRows() throws Exception {
		StandIns.stop();
		ActivityController<FrameActivity> frame = Robolectric.buildActivity(FrameActivity.class).setup();
		Activity home = frame.get().getLocalActivityManager().getActivity("home");
		idle(1000);
		// finish() and then the controller's pause, stop and destroy take the frame through its
		// full teardown, which must also end the home tab's retries.
		frame.get().finish();
		frame.pause().stop().destroy();
		StandIns.start();
		// Two seconds with the server back would be enough for a live home to load, as the test
		// above shows; the list must still be empty.
		idle(2000);
		assertEquals(0, adapter(home, R.id.activity_frame_lv).getCount());
	}

	@Test
	public void theOldFramesTvWallListsTheGroupsAndALinkOpensThatGroupsHome() throws Exception {
		// Fully qualified because the imported FrameActivity is the newui one, while this test
		// covers the older frame in this package.
		com.jallelio.ui.activity.FrameActivity frame = Robolectric.buildActivity(com.jallelio.ui.activity.FrameActivity.class).setup().get();
		frame.findViewById(R.id.rl_tvBt).performClick();
		WebView web = (WebView) frame.findViewById(R.id.web_tv);
		assertEquals(Constant.TV_WEB, Shadows.shadowOf(web).getLastLoadedUrl());
		View window = frame.getWindow().getDecorView();
		// frames() lays out and draws the window, so isShown() and the measured sizes below
		// reflect the layout after the click.
		frames(window);
		assertTrue(web.isShown());
		// the size that the layout gives it (Robolectric's WebView keeps no frame of its own)
		assertEquals(window.getWidth(), web.getMeasuredWidth());
		assertEquals(frame.ll_all_2.getHeight(), web.getMeasuredHeight());
		assertTrue(web.getMeasuredHeight() > 0);
		// The task button must hide the web view again.
		frame.findViewById(R.id.rl_taskBt).performClick();
		assertFalse(web.isShown());
		// The WebView's part: the page's links, as it shows them.
		Matcher link = Pattern.compile("<a href=\"([^\"]+)\">([^<]+)</a>")
				.matcher(new String(new URL(Constant.TV_WEB).openStream().readAllBytes(), StandardCharsets.UTF_8));
		Map<String, String> links = new LinkedHashMap<String, String>();
		while (link.find()) {
			links.put(link.group(2), link.group(1));
		}
		assertEquals(Arrays.asList("中国梦之声", "好声音", "新闻联播", "偶像训练营"), new ArrayList<String>(links.keySet()));
		// Passing the link to the WebView's own client, as a click on the page would, must start
		// GroupActivity.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.get("好声音"));
		Intent next = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(GroupActivity.class.getName(), next.getComponent().getClassName());
		GroupActivity group = Robolectric.buildActivity(GroupActivity.class, next).setup().get();
		// The group's name arrives from the server, so the test waits until the title shows "好声音".
		waitFor(() -> "好声音".equals(((TextView) group.findViewById(R.id.tv_pgroup_name)).getText().toString()));
		group.findViewById(R.id.ib_pgroup_back).performClick(); // ends its posts' poll
		// Cancels the frame's mTimer so its repeating task does not keep running after the test.
		frame.mTimer.cancel();
	}

	@Test
	public void aGuestInTheOldFrameGetsNoDialogFromItsMessagePoll() throws Exception {
		com.jallelio.ui.activity.FrameActivity frame = Robolectric.buildActivity(com.jallelio.ui.activity.FrameActivity.class).setup().get();
		// Clearing the static bean first, so the wait below ends on this frame's poll rather than
		// on a value left by an earlier test.
		UserMsgCheckHandler.userMsgCheckBean = null;
		waitFor(() -> UserMsgCheckHandler.userMsgCheckBean != null);
		// The extra half second lets any dialog that the poll's answer triggers come up before the
		// check.
		idle(500);
		assertNull(ShadowDialog.getLatestDialog());
		frame.mTimer.cancel();
	}

	@Test
	public void theOldFramesMenuButtonShowsItsMenuWhoseItemsATapOpens() throws Exception {
		com.jallelio.ui.activity.FrameActivity guest = Robolectric.buildActivity(com.jallelio.ui.activity.FrameActivity.class).setup().get();
		// ib_left slides the left menu out; tap() then draws frames until the slide has finished.
		guest.findViewById(R.id.ib_left).performClick();
		assertEquals(LoginActivity.class.getName(), tap(guest, R.id.li_login).getComponent().getClassName());
		// each item shows once, and the row that shows 设置 opens it
		assertEquals(Arrays.asList("登录", "注册", "设置", "意见反馈", "关于我们", "清除缓存", "检查更新"), shownTexts(guest.findViewById(R.id.main_leftmenu)));
		// li_set_2 is the row whose text is 设置, as the comment above states.
		assertEquals(SetActivity.class.getName(), tap(guest, R.id.li_set_2).getComponent().getClassName());
		// the title bar's button that opens the game says so
		Button game = (Button) guest.findViewById(R.id.ib_refresh1);
		assertEquals("游戏", game.getText().toString());
		game.performClick();
		assertEquals(DreamWorkHomeActivity.class.getName(), started().getComponent().getClassName());
		guest.mTimer.cancel();

		// Signs in through the guest menu and LoginActivity, so the frame built next shows the
		// signed-in menu.
		AccountJobsTest.signIn("xiaoming@jallelio.example", "xiaoming1");
		com.jallelio.ui.activity.FrameActivity frame = Robolectric.buildActivity(com.jallelio.ui.activity.FrameActivity.class).setup().get();
		View main = frame.findViewById(R.id.rl_main);
		frame.findViewById(R.id.ib_left).performClick();
		assertEquals(MyAppointmentActivity.class.getName(), tap(frame, R.id.li_my_appointment).getComponent().getClassName());
		List<String> items = shownTexts(frame.findViewById(R.id.main_leftmenu));
		// Comparing the list with its set proves that no item shows twice.
		assertEquals(items.size(), new HashSet<String>(items).size());
		assertTrue(items.containsAll(Arrays.asList("设置", "意见反馈", "关于我们", "清除缓存")));
		// li_reset signs the user out and reopens the old frame; the static isLogin flag must then
		// be false.
		assertEquals(com.jallelio.ui.activity.FrameActivity.class.getName(), tap(frame, R.id.li_reset).getComponent().getClassName());
		assertFalse(JalleLioApplication.isLogin);
		frame.findViewById(R.id.ib_left).performClick(); // slides the menu back
		// Drawing frames lets the slide back run to its end before main's position is read.
		frames(frame.getWindow().getDecorView());
		int[] at = new int[2];
		main.getLocationInWindow(at);
		// With the menu closed, the main panel's left edge is at x 0 in the window.
		assertEquals(0, at[0]);
		frame.mTimer.cancel();
	}

	/**
	 * Taps a view of the window where it shows, as a finger does, dragging the menu up first while
	 * the view lies below the window; returns the activity that the tap starts.
	 */
	private Intent tap(Activity activity, int id) throws InterruptedException {
		// Touches are sent to the decor view, so the window's own hit testing routes them, just as
		// a finger would.
		View window = activity.getWindow().getDecorView();
		View view = activity.findViewById(id);
		int[] at = new int[2];
		frames(window); // the menu slides out
		view.getLocationInWindow(at);
		// Up to five drags while the view's bottom lies below the window: with a window 800 high
		// and a view 60 high at y 900, 960 > 800, so it drags 200 px upward and measures again.
		for (int i = 0; i < 5 && at[1] + view.getHeight() > window.getHeight(); i++, view.getLocationInWindow(at)) {
			touch(window, 100, window.getHeight() - 20, 10);
		}
		// Taps 10 px in from the view's left edge and halfway down, where it shows after any
		// drags.
		touch(window, at[0] + 10, at[1] + view.getHeight() / 2, 0);
		return started();
	}

	/** The texts of the TextViews under this view that show, in order. */
	private static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		// Empty and hidden TextViews are skipped, so only the items a user sees are returned.
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		// Depth-first over the children in their drawing order, so the texts come out in layout
		// order, parents first.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/** A finger down at x, y, moved up by steps of 20 pixels, and lifted. */
	private static void touch(View window, float x, float y, int steps) throws InterruptedException {
		// All events share this down time, and each one's event time is later, as a real gesture's
		// would be.
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= steps; i++) {
			// For steps 10: moves at t+20 through t+200 to y-20 through y-200, one every 20 ms.
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - 20 * i, 0));
		}
		// The lift comes 20 ms after the last move; with steps 0, down and up fall on the same
		// point 20 ms apart, which is a tap.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * steps + 20, MotionEvent.ACTION_UP, x, y - 20 * steps, 0));
		// Draws frames after the lift, so any slide or scroll the gesture started runs to its end.
		frames(window);
	}

	/** Half a second of the screen's frames, drawn as a device draws them (a sliding view moves as it is drawn). */
	private static void frames(View window) throws InterruptedException {
		// The window must already have a nonzero size, because Bitmap.createBitmap refuses a zero
		// width or height.
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		// Ten rounds of 50 ms of idle followed by a draw add up to the half second.
		for (int i = 0; i < 10; i++) {
			idle(50);
			window.draw(canvas);
		}
	}

	private Intent splash() throws InterruptedException {
		Robolectric.buildActivity(SplashActivity.class).setup();
		return started();
	}

	private Intent started() throws InterruptedException {
		// A one-element array lets the lambda keep the intent it polled; getNextStartedActivity
		// removes what it returns, so each call yields the next start.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	private static int rows(Activity activity, int list) throws InterruptedException {
		// Returns the first non-empty count it sees, so a list that fills in several batches may
		// report only the first.
		waitFor(() -> adapter(activity, list).getCount() > 0);
		return adapter(activity, list).getCount();
	}

	private static ListAdapter adapter(Activity activity, int list) {
		View view = activity.findViewById(list);
		// Pull-to-refresh ids hold a PullToRefreshListView, whose inner ListView carries the
		// adapter.
		ListView listView = view instanceof ListView ? (ListView) view : ((PullToRefreshListView) view).getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		// Header and footer views wrap the adapter in a HeaderViewListAdapter; unwrapping it keeps
		// them out of the counts.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// 600 rounds of idle(100) come to about 60 s before the test fails.
			assertTrue("waited 60 s", i < 600);
			idle(100);
		}
	}

	private static void idle(long millis) throws InterruptedException {
		// Works in 50 ms steps and rounds up: idle(120) runs three steps, 150 ms of looper time
		// and 150 ms of real sleep.
		for (long t = 0; t < millis; t += 50) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}
}
