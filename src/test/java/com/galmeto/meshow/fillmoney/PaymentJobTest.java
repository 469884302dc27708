package com.galmeto.meshow.fillmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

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

/**
 * Recharging from the payment methods through Alipay: the pay host makes the order, the plug-in's
 * stand-in leaves it unpaid, so the screen says the payment failed and no coins are added.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobTest {
	@BeforeClass
	public static void startServers() throws Exception {
		MeshowServer.start();
	}

	@AfterClass
	public static void stopServers() {
		MeshowServer.stop();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	@Test
	public void alipayLeavesOrderUnpaid() throws Exception {
		KKLive.init(RuntimeEnvironment.getApplication());
		SettingManager.getInstance().setUserId(10003);
		SettingManager.getInstance().setToken("seed-token-10003");
		long before = MeshowServer.store().money(10003);

		PaymentMethods methods = Robolectric.buildActivity(PaymentMethods.class,
				new Intent().putExtra("PaymentMethods.roomid", 10001)).setup().get();
		methods.onAlipayClick(null);
		Intent started = shadowOf(methods).getNextStartedActivity();
		final AlipayActivity alipay = Robolectric.buildActivity(AlipayActivity.class, started).setup().get();
		ViewGroup form = (ViewGroup) ((ViewGroup) alipay.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("10");
		form.getChildAt(1).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(alipay.getString(R.string.payment_unknown_error), ShadowToast.getTextOfLatestToast());
		assertFalse(alipay.isFinishing());
		assertEquals(before, MeshowServer.store().money(10003));
	}
}
