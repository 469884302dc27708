package com.jallelio.clock;

import static org.junit.Assert.assertEquals;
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

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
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

/** A booking on a programme's group page: its reminder fires as a notification that opens the frame. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Group.class, RealTabs.Embedded.class})
public class ProgrammeReminderTest {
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
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username_edit)).setText("xiaoming@jallelio.example");
		((EditText) login.findViewById(R.id.password_edit)).setText("xiaoming1");
		login.findViewById(R.id.login_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});

		GroupActivity group = Robolectric.buildActivity(GroupActivity.class,
				new Intent().putExtra("groupname", "news").putExtra("channelname", "cctv1")).setup().get();
		final TextView title = (TextView) group.findViewById(R.id.tv_pgroup_name);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "新闻联播".equals(title.getText().toString());
			}
		});
		ListView list = (ListView) group.findViewById(R.id.pull_refresh_list);
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list).findViewById(R.id.ll_pg_appointment).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ClockHelper.listRemind.isEmpty();
			}
		});

		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(ClockService.class, service).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The daily programme's next showing, 19:00 Beijing time today or tomorrow, less 5 minutes.
		ZonedDateTime at = Instant.ofEpochMilli(alarm.getTriggerAtMs()).atZone(BEIJING);
		assertEquals(LocalTime.of(18, 55), at.toLocalTime());
		LocalDate today = LocalDate.now(BEIJING);
		assertEquals(LocalTime.now(BEIJING).isBefore(LocalTime.of(19, 0)) ? today : today.plusDays(1), at.toLocalDate());
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();

		Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
		assertEquals("新闻联播将在5分钟后播出", shadowOf(reminder).getContentText());
		assertTrue(ClockHelper.listRemind.isEmpty());
		reminder.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(FrameActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("哇啦", ((TextView) Robolectric.buildActivity(FrameActivity.class, opened).setup().get()
				.findViewById(R.id.tv_title)).getText().toString());
	}

	/** Runs the main looper until the program's worker threads have brought what is waited for. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 2000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}
}
