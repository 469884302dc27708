package com.galmeto.meshow.main.rank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.main.NameCardJobTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StandIns;
import static com.galmeto.meshow.Waits.waitFor;

/** The week tab of Mei's rank list loads from the CDN stand-in, who gave her most first; a row opens that user's card; the month and all tabs show their own lists. */
@RunWith(RobolectricTestRunner.class)
public class RoomRankListJobTest {
	@BeforeClass
	public static void startServers() throws Exception {
		StandIns.start();
	}

	@AfterClass
	public static void stopServers() {
		StandIns.stop();
	}

	@Test
	public void weekRankOpensCard() throws Exception {
		NameCardJobTest.signIn(10001, "seed-token-10001");
		RoomRankList rank = Robolectric.buildActivity(RoomRankList.class,
				new Intent().putExtra("com.galmeto.meshow.main.rank.RoomRankList.userId", 10001)).setup().get();
		rank.onWeekTabClick(null);
		final ListAdapter rows = rank.listView.getAdapter();
		waitFor(() -> rows.getCount() == 2 && rank.listView.getVisibility() == View.VISIBLE);

		View first = rows.getView(0, null, rank.listView);
		assertEquals(" Lin", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("30000", ((TextView) first.findViewById(R.id.money_text)).getText().toString());
		first.findViewById(R.id.item_bg).performClick();
		Intent card = shadowOf(rank).getNextStartedActivity();
		assertEquals(NameCard.class.getName(), card.getComponent().getClassName());
		assertEquals(10003, card.getIntExtra("userid", -1));

		// each tab its own list: this month Bo gave most, over all time Lin
		rank.onMonthTabClick(null);
		waitFor(() -> rows.getCount() == 2 && top(rank).equals(" Bo 60000"));
		rank.onAllTabClick(null);
		waitFor(() -> rows.getCount() == 2 && top(rank).equals(" Lin 80000"));
	}

	/** The first row's name and amount. */
	private static String top(RoomRankList rank) {
		View row = rank.listView.getAdapter().getView(0, null, rank.listView);
		return ((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.money_text)).getText();
	}
}
