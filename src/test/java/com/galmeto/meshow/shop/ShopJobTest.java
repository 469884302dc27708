package com.galmeto.meshow.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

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
 * The shop as the room opens it (roomId, tabIdx): the VIP tab loads the prices, and buying a month of common VIP
 * takes its price from the buyer's coins on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {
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
	public void buyCommonVip() throws Exception {
		KKLive.init(RuntimeEnvironment.getApplication());
		SettingManager.getInstance().setUserId(10003);
		SettingManager.getInstance().setToken("seed-token-10003");
		long before = MeshowServer.store().money(10003);

		Robolectric.buildActivity(Shop.class, new Intent().putExtra("roomId", 10001).putExtra("tabIdx", 0)).setup();
		// The shop's VIP tab, with the extra Shop gives it.
		final VipShop vipShop = Robolectric.buildActivity(VipShop.class,
				new Intent().putExtra("PaymentMethods.roomid", 10001)).setup().get();
		waitFor(() -> VipShop.commonVip != null);
		assertEquals(2, VipShop.commonVip.prices.size());

		ViewGroup buttons = (ViewGroup) vipShop.findViewById(R.id.buy_arrow).getParent().getParent();
		buttons.getChildAt(1).performClick();
		assertTrue(vipShop.popLayout.isShowing());
		((ViewGroup) vipShop.popLayout.content).getChildAt(1).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(vipShop.getString(R.string.kk_buy_success), ShadowToast.getTextOfLatestToast());
		assertEquals(before - 10000, MeshowServer.store().money(10003));
	}
}
