/*
 * Drives the recharge screens against the test server: PaymentMethods, the Alipay and Payeco
 * screens, the card screen FillMoney, and the Payeco plug-in activity. Each screen is opened from
 * the intent the previous one started and is recorded, so that closeScreens can end it after the
 * test. Every unpaid case compares the server's stored money before and after and expects it
 * unchanged. Only the last test switches the static AliPay.result to a paid answer and restores it
 * in a finally block. That test then feeds the Alipay screen's result back to PaymentMethods to
 * check where a user with no phone is sent.
 */
package com.galmeto.meshow.fillmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.android.app.sdk.AliPay;
import com.galmeto.common.text.ApiRequests;

import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.meshow.MeshowServer;
import static com.galmeto.meshow.Waits.waitFor;

/**
 * Recharging from the payment methods through Alipay: the pay host makes the order, the plug-in's
 * stand-in leaves it unpaid, so the screen says the payment failed and no coins are added. The same for
 * Payeco with a coupon (支付失败, no balance asked) and for a phone card; a test-paid recharge sends a
 * user without a phone to bind one.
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

	/**
	 * Controllers of the screens opened by the current test; a new list is made for each test
	 * instance.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	/** Ends this test's screens, so that none of them hears the next test's replies. */
	@After
	public void closeScreens() {
		for (ActivityController<?> screen : opened) {
			// Taking each screen through pause, stop and destroy ends its lifecycle, so replies
			// from later tests reach no leftover screen.
			screen.pause().stop().destroy();
		}
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		return controller.get();
	}


	@Test
	public void alipayLeavesOrderUnpaid() throws Exception {
		KKLive.init(RuntimeEnvironment.getApplication());
		SettingManager.getInstance().setUserId(10003);
		SettingManager.getInstance().setToken("seed-token-10003");
		long before = MeshowServer.store().money(10003);

		PaymentMethods methods = open(PaymentMethods.class, new Intent().putExtra("PaymentMethods.roomid", 10001));
		methods.onAlipayClick(null);
		Intent started = shadowOf(methods).getNextStartedActivity();
		final AlipayActivity alipay = open(AlipayActivity.class, started);
		// The form is reached by child index under the content view: child 0 is the amount field
		// and child 1 the pay button, so a change to the view order breaks this test.
		ViewGroup form = (ViewGroup) ((ViewGroup) alipay.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("10");
		form.getChildAt(1).performClick();
		// Waits for any toast, then checks that it is the unknown payment error.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(alipay.getString(R.string.payment_unknown_error), ShadowToast.getTextOfLatestToast());
		assertFalse(alipay.isFinishing());
		assertEquals(before, MeshowServer.store().money(10003));
	}

	@Test
	public void payecoWithACouponLeavesOrderUnpaid() throws Exception {
		KKLive.init(RuntimeEnvironment.getApplication());
		SettingManager.getInstance().setUserId(10002);
		SettingManager.getInstance().setToken("seed-token-10002");
		// A coupon count of 1 makes PaymentMethods show its coupon dialog by itself, which the
		// next line awaits.
		SettingManager.getInstance().setCouponCount(1);
		SettingManager.getInstance().setUserBalance(MeshowServer.store().money(10002));
		long before = MeshowServer.store().money(10002);

		final PaymentMethods methods = open(PaymentMethods.class, new Intent().putExtra("PaymentMethods.roomid", 10001));
		waitFor(() -> methods.couponDialog != null && methods.couponDialog.isShowing());
		ListView coupons = (ListView) methods.couponDialog.findViewById(R.id.list_coupon);
		assertEquals(1, coupons.getAdapter().getCount());
		// Picking row 0 sets the screen's coupon id to 501 and its recharge value to 50, both from
		// the server's coupon data.
		coupons.performItemClick(null, 0, 0);
		assertEquals(501, methods.couponId);
		assertEquals(50, methods.rechargeValue);

		methods.onPayecosClick(null);
		Intent started = shadowOf(methods).getNextStartedActivity();
		// The chosen coupon must travel to the Payeco screen in the intent.
		assertEquals(501, started.getIntExtra("couponId", 0));
		final PayecoActivity payeco = open(PayecoActivity.class, started);
		payeco.moneyEdit.setText("10");
		payeco.findViewById(R.id.right_bt).performClick();
		// The Payeco screen starts the plug-in only after its order request returns, so the test
		// waits for that start.
		waitFor(() -> shadowOf(payeco).peekNextStartedActivity() != null);
		open(PayecoPluginLoadingActivity.class, shadowOf(payeco).getNextStartedActivity());
		// The plug-in answers unpaid (respCode 1001): the screen says the payment failed and claims no recharge.
		waitFor(() -> payeco.getString(R.string.kk_pay_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Because the order stays unpaid, the coupon is not used up and the local count stays 1.
		assertEquals(1, SettingManager.getInstance().getCouponCount());
		assertFalse(payeco.isFinishing());
		assertEquals(before, MeshowServer.store().money(10002));
		// The local coin balance was set to the server's amount at the start and must not move
		// either.
		assertEquals(before, SettingManager.getInstance().getCoinBalance());
	}

	@Test
	public void cardRechargeIsRefused() throws Exception {
		KKLive.init(RuntimeEnvironment.getApplication());
		SettingManager.getInstance().setUserId(10001);
		SettingManager.getInstance().setToken("seed-token-10001");
		long before = MeshowServer.store().money(10001);

		PaymentMethods methods = open(PaymentMethods.class, new Intent().putExtra("PaymentMethods.roomid", 10001));
		methods.onShenzhoufu(null);
		final FillMoney card = open(FillMoney.class, shadowOf(methods).getNextStartedActivity());
		ViewGroup form = (ViewGroup) ((ViewGroup) card.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(2)).setText("50");
		((EditText) form.getChildAt(3)).setText("1234567890");
		((EditText) form.getChildAt(4)).setText("0987654321");
		// Child 5 submits the form; the fields at children 2 to 4 were filled just above.
		form.getChildAt(5).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// The expected text is whatever string ApiRequests maps to error code 5170105.
		assertEquals(card.getString(ApiRequests.errorCodeToResId(5170105)), ShadowToast.getTextOfLatestToast());
		assertFalse(card.isFinishing());
		assertEquals(before, MeshowServer.store().money(10001));
	}

	@Test
	public void paidWithoutAPhoneOpensTheBinding() throws Exception {
		KKLive.init(RuntimeEnvironment.getApplication());
		SettingManager.getInstance().setUserId(10002);
		SettingManager.getInstance().setToken("seed-token-10002");
		SettingManager.getInstance().setCouponCount(0);
		// An empty phone number is what sends the paid user to the binding screen at the end.
		SettingManager.getInstance().setPhoneNum("");
		SettingManager.getInstance().setUserBalance(MeshowServer.store().money(10002));

		PaymentMethods methods = open(PaymentMethods.class, new Intent().putExtra("PaymentMethods.roomid", 10001));
		methods.onAlipayClick(null);
		Intent started = shadowOf(methods).getNextStartedActivity();
		final AlipayActivity alipay = open(AlipayActivity.class, started);
		// Only here is the payment made: the plug-in answers paid and the pay host credits the coins.
		String unpaid = AliPay.result;
		AliPay.result = "resultStatus={9000};memo={};result={}";
		try {
			// Credits 1000 to user 10002 in the server's store, so a later balance query returns
			// the paid total.
			MeshowServer.store().paid(10002, 1000);
			ViewGroup form = (ViewGroup) ((ViewGroup) alipay.findViewById(android.R.id.content)).getChildAt(0);
			((EditText) form.getChildAt(0)).setText("10");
			form.getChildAt(1).performClick();
			waitFor(() -> alipay.isFinishing());
		} finally {
			// Restoring the unpaid answer in finally keeps later tests unpaid even if this one
			// fails.
			AliPay.result = unpaid;
		}
		// After payment, the local coin balance must match the server's.
		assertEquals(MeshowServer.store().money(10002), SettingManager.getInstance().getCoinBalance());
		// Hands the Alipay screen's result code back to PaymentMethods as the result for the
		// intent it started.
		shadowOf(methods).receiveResult(started, shadowOf(alipay).getResultCode(), null);
		Intent binding = shadowOf(methods).getNextStartedActivity();
		assertEquals(ForgotPassWordActivity.class.getName(), binding.getComponent().getClassName());
		// The binding screen is opened with phoneSmsType 10001018, and PaymentMethods closes
		// itself.
		assertEquals(10001018, binding.getIntExtra("phoneSmsType", 0));
		assertTrue(methods.isFinishing());
	}
}
