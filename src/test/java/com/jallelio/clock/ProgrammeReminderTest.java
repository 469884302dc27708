/*
 * Drives programme reminders end to end: signIn logs in through LoginActivity, book taps the
 * appointment control on a GroupActivity page until ClockHelper.listRemind grows by one, arm finds
 * the started ClockService, runs its start command and returns the single alarm it scheduled, and
 * fire triggers that alarm and returns notification 0. Expected trigger times are computed in
 * Beijing time from the current clock, so results depend on when the test runs. Static state in
 * ClockHelper, Constant and GroupActivity is reset before each test.
 */
package com.jallelio.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.Program;
import com.jallelio.ui.ProgrammeGroups.GroupActivity;
import com.jallelio.ui.activity.FrameActivity;
import com.jallelio.ui.more.activity.LoginActivity;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import stub.RealTabs;
import stub.StandIns;

/** Bookings on programmes' group pages: their reminders fire in turn as notifications that open the frame. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Group.class, RealTabs.Embedded.class})
public class ProgrammeReminderTest {
	// Trigger times are converted into this zone before comparison, so the expectations hold
	// whatever the JVM's default zone is.
	private static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");

	@Before
	public void up() throws Exception {
		StandIns.start();
		RealTabs.allow();
		// Static fields that a new process starts with (earlier tests of this JVM change them).
		ClockHelper.listRemind = new ArrayList<Program>();
		Constant.isClock = false;
		GroupActivity.isMore = true;
	}

	@After
	public void down() {
		StandIns.stop();
	}

	@Test
	public void bookingsReminderPostsTheNotificationThatOpensTheFrame() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		signIn();
		book("news", "cctv1", "新闻联播");
		ShadowAlarmManager.ScheduledAlarm alarm = arm();
		// The daily programme's next showing, 19:00 Beijing time today or tomorrow, less 5 minutes.
		ZonedDateTime at = Instant.ofEpochMilli(alarm.getTriggerAtMs()).atZone(BEIJING);
		assertEquals(LocalTime.of(18, 55), at.toLocalTime());
		LocalDate today = LocalDate.now(BEIJING);
		// Example: at 18:30 Beijing time the expected date is today; at 19:10 it is tomorrow,
		// because 19:00 has already passed.
		assertEquals(LocalTime.now(BEIJING).isBefore(LocalTime.of(19, 0)) ? today : today.plusDays(1), at.toLocalDate());

		Notification reminder = fire(alarm);
		assertEquals("新闻联播将在5分钟后播出", shadowOf(reminder).getContentText());
		// Firing the alarm consumes the booking, so the shared reminder list is empty afterwards.
		assertTrue(ClockHelper.listRemind.isEmpty());
		reminder.contentIntent.send();
		// Idling the main looper lets the pending intent's activity start be recorded before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(FrameActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("哇啦", ((TextView) Robolectric.buildActivity(FrameActivity.class, opened).setup().get()
				.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void aLaterBookingOfASoonerShowingMovesTheAlarmAndTheOtherFollows() throws Exception {
		signIn();
		book("sdshow", "dragontv", "中国梦之声");
		arm();
		book("news", "cctv1", "新闻联播");
		// The next showings: 新闻联播 daily at 19:00, 中国梦之声 on Sundays at 21:10 (Beijing time).
		ZonedDateTime now = ZonedDateTime.now(BEIJING);
		// now.with(LocalTime) keeps today's date; a showing not after now moves a day later for
		// the news or a week later for the show. Example: Sunday 20:00 gives news Monday 19:00 but
		// show Sunday 21:10, so the show comes first.
		ZonedDateTime news = now.with(LocalTime.of(19, 0));
		ZonedDateTime show = now.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).with(LocalTime.of(21, 10));
		news = news.isAfter(now) ? news : news.plusDays(1);
		show = show.isAfter(now) ? show : show.plusWeeks(1);
		boolean newsFirst = news.isBefore(show); // all week but a Sunday evening after 19:00
		String[] texts = {"新闻联播将在5分钟后播出", "中国梦之声将在5分钟后播出"};
		ZonedDateTime[] times = {news, show};
		for (int i = 0; i < 2; i++) {
			// which selects the programme expected for the i-th alarm: news then show when
			// newsFirst, otherwise show then news; each round re-arms ClockService for the booking
			// still remaining.
			int which = newsFirst ? i : 1 - i;
			ShadowAlarmManager.ScheduledAlarm alarm = arm();
			assertEquals(times[which].minusMinutes(5).toInstant().toEpochMilli(), alarm.getTriggerAtMs());
			assertEquals(texts[which], shadowOf(fire(alarm)).getContentText());
		}
	}

	private void signIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username_edit)).setText("xiaoming@jallelio.example");
		((EditText) login.findViewById(R.id.password_edit)).setText("xiaoming1");
		login.findViewById(R.id.login_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	/** Taps the bell on the programme's group page; its reminder joins the list. */
	private void book(String groupname, String channelname, final String title) throws Exception {
		// The count before the tap lets the wait require exactly one more reminder, not merely a
		// non-empty list.
		final int reminders = ClockHelper.listRemind.size();
		GroupActivity group = Robolectric.buildActivity(GroupActivity.class,
				new Intent().putExtra("groupname", groupname).putExtra("channelname", channelname)).setup().get();
		final TextView name = (TextView) group.findViewById(R.id.tv_pgroup_name);
		// Waiting until the page shows the title ensures the list rows have loaded before one is
		// tapped.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title.equals(name.getText().toString());
			}
		});
		ListView list = (ListView) group.findViewById(R.id.pull_refresh_list);
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list).findViewById(R.id.ll_pg_appointment).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ClockHelper.listRemind.size() == reminders + 1;
			}
		});
	}

	/** Runs the ClockService that the program started; it arms the one alarm, which is returned. */
	private ShadowAlarmManager.ScheduledAlarm arm() {
		Application app = RuntimeEnvironment.getApplication();
		Intent service; // the program starts other services too
		// Other services started by the program are skipped; the assertion stops the test with a
		// message if the queue empties before ClockService appears.
		do {
			service = shadowOf(app).getNextStartedService();
			assertNotNull("ClockService not started", service);
		} while (!ClockService.class.getName().equals(service.getComponent().getClassName()));
		Robolectric.buildService(ClockService.class, service).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// Exactly one scheduled alarm is required, so a service that armed one per booking would
		// fail here.
		assertEquals(1, alarms.getScheduledAlarms().size());
		return alarms.peekNextScheduledAlarm();
	}

	/** Lets the alarm go off; returns the reminder's notification. */
	private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		// The reminder is read as notification id 0, the id this test expects the service to post
		// under.
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
	}

	/** Runs the main looper until the program's worker threads have brought what is waited for. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 2000 rounds of about 10 ms, roughly 20 seconds; if the condition never holds,
		// the final assertion fails the test.
		for (int i = 0; i < 2000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}
}
