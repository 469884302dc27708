package com.jallelio.ui.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.cache.CacheRepository;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stub.StandIns;

/** Account and settings: sign in, sign up, sign out, binding, feedback, about and the update. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	@Before
	public void startServers() throws Exception {
		StandIns.start();
		JalleLioApplication.isLogin = false;
	}

	@After
	public void stopServers() {
		StandIns.stop();
	}

	@Test
	public void signInShowsAWrongPasswordThenSignsTheUserIn() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, R.id.username_edit, "xiaoming@jallelio.example");
		fill(login, R.id.password_edit, "wrong1");
		login.findViewById(R.id.login_button).performClick();
		assertEquals("邮箱或密码错误", dialogText());

		fill(login, R.id.password_edit, "xiaoming1");
		login.findViewById(R.id.login_button).performClick();
		waitFor(login::isFinishing);
		assertTrue(JalleLioApplication.isLogin);
		assertEquals("1", JalleLioApplication.user_id);
		assertEquals("小明", CacheRepository.getInstance().fromContext(login).getString("user", "nickname"));
	}

	@Test
	public void feedbackRefusesAnEmptyTextAndSendsOne() throws Exception {
		Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		feedback.findViewById(R.id.ib_right).performClick();
		assertEquals("意见不能为空", dialogText());

		fill(feedback, R.id.content_edit, "希望多加几个节目");
		feedback.findViewById(R.id.ib_right).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("希望多加几个节目", StandIns.store().one("feedback").get("text"));
	}

	private static void fill(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The text of the message dialog that comes up, which is then closed. */
	private static String dialogText() throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.content_text) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dismiss();
		return ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("waited 20 s", i < 200);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}
}
