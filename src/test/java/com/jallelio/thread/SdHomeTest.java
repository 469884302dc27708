package com.jallelio.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StandIns;

/** The SD map: SdThread brings sd_home to MainActivity, which shows the judges and this round's players. */
@RunWith(RobolectricTestRunner.class)
public class SdHomeTest {
	@Before
	public void up() throws Exception {
		StandIns.start();
	}

	@After
	public void down() {
		StandIns.stop();
	}

	@Test
	public void sdHomeShowsJudgesAndPlayers() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout players = (LinearLayout) main.findViewById(R.id.ll_bxs);
		for (int i = 0; i < 1500 && players.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(2, players.getChildCount());
		assertEquals("小美", ((TextView) players.getChildAt(1).findViewById(R.id.tv_bl_name)).getText().toString());
		assertTrue(main.findViewById(R.id.ll_pingwei).getVisibility() == View.VISIBLE);
	}
}
