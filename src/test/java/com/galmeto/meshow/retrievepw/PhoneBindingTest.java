/*
 * Checks password retrieval by phone end to end against the local MeshowServer, which is started
 * once for the class and stopped after it. A seeded user 10001 with a token enters a phone number
 * on ForgotPassWordActivity, and the intent that screen starts is fed unchanged into
 * VerifyCodeActivity. The test reads the real SMS code from the server's store, so it can first
 * submit a code that is sure to be wrong and then the right one. Success must finish the verify
 * screen with RESULT_OK and store the phone in SettingManager.
 */
package com.galmeto.meshow.retrievepw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.meshow.MeshowServer;
import static com.galmeto.meshow.Waits.waitFor;

/**
 * Binding a phone: the number gets a code from the stand-in, a wrong code is refused, the code the
 * server sent binds the number.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {
	@BeforeClass
	public static void startServers() throws Exception {
		MeshowServer.start();
	}

	@AfterClass
	public static void stopServers() {
		MeshowServer.stop();
	}


	@Test
	public void sendCodeThenBind() throws Exception {
		// The app is initialised with the Robolectric application before any setting is written.
		KKLive.init(RuntimeEnvironment.getApplication());
		SettingManager.getInstance().setUserId(10001);
		SettingManager.getInstance().setToken("seed-token-10001");
		final String phone = "13900000009";

		final ForgotPassWordActivity forgot = Robolectric.buildActivity(ForgotPassWordActivity.class,
				new Intent().putExtra("phoneSmsType", 10001018)).setup().get();
		assertEquals("找回密码", ((TextView) forgot.findViewById(R.id.kk_title_text)).getText().toString());
		// Seven digits leave the next button disabled, while the full eleven-digit number at 62
		// enables it.
		forgot.verifyPhone.setText("1390000");
		assertTrue(!forgot.nextButton.isEnabled());
		forgot.verifyPhone.setText(phone);
		assertTrue(forgot.nextButton.isEnabled());
		forgot.nextButton.performClick();
		// The request after the click is asynchronous, so the test waits for a queued start; peek
		// leaves it queued for getNextStartedActivity to take.
		waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
		Intent started = shadowOf(forgot).getNextStartedActivity();
		assertEquals(phone, started.getStringExtra("phone"));
		// The code is read only after the start, by which time the server has issued it for this
		// number.
		final String code = MeshowServer.store().smsCode(phone);

		final VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, started).setup().get();
		assertTrue(!verify.getCodeButton.isEnabled());
		// The wrong code is chosen so it can never equal the real one: a real "000000" gets
		// "111111", and any other code gets "000000".
		verify.codeInput.setText(code.equals("000000") ? "111111" : "000000");
		verify.submitButton.performClick();
		// The refusal shows as a toast, and the screen must stay open.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertTrue(!verify.isFinishing());
		verify.codeInput.setText(code);
		verify.submitButton.performClick();
		waitFor(() -> verify.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		assertEquals(phone, SettingManager.getInstance().getPhoneNum());
	}
}
