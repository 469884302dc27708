/*
 * Drives the DreamWork game's screens under Robolectric against the server that StandIns runs,
 * which starts once for the class, and signs in again before each test. Each test reads the bag
 * through the app's own request path, acts on a screen, and then polls by idling the main looper
 * with short real sleeps until an activity start, dialog or toast shows up. It then reads the bag
 * again. The server's state carries over from test to test, so counts are checked as changes from
 * a reading taken at the start. held() instead reads the server's store directly.
 */
package com.jallelio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.animation.RotateAnimation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.task.CTouchFruitParams;
import com.jallelio.task.BaseAsyncTask;
import com.jallelio.task.ICallBack;
import com.jallelio.task.GetBagData;
import com.jallelio.ui.more.activity.AccountJobsTest;
import com.moodstocks.android.ScannerSession;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stub.StandIns;

/** The DreamWork game, screen by screen, against the stand-in server (user 1's bag in stubs/data). */
@RunWith(RobolectricTestRunner.class)
public class DreamWorkGameTest {
	/**
	 * The server starts once for the whole class, so item counts that one test changes are still
	 * changed when the next test runs.
	 */
	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@AfterClass
	public static void down() {
		StandIns.stop();
	}

	@Before
	public void signIn() throws Exception {
		// Drops any bag data that an earlier test cached on the application, so a screen cannot
		// read stale counts. The mizone test sets this field again on purpose.
		JalleLioApplication.mMdData = null;
		AccountJobsTest.signIn("xiaoming@jallelio.example", "xiaoming1");
	}

	/**
	 * Each round runs every task that is due on the main looper, then sleeps 25 ms of real time so
	 * that request threads can finish and post back. For example, settle(60) allows about 1.5 s of
	 * sleeping.
	 */
	private static void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	/**
	 * Polls up to 1200 rounds, about 30 s of sleeping, for the next started activity. Robolectric
	 * removes each intent it returns from the queue, so a later call only sees a later start.
	 */
	private static Intent waitForStart(Activity from) throws InterruptedException {
		for (int i = 0; i < 1200; i++) {
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			settle(1);
		}
		throw new AssertionError("nothing started from " + from);
	}

	/** The bag as the game's request layer (BaseAsyncTask, type 114) hands it to its callback. */
	private static GetBagData bag() throws InterruptedException {
		// The one-element array lets the anonymous callback store a result that this method can
		// read. The wait loop below stops as soon as that slot is filled.
		final Object[] got = new Object[1];
		new BaseAsyncTask((JalleLioApplication) RuntimeEnvironment.getApplication()).execute(new ICallBack() {
			public void doCallBack(java.util.Map<String, Object> data) {
				got[0] = data.get("data");
			}
		}, 114);
		for (int i = 0; i < 1200 && got[0] == null; i++) {
			settle(1);
		}
		// If no reply comes within 1200 rounds this returns null, and the caller then fails when
		// it first uses the bag.
		return (GetBagData) got[0];
	}

	/** A count of the bag (the tests share the server's state, so they compare before and after). */
	private static int count(String n) {
		// A missing count is read as 0. A string that is not a number throws
		// NumberFormatException.
		return n == null ? 0 : Integer.parseInt(n);
	}

	@Test
	public void theBagShowsTheUsersItems() throws Exception {
		Activity bag = Robolectric.buildActivity(DreamWorkHomeBagDialog.class).setup().get();
		settle(60);
		android.widget.GridView grid = (android.widget.GridView) bag.findViewById(R.id.gridview_main);
		// Builds the first cell straight from the adapter and compares its number with the lemon
		// count from a fresh bag request.
		android.view.View first = grid.getAdapter().getView(0, null, grid);
		assertEquals(bag().getLemon(), ((TextView) first.findViewById(R.id.tv_dm_home_bag_num)).getText().toString());
	}

	/** A count in user 1's bag as the stand-in holds it. */
	private static int held(String item) {
		// Reads the row of the "bag" table whose user_id is "1" straight from the server's store,
		// without going through HTTP.
		return count(StandIns.store().one("bag", "user_id", "1").get(item));
	}

	@Test
	public void aScannedPictureOpensTheFruitRoundWhoseCatchGoesIntoTheBag() throws Exception {
		int lemons = count(bag().getLemon());
		int diamonds = held("lemon_diamond");
		Activity scanner = Robolectric.buildActivity(DreamWorkCollMaterialsActivity.class).setup().get();
		// Feeds the scanner session an 8x8 blank bitmap. The test expects this scan alone to start
		// the fruit round.
		ScannerSession.see(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		Intent round = waitForStart(scanner);
		DreamWorkCollFruitActivity fruit = Robolectric.buildActivity(DreamWorkCollFruitActivity.class, round).setup().get();
		// Each pass sends one ACTION_DOWN at the centre of the item's image rectangle: n=1 first,
		// then n=0.
		for (int n = 1; n >= 0; n--) { // the lemon diamond, then the lemon
			Rect at = fruit.mAnimationView.mList.get(n).getImgRect();
			fruit.mAnimationView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
		}
		// Exactly one tap is recorded on item 1, the lemon diamond.
		assertEquals(1, fruit.mAnimationView.mList.get(1).getnClickNum());
		ProgressBar bar = (ProgressBar) fruit.findViewById(R.id.probar_dm_coll_fruit_bar);
		assertFalse("a time bar, not a spinner", bar.isIndeterminate());
		int shown = -1;
		// Each round moves the looper clock on by one second, for up to 300 rounds, and stops once
		// a dialog is showing. Because shown starts at -1, the first check always passes; after
		// that, the progress may never rise.
		for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue("the bar runs down", shown < 0 || bar.getProgress() <= shown);
			shown = bar.getProgress();
			Thread.sleep(25);
		}
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The last reading is below the maximum, which shows that the bar really did run down
		// before the dialog appeared.
		assertTrue(shown < bar.getMax());
		assertEquals(lemons + 1, count(bag().getLemon()));
		assertEquals(diamonds + 1, held("lemon_diamond"));
	}

	@Test
	public void makingAMizoneUsesTheFruitItsDiamondAWaterAndALifeFlashTheScreenCounts() throws Exception {
		GetBagData before = bag();
		// Hands the freshly fetched bag to the application before the make screen is built, so the
		// screen reads these counts when it is created.
		JalleLioApplication.mMdData = before;
		DreamWorkGetMdActivity make = Robolectric.buildActivity(DreamWorkGetMdActivity.class).setup().get();
		assertEquals(make.getString(R.string.md_peach_hc_materials), ((TextView) make.findViewById(R.id.tv_dm_md_num)).getText().toString());
		assertEquals(before.getPeach_diamond(), ((TextView) make.findViewById(R.id.txt_dm_md_num_four)).getText().toString());
		make.findViewById(R.id.btn_dm_md_hc).performClick();
		Intent tips = waitForStart(make);
		// The default of 0 makes a missing "type" extra fail this check.
		assertEquals(1, tips.getIntExtra("type", 0));
		Activity shown = Robolectric.buildActivity(DreamWorkTipsActivity.class, tips).setup().get();
		assertEquals(shown.getString(R.string.md_peach_hc_tips), ((TextView) shown.findViewById(R.id.tx_dm_tips_md_des)).getText().toString());
		GetBagData after = bag();
		// Four ingredients must each drop by exactly one, and the peach mizone count must rise by
		// one.
		assertEquals(count(before.getPeach()) - 1, count(after.getPeach()));
		assertEquals(count(before.getPeach_diamond()) - 1, count(after.getPeach_diamond()));
		assertEquals(count(before.getWater()) - 1, count(after.getWater()));
		assertEquals(count(before.getLife_flash()) - 1, count(after.getLife_flash()));
		assertEquals(count(before.getPeach_mizone()) + 1, count(after.getPeach_mizone()));
	}

	@Test
	public void aShakeGivesASeed() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		int seeds = count(bag().getSeed_n());
		// Registers an accelerometer with the shadow sensor manager before the activity is built,
		// so the activity finds it when it is created.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		DreamWorkSeedAcitivity seed = Robolectric.buildActivity(DreamWorkSeedAcitivity.class).setup().get();
		// One sample with 20 on x and 9.8 on z, stamped at 6,000,000,000 ns, which is 6 s.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 20f, 0f, 9.8f }).setTimestamp(6000000000L).build());
		Intent tips = waitForStart(seed);
		assertEquals("seed_n", tips.getStringExtra("seed_type"));
		assertEquals(seeds + 1, count(bag().getSeed_n()));
	}

	@Test
	public void theSpaceTurnsASeedAndAMizoneIntoAReward() throws Exception {
		GetBagData before = bag();
		DreamWorkSpaceActivity space = Robolectric.buildActivity(DreamWorkSpaceActivity.class).setup().get();
		// The peach mizone checkbox has to be ticked before power is pressed, so the space has a
		// mizone to use.
		space.findViewById(R.id.ckb_dm_space_md_peach).performClick();
		space.findViewById(R.id.btn_dm_space_power).performClick();
		Intent tips = waitForStart(space);
		assertEquals(3, tips.getIntExtra("type", 0));
		assertEquals("恭喜获得哇啦贴纸一套", tips.getStringExtra("message"));
		GetBagData after = bag();
		assertEquals(count(before.getSeed_n()) - 1, count(after.getSeed_n()));
		assertEquals(count(before.getPeach_mizone()) - 1, count(after.getPeach_mizone()));
	}

	@Test
	public void theWishListJoinsTheShownPhoto() throws Exception {
		DreamWorkMdBackActivity wishes = Robolectric.buildActivity(DreamWorkMdBackActivity.class).setup().get();
		Gallery gallery = (Gallery) wishes.findViewById(R.id.vw_dm_md_back_gallery);
		// The gallery fills from a network reply, so this waits for a non-empty adapter and then
		// expects exactly two entries.
		for (int i = 0; i < 1200 && gallery.getAdapter().getCount() == 0; i++) {
			settle(1);
		}
		assertEquals(2, gallery.getAdapter().getCount());
		ImageView photo = (ImageView) wishes.findViewById(R.id.img_dm_md_back_photo);
		assertTrue("the tilted picture shows", photo.getDrawable() != null && photo.getAnimation() instanceof RotateAnimation);
		wishes.findViewById(R.id.btn_dm_md_back).performClick();
		// Polls until the latest toast has the expected text, for up to 1200 rounds.
		for (int i = 0; i < 1200 && !"参加成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			settle(1);
		}
		assertEquals("参加成功", ShadowToast.getTextOfLatestToast());
	}
}
