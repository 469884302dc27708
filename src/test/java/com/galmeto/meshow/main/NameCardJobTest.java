package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.shop.VipShop;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.SessionManager;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.StandIns;
import stub.meshow.MeshowServer;
import static com.galmeto.meshow.Waits.waitFor;

/** Mei opens Bo's name card: his profile, avatar and lucky id show; she follows him, is then among his fans, and unfollows. */
@RunWith(RobolectricTestRunner.class)
public class NameCardJobTest {
	@BeforeClass
	public static void startServers() throws Exception {
		StandIns.start();
	}

	@AfterClass
	public static void stopServers() {
		StandIns.stop();
	}

	/** The cards a test opened stop listening before the next test (a host would have stopped them); the worn lucky id goes with the sign-in. */
	@After
	public void closeCards() {
		SessionManager.getInstance().release();
		SettingManager.getInstance().setUserLuckyId(0);
	}


	public static void signIn(int userId, String token) {
		KKLive.init(RuntimeEnvironment.getApplication());
		SettingManager.getInstance().setUserId(userId);
		SettingManager.getInstance().setToken(token);
	}

	@Test
	public void cardFollowAndFans() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signIn(10001, "seed-token-10001");
		final NameCard card = Robolectric.buildActivity(NameCard.class,
				new Intent().putExtra("userid", 10002)).setup().get();
		final TextView name = (TextView) card.findViewById(R.id.name);
		waitFor(() -> "Bo".equals(name.getText().toString()));
		assertEquals("上海市", ((TextView) card.findViewById(R.id.city)).getText().toString());
		// his avatar (portrait_path_128) is fetched and shown
		final ImageView avatar = (ImageView) card.findViewById(R.id.avatar);
		waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);
		// his lucky id (10005052) joins the props grid
		final GridView props = (GridView) card.findViewById(R.id.props_grid);
		waitFor(() -> props.getAdapter().getCount() == 1);

		final TextView attention = (TextView) card.findViewById(R.id.namecard_attention);
		assertEquals(card.getString(R.string.kk_attention), attention.getText().toString());
		card.findViewById(R.id.namecard_toolbar_attention).performClick();
		waitFor(() -> card.getString(R.string.kk_cancel_attention).equals(attention.getText().toString()));

		card.OnViewFans(null);
		Intent fans = shadowOf(card).getNextStartedActivity();
		assertEquals(FansOrFollows.class.getName(), fans.getComponent().getClassName());
		FansOrFollows list = Robolectric.buildActivity(FansOrFollows.class, fans).setup().get();
		final ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		// Lin already follows Bo, and now Mei
		waitFor(() -> rows.getAdapter().getCount() == 2);

		card.findViewById(R.id.namecard_toolbar_attention).performClick();
		waitFor(() -> card.getString(R.string.kk_attention).equals(attention.getText().toString()));
	}

	/** With no network the card shows only its alert; after OK a touch and Back close the card. */
	@Test
	public void noNetworkAlertThenTouchAndBack() throws Exception {
		signIn(10001, "seed-token-10001");
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		final NameCard card = Robolectric.buildActivity(NameCard.class,
				new Intent().putExtra("userid", 10002)).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(!card.isFinishing());
		card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(card.isFinishing());
	}

	/**
	 * From Bo's fans (Lin) to Lin's card and her fans (Mei): the second list shows Mei once, though the
	 * first list still listens.
	 */
	@Test
	public void aSecondFansListShowsItsRowsOnce() throws Exception {
		signIn(10001, "seed-token-10001");
		ActivityController<FansOrFollows> first = Robolectric.buildActivity(FansOrFollows.class,
				new Intent().putExtra("functionTag", 10003004).putExtra("userid", 10002)).setup();
		final ListView firstRows = (ListView) ((ViewGroup) first.get().findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> firstRows.getAdapter().getCount() == 1);
		firstRows.performItemClick(null, 0, 0);
		Intent cardIntent = shadowOf(first.get()).getNextStartedActivity();
		first.pause().stop();
		final NameCard card = Robolectric.buildActivity(NameCard.class, cardIntent).setup().get();
		waitFor(() -> card.userCard != null);
		card.OnViewFans(null);
		FansOrFollows second = Robolectric.buildActivity(FansOrFollows.class, shadowOf(card).getNextStartedActivity()).setup().get();
		final FansAdapter rows = (FansAdapter) ((ListView) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
		waitFor(() -> rows.getCount() > 0);
		assertEquals(1, rows.getCount());
		assertEquals(10001, rows.getUserId(0));
	}

	/**
	 * Mei's own card: her two lucky ids (no props) show once each whatever order the first load's and the
	 * resume's answers come in (5 openings), a tap wears one (10005046) and a return that reloads the card
	 * keeps them; deleting a photo (10004002).
	 */
	@Test
	public void luckyIdAndDeletePhoto() throws Exception {
		signIn(10001, "seed-token-10001");
		final int[] answers = new int[2];
		SessionManager.getInstance().addListener(msg -> {
			if (msg.type == 10005019) {
				answers[0]++;
			} else if (msg.type == 10005052) {
				answers[1]++;
			}
		});
		ActivityController<NameCard> controller = null;
		for (int i = 0; i < 5; i++) {
			if (controller != null) {
				controller.pause().stop().destroy();
			}
			answers[0] = answers[1] = 0;
			controller = Robolectric.buildActivity(NameCard.class, new Intent().putExtra("userid", 10001)).setup();
			// the resume's props request joins the first one's while that one is still queued, so one or two answers come
			waitFor(() -> answers[0] > 0 && answers[1] == 1);
			final long settled = System.currentTimeMillis() + 1000;
			waitFor(() -> System.currentTimeMillis() > settled);
			assertEquals("8888 ✓ 66666", shownProps(controller.get()));
		}
		final NameCard card = controller.get();
		final GridView props = (GridView) card.findViewById(R.id.props_grid);
		props.getChildAt(1).performClick();
		waitFor(() -> SettingManager.getInstance().getUserLuckyId() == 66666);
		assertEquals("8888 66666 ✓", shownProps(card));
		final int propsAnswers = answers[0];
		controller.pause().stop().restart().start().resume();
		waitFor(() -> answers[0] == propsAnswers + 1);
		assertEquals("8888 66666 ✓", shownProps(card));

		final ViewGroup album = (ViewGroup) ((ViewGroup) card.findViewById(R.id.photo_list)).getChildAt(0);
		waitFor(() -> album.getChildCount() == 2);
		album.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(() -> album.getChildCount() == 1);
	}

	/**
	 * Mei buys the common VIP in the shop; on her own card her lucky ids join the drawn grid of her props though
	 * their answer (10005052) comes last: here it is held back until the props show, then handed on.
	 */
	@Test
	public void luckyIdsAfterTheProps() throws Exception {
		signIn(10001, "seed-token-10001");
		VipShop.commonVip = null;
		final VipShop vipShop = Robolectric.buildActivity(VipShop.class, new Intent().putExtra("PaymentMethods.roomid", 10001)).setup().get();
		waitFor(() -> VipShop.commonVip != null);
		((ViewGroup) vipShop.findViewById(R.id.buy_arrow).getParent().getParent()).getChildAt(1).performClick();
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
		waitFor(() -> vipShop.getString(R.string.kk_buy_success).equals(ShadowToast.getTextOfLatestToast()));
		final MeshowMessage[] held = new MeshowMessage[1];
		SessionManager.getInstance().addListener(msg -> {
			if (msg.type == 10005052 && held[0] == null) {
				held[0] = new MeshowMessage(msg);
				held[0].data = new ArrayList<Object>((List<?>) msg.data);
				((List<?>) msg.data).clear();
			}
		});
		try {
			final NameCard card = Robolectric.buildActivity(NameCard.class, new Intent().putExtra("userid", 10001)).setup().get();
			waitFor(() -> held[0] != null && "VIP".equals(shownProps(card)));
			SessionManager.getInstance().sendMessage(held[0]);
			waitFor(() -> "VIP 8888 ✓ 66666".equals(shownProps(card)));
		} finally {
			MeshowServer.stop(); // the seed again, without the VIP
			MeshowServer.start();
		}
	}

	/** Mei on Lin's card: Lin's props (10005019), the family medal (its screen is not in the program: nothing opens), a report, and Lin's room. */
	@Test
	public void propsMedalReportAndRoom() throws Exception {
		signIn(10001, "seed-token-10001");
		final NameCard card = Robolectric.buildActivity(NameCard.class,
				new Intent().putExtra("userid", 10003)).setup().get();
		final GridView props = (GridView) card.findViewById(R.id.props_grid);
		waitFor(() -> props.getAdapter().getCount() == 2);
		assertEquals("超级VIP Sports car", shownProps(card));

		TextView medal = (TextView) card.findViewById(R.id.family_medal_icon);
		assertEquals("Moon", medal.getText().toString());
		medal.performClick();
		assertNull(shadowOf(card).getNextStartedActivity());

		card.findViewById(R.id.namecard_toolbar_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.namecard_toolbar_report).performClick();
		waitFor(() -> card.getString(R.string.kk_report_str).equals(ShadowToast.getTextOfLatestToast()));

		card.goCharRoom(null);
		Intent room = shadowOf(card).getNextStartedActivity();
		assertEquals(ChatRoom.class.getName(), room.getComponent().getClassName());
		assertEquals(10003, room.getIntExtra("roomId", 0));
	}

	/** The texts of the props grid's cells as the card shows them, or null while the props area is hidden. */
	private static String shownProps(NameCard card) {
		shadowOf(Looper.getMainLooper()).idle();
		if (!card.findViewById(R.id.props_view).isShown()) {
			return null;
		}
		GridView props = (GridView) card.findViewById(R.id.props_grid);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < props.getChildCount(); i++) {
			texts.append(i == 0 ? "" : " ").append(((TextView) props.getChildAt(i)).getText());
		}
		return texts.toString();
	}

	@Test
	public void uploadPhoto() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signIn(10003, "seed-token-10003");
		final NameCard card = Robolectric.buildActivity(NameCard.class,
				new Intent().putExtra("userid", 10003)).setup().get();
		final ViewGroup album = (ViewGroup) ((ViewGroup) card.findViewById(R.id.photo_list)).getChildAt(0);
		// Lin's album is empty: only the add slot
		waitFor(() -> album.getChildCount() == 1);

		album.getChildAt(0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
		assertEquals("image/*", pick.getType());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(picture));
		shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// uploaded through api2, UpYun and the confirm step, then shown before the add slot
		waitFor(() -> album.getChildCount() == 2 && album.getChildAt(0).getTag() != null);
		NameCard again = Robolectric.buildActivity(NameCard.class,
				new Intent().putExtra("userid", 10003)).setup().get();
		waitFor(() -> again.userCard != null && again.userCard.getPhotoList().size() == 1);
	}
}
