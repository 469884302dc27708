package com.galmeto.meshow.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.fillmoney.PayecoActivity;
import com.galmeto.meshow.fillmoney.PaymentMethods;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.RoomLauncher;
import com.galmeto.meshow.util.AppUtils;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.RealTabs;
import stub.meshow.MeshowServer;
import static com.galmeto.meshow.Waits.waitFor;

/**
 * The shop as the room opens it (roomId, tabIdx), signed in the module's way: the VIP tab loads the prices, and
 * buying a month of common VIP takes its price from the buyer's coins on the server and in the client, where a
 * paid recharge is then seen, after which the shop offers the first fill again; too little money offers the first
 * fill to one who never recharged, or the payment methods; the car tab pages, buys and sends a poor buyer to the
 * payment methods.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {
	@Before
	public void startServers() throws Exception {
		MeshowServer.start();
	}

	private final List<ActivityController<?>> opened = new ArrayList<>();

	/** Ends this test's screens, so that none of them hears the next test's replies, and the stand-ins. */
	@After
	public void closeScreens() {
		for (ActivityController<?> screen : opened) {
			screen.pause().stop().destroy();
		}
		MeshowServer.stop();
	}

	private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/**
	 * Signs in the module's way: Bo's room refuses a stale token, and its dialog logs in with the kept
	 * account; waits until the room, entered anew, lists its members (its entry has set the balance).
	 */
	private void signIn(String account, String password) throws Exception {
		KKLive.init(RuntimeEnvironment.getApplication());
		SettingManager.getInstance().setToken("stale-token");
		SettingManager.getInstance().setUp(AppUtils.encryptPassword(account, password));
		final RoomLauncher launcher = open(RoomLauncher.class, new Intent().putExtra("roomid", "10002"));
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		final ChatRoom room = open(ChatRoom.class, shadowOf(launcher).getNextStartedActivity());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog
				.getLatestAlertDialog()).getMessage().equals(room.getString(R.string.kk_error_http_invalid_token)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !"stale-token".equals(SettingManager.getInstance().getToken()));
		final ListView members = (ListView) room.findViewById(R.id.mem_list);
		waitFor(() -> members.getAdapter().getCount() > 0);
	}

	@Test
	public void buyCommonVipThenRecharge() throws Exception {
		signIn("lin", "lin12345");
		long before = MeshowServer.store().money(10003);

		ActivityController<Shop> shop = Robolectric.buildActivity(Shop.class, new Intent().putExtra("roomId", 10001)
				.putExtra("tabIdx", 0)).setup();
		opened.add(shop);
		// The shop's VIP tab, with the extra Shop gives it.
		final VipShop vipShop = open(VipShop.class, new Intent().putExtra("PaymentMethods.roomid", 10001));
		waitFor(() -> VipShop.commonVip != null);
		assertEquals(2, VipShop.commonVip.prices.size());

		ViewGroup buttons = (ViewGroup) vipShop.findViewById(R.id.buy_arrow).getParent().getParent();
		buttons.getChildAt(1).performClick();
		assertTrue(vipShop.popLayout.isShowing());
		((ViewGroup) vipShop.popLayout.content).getChildAt(1).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(vipShop.getString(R.string.kk_buy_success), ShadowToast.getTextOfLatestToast());
		assertEquals(before - 10000, MeshowServer.store().money(10003));
		assertEquals(before - 10000, SettingManager.getInstance().getCoinBalance());

		// Payeco with her coupon; the plug-in answers paid and the pay host tells of the payment, so the screen sees
		// the coins rise; back in the shop, the first fill (still open to her) is offered without a room, and without
		// saying that the balance is short.
		shop.pause();
		open(PaymentMethods.class, new Intent().putExtra("PaymentMethods.roomid", 10001));
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_coupon)).performItemClick(null, 0, 0);
		((PaymentMethods) opened.get(opened.size() - 1).get()).onPayecosClick(null);
		final PayecoActivity payeco = open(PayecoActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		((EditText) payeco.findViewById(R.id.custom_pay_edit)).setText("10");
		payeco.findViewById(R.id.right_bt).performClick();
		waitFor(() -> shadowOf(payeco).peekNextStartedActivity() != null);
		MeshowServer.store().paid(10003, 1000);
		PayecoPluginLoadingActivity.respCode = "0000";
		try {
			open(PayecoPluginLoadingActivity.class, shadowOf(payeco).getNextStartedActivity());
			waitFor(payeco::isFinishing);
		} finally {
			PayecoPluginLoadingActivity.respCode = "1001";
		}
		assertEquals(before - 9000, SettingManager.getInstance().getCoinBalance());
		assertEquals(0, SettingManager.getInstance().getCouponCount());
		assertEquals(0, MeshowServer.store().coupons(10003));
		shop.resume();
		assertEquals(vipShop.getString(R.string.kk_first_fill_reward),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PaymentMethods.class.getName(), pay.getComponent().getClassName());
		assertEquals(0, pay.getIntExtra("PaymentMethods.roomid", -1));
	}

	@Test
	public void seniorVipWithTooLittleMoneyOffersTheFirstFill() throws Exception {
		signIn("mei", "mei12345");
		long before = MeshowServer.store().money(10001);

		final VipShop vipShop = open(VipShop.class, new Intent().putExtra("PaymentMethods.roomid", 10001));
		waitFor(() -> VipShop.seniorVip != null);
		ViewGroup buttons = (ViewGroup) vipShop.findViewById(R.id.buy_arrow).getParent().getParent();
		buttons.getChildAt(0).performClick();
		((ViewGroup) vipShop.popLayout.content).getChildAt(1).performClick();
		waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()
				.equals(vipShop.getString(R.string.kk_first_fill_offer)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PaymentMethods.class.getName(), pay.getComponent().getClassName());
		assertEquals(10001, pay.getIntExtra("PaymentMethods.roomid", 0));
		assertEquals(before, MeshowServer.store().money(10001));

		// Opened offline, the shop offers the prices it has once the network is back.
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		VipShop offline = open(VipShop.class, new Intent());
		shadowOf(network).setActiveNetworkInfo(online);
		((ViewGroup) offline.findViewById(R.id.buy_arrow).getParent().getParent()).getChildAt(0).performClick();
		assertTrue(offline.popLayout.isShowing());
	}

	@Test
	@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.Group.class,
			RealTabs.Embedded.class})
	public void carTabPagesBuysAndGivesMoney() throws Exception {
		RealTabs.allow();
		KKLive.init(RuntimeEnvironment.getApplication());
		SettingManager.getInstance().setUserId(10003);
		SettingManager.getInstance().setToken("seed-token-10003");
		SettingManager.getInstance().setUserBalance(MeshowServer.store().money(10003));
		long before = MeshowServer.store().money(10003);

		Shop shop = open(Shop.class, new Intent().putExtra("roomId", 10001).putExtra("tabIdx", 1));
		final CarShop cars = (CarShop) shop.getLocalActivityManager().getActivity("car");
		waitFor(() -> cars.carGrid.getVisibility() == View.VISIBLE);
		// 20 cars of 22 on the first page, then the load-more cell asks for the second.
		assertEquals(20, cars.carAdapter.cars.size());
		cars.carAdapter.getView(cars.carAdapter.getCount() - 2, null, cars.carGrid);
		waitFor(() -> cars.carAdapter.cars.size() == 22);
		assertEquals(22, cars.carAdapter.getCount());

		buy(cars, 0);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(cars.getString(R.string.kk_buy_success), ShadowToast.getTextOfLatestToast());
		assertEquals(before - 5000, MeshowServer.store().money(10003));
		assertEquals(before - 5000, SettingManager.getInstance().getCoinBalance());

		// A buyer with too little money who has filled before is offered to give money.
		SettingManager.getInstance().setUserId(10001);
		SettingManager.getInstance().setToken("seed-token-10001");
		SettingManager.getInstance().setFirstFillMoney(1);
		buy(cars, 2);
		waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()
				.equals(cars.getString(R.string.kk_not_enough_money)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PaymentMethods.class.getName(), pay.getComponent().getClassName());
		assertEquals(10001, pay.getIntExtra("PaymentMethods.roomid", 0));
	}

	/** Taps the buy button of the car at this position and confirms. */
	private static void buy(CarShop cars, int position) {
		cars.carAdapter.getView(position, null, cars.carGrid).findViewById(R.id.buy).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
