/*
 * Covers the points mall's exchange in Robolectric against the StandIns servers, which up() starts
 * and down() stops for each test. Tests sign in through AccountJobsTest.signIn, open an item's
 * card with gallery(row), confirm the exchange with exchange(card) and type into the exchange's
 * one field with fill, which takes the phone number first and the code later. Results are read
 * from message dialogs through dialogText or straight from StandIns.store(). down() resets the
 * static sign-in flag, the exchange record list and the shared HTTP client's cookies, so the next
 * test starts as a guest.
 */
package com.jallelio.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.ui.activity.FrameActivity;
import com.jallelio.ui.activity.MallActivity;
import com.jallelio.ui.more.activity.AccountJobsTest;
import com.jallelio.ui.personnal.activity.MyExchangeRecordActivity;
import com.jallelio.ui.personnal.adapter.MyExchangeRecordAdapter;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.util.HttpUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.RealTabs;
import stub.StandIns;

/** The points mall: an item's card, the exchange with its phone check, the server's refusals and the done page. */
@RunWith(RobolectricTestRunner.class)
public class MallExchangeTest {
	@Before
	public void up() throws Exception {
		StandIns.start();
	}

	@After
	public void down() {
		StandIns.stop();
		// Static state outlives the test; without this reset the next test would start signed in.
		JalleLioApplication.isLogin = false;
		// Cleared because tests wait for this static list to fill in.
		MyExchangeRecordAdapter.list = null;
		// The program's one HTTP client outlives the test: its session goes, as with a new process.
		WalaAPI.getInstance(RuntimeEnvironment.getApplication()).getHttpClient().getCookieStore().clear();
	}

	@Test
	public void aResendAfterAWrongCodeSendsACodeAndTheRightCodeSpendsThePointsAndIsLogged() throws Exception {
		signIn("xiaoming@jallelio.example", "xiaoming1");
		ExchangeActivity exchange = exchange(gallery(0));
		// The same et_exchang_tel field takes the phone number here and the code below.
		fill(exchange, "13900000001");
		exchange.findViewById(R.id.bt_exchang_ok).performClick();
		// The verify button showing means the code step has begun; text_tel then labels the field
		// for the code.
		waitFor(() -> exchange.findViewById(R.id.bt_exchang_yz).getVisibility() == View.VISIBLE);
		assertEquals("验证码", ((TextView) exchange.findViewById(R.id.text_tel)).getText().toString());
		fill(exchange, "000000");
		exchange.findViewById(R.id.bt_exchang_yz).performClick();
		assertEquals("验证码错误", dialogText());
		// bt_exchang_reok asks for a new code after the wrong one.
		exchange.findViewById(R.id.bt_exchang_reok).performClick();
		assertCodeSent(exchange);

		// The valid code is read from the store's smscode row for user 1, in its "key" column,
		// since no message is actually delivered.
		fill(exchange, StandIns.store().one("smscode", "user_id", "1").get("key"));
		exchange.findViewById(R.id.bt_exchang_yz).performClick();
		waitFor(() -> exchange.findViewById(R.id.rl_ok).getVisibility() == View.VISIBLE);

		// Asks the server for the user's own info after the exchange; 120 points are left.
		MyParse.SigninBeanParse(HttpUtil.getRequest(Constant.USER_INFO_SELF_URL), new UserinfoselfHandler());
		assertEquals(120, UserinfoselfHandler.userInfoSelfBean.getUser_score());
		// Cleared so the wait below ends on MyExchangeRecordActivity's own load rather than on an
		// older list.
		MyExchangeRecordAdapter.list = null;
		Robolectric.buildActivity(MyExchangeRecordActivity.class).setup();
		waitFor(() -> MyExchangeRecordAdapter.list != null && MyExchangeRecordAdapter.list.size() == 1);
		assertEquals("哇啦T恤", MyExchangeRecordAdapter.list.get(0).getShopitem_name());
	}

	@Test
	public void aBoundNumberBuysAtOnceButTooFewPointsAreRefused() throws Exception {
		signIn("xiaohong@jallelio.example", "xiaohong1");
		ExchangeActivity exchange = exchange(gallery(2));
		// This user already has a bound number, which the exchange fills in.
		assertEquals("13800000002", ((EditText) exchange.findViewById(R.id.et_exchang_tel)).getText().toString());
		exchange.findViewById(R.id.bt_exchang_ok).performClick();
		assertEquals("积分不足", dialogText());
		// A refused buy leaves this user's score in the store at 150.
		assertEquals("150", StandIns.store().one("user", "user_id", "2").get("user_score"));
		fill(exchange, "13900000002"); // another number asks for a code
		exchange.findViewById(R.id.bt_exchang_ok).performClick();
		assertCodeSent(exchange);
	}

	@Test
	public void anExchangeRefusedForTooFewPointsBindsNoPhoneAndSellsNothing() throws Exception {
		signIn("laowang@jallelio.example", "laowang1");
		// gallery(1) opens the second row's item, which the checks below read as shopitem_id 2.
		ExchangeActivity exchange = exchange(gallery(1));
		fill(exchange, "13900000003");
		exchange.findViewById(R.id.bt_exchang_ok).performClick();
		waitFor(() -> exchange.findViewById(R.id.bt_exchang_yz).getVisibility() == View.VISIBLE);
		fill(exchange, StandIns.store().one("smscode", "user_id", "3").get("key"));
		exchange.findViewById(R.id.bt_exchang_yz).performClick();
		assertEquals("积分不足", dialogText());
		// A refusal at the code step must not bind the phone or change the store's score or sold
		// count.
		assertEquals(null, StandIns.store().one("user", "user_id", "3").get("mobile"));
		assertEquals("40", StandIns.store().one("user", "user_id", "3").get("user_score"));
		assertEquals("12", StandIns.store().one("shopitem", "shopitem_id", "2").get("shopitem_num_sold"));
	}

	@Test
	public void withTheServerGoneTheCardAndTheExchangeSayTheNetworkFailed() throws Exception {
		signIn("xiaoming@jallelio.example", "xiaoming1");
		MallGalleryActivity card = gallery(1);
		ExchangeActivity exchange = exchange(card);
		// Stopped only after the card and the exchange have loaded, so just the next requests meet
		// a dead server.
		StandIns.stop();
		fill(exchange, "13900000001");
		exchange.findViewById(R.id.bt_exchang_ok).performClick();
		assertEquals("网络出现异常", dialogText());

		// The card's own exchange button, once confirmed, must report the same network failure.
		card.findViewById(R.id.bt_exchange).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		assertEquals("网络出现异常", dialogText());
	}

	@Test
	public void aTappedCardTurnsToItsBack() throws Exception {
		MallGalleryActivity card = gallery(0);
		Gallery cards = (Gallery) card.findViewById(R.id.gallery_mall);
		View screen = card.getWindow().getDecorView();
		// One draw first, so the Gallery has laid out its children and has a selected view to tap.
		draw(screen);
		View shown = cards.getSelectedView();
		// Before the tap, the card's back panel rl_fm is invisible.
		assertEquals(View.INVISIBLE, shown.findViewById(R.id.rl_fm).getVisibility());
		cards.performItemClick(shown, 0, 0);
		// Forty rounds of 50 ms are two seconds of looper time, with a draw each round to move the
		// flip on.
		for (int i = 0; i < 40; i++) { // the flip's two halves, drawn frame by frame
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			draw(screen);
		}
		assertFalse("the front is turned away", shown.findViewById(R.id.iv_mall).isShown());
		TextView back = (TextView) shown.findViewById(R.id.tv_about_more);
		assertTrue(back.isShown());
		assertEquals("尺码随机", back.getText().toString());
	}

	private static void draw(View screen) {
		// A fixed 480 by 800 screen is measured, laid out and drawn, so views shown through draws
		// get real sizes.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		screen.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	@Test
	@Config(shadows = {RealTabs.Group.class, RealTabs.Embedded.class})
	public void theDonePageOpensTheOldFrameThenClosesOntoItsActivityTab() throws Exception {
		RealTabs.allow();
		// With no old frame on record, the done page's button has to open one.
		FrameActivity.historyFrameActivity = null; // the program runs the new frame
		Activity first = Robolectric.buildActivity(ExchangOkActivity.class).setup().get();
		first.findViewById(R.id.ook).performClick();
		Intent opened = shadowOf(first).getNextStartedActivity();
		assertEquals(FrameActivity.class.getName(), opened.getComponent().getClassName());
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, opened).setup().get();
		// A second done page, built while the frame exists, must finish itself and switch the
		// frame to its 活动 tab.
		Activity done = Robolectric.buildActivity(ExchangOkActivity.class).setup().get();
		done.findViewById(R.id.ook).performClick();
		assertTrue(done.isFinishing());
		assertEquals("活动", ((TextView) frame.findViewById(R.id.tv_title)).getText().toString());
		// Cancels the frame's mTimer so its repeating task ends with the test.
		frame.mTimer.cancel();
	}

	private static void signIn(String email, String password) throws Exception {
		AccountJobsTest.signIn(email, password);
	}

	/** The mall's row opens the item's card. */
	private static MallGalleryActivity gallery(int row) throws InterruptedException {
		Activity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) mall.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		ListAdapter rows = list.getAdapter();
		// Waits until the adapter holds the row, since the mall's list arrives from the server.
		waitFor(() -> rows.getCount() > row);
		// Builds that row's view and clicks it, which starts MallGalleryActivity for the item.
		rows.getView(row, null, list).performClick();
		Intent opened = shadowOf(mall).getNextStartedActivity();
		return Robolectric.buildActivity(MallGalleryActivity.class, opened).setup().get();
	}

	/** The card's exchange, confirmed, checks the user's phone and opens the exchange. */
	private static ExchangeActivity exchange(MallGalleryActivity card) throws InterruptedException {
		card.findViewById(R.id.bt_exchange).performClick();
		// Confirms the latest dialog, the one the exchange button opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		// peek rather than get, so the wait does not consume the intent that the next line reads.
		waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(ExchangeActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
	}

	private static void fill(Activity activity, String text) {
		((EditText) activity.findViewById(R.id.et_exchang_tel)).setText(text);
	}

	/** A code request's answer: the field is emptied for the code, and the done panel stays hidden. */
	private static void assertCodeSent(ExchangeActivity exchange) throws InterruptedException {
		EditText field = (EditText) exchange.findViewById(R.id.et_exchang_tel);
		// Ends on either outcome, so a wrong success fails at once on the assert below instead of
		// waiting out the timeout.
		waitFor(() -> field.getText().length() == 0 || exchange.findViewById(R.id.rl_ok).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, exchange.findViewById(R.id.rl_ok).getVisibility());
	}

	/** The text of the message dialog that comes up, which is then closed. */
	private static String dialogText() throws InterruptedException {
		// The check for content_text skips dialogs without a message view, such as one still being
		// built.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.content_text) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Dismissed before the text is read; the dialog's views can still be read after dismiss.
		dialog.dismiss();
		return ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 400 rounds of 50 ms sleep are the 20 s; idle() runs only the looper tasks already due
		// and never moves the looper's clock, unlike idleFor in the other test classes.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("waited 20 s", i < 400);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
