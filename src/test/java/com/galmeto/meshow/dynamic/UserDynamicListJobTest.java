/*
 * Walks from a user's name card to the list of that user's posts, with user 10001 signed in
 * through NameCardJobTest.signIn. Each screen is built from the intent the previous one started,
 * and each server load is awaited. A row is then rendered by hand to check emoticon spans, its
 * click must open MessageDetailedImage for a result carrying the same post, and its long-press
 * menu deletes the post.
 */
package com.galmeto.meshow.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.main.NameCardJobTest;
import com.galmeto.meshow.model.UserDynamic;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StandIns;
import static com.galmeto.meshow.Waits.waitFor;

/** Mei opens her posts from her name card, opens one's detail, and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class UserDynamicListJobTest {
	@BeforeClass
	public static void startServers() throws Exception {
		StandIns.start();
	}

	@AfterClass
	public static void stopServers() {
		StandIns.stop();
	}

	@Test
	public void postsDetailDelete() throws Exception {
		NameCardJobTest.signIn(10001, "seed-token-10001");
		NameCard card = Robolectric.buildActivity(NameCard.class, new Intent().putExtra("userid", 10001)).setup().get();
		TextView name = (TextView) card.findViewById(R.id.name);
		// The name is filled in only once the card's profile load returns, so it marks that the
		// card is ready.
		waitFor(() -> "Mei".equals(name.getText().toString()));
		card.findViewById(R.id.dynamic_view).performClick();
		final UserDynamicList list = Robolectric.buildActivity(UserDynamicList.class,
				shadowOf(card).getNextStartedActivity()).setup().get();
		// Both the count and visibility are awaited, because the list view is shown only once the
		// load has finished.
		waitFor(() -> list.adapter.getCount() == 2 && list.listView.getVisibility() == View.VISIBLE);

		UserDynamic first = (UserDynamic) list.adapter.getItem(0);
		// The model item is changed before getView, so the freshly built row shows the edited
		// text; the emoticon code must become exactly one ImageSpan in the row's second child.
		first.setContent(first.getContent() + " [x_smile]");
		View row = list.adapter.getView(0, null, list.listView);
		Spanned content = (Spanned) ((TextView) ((ViewGroup) row).getChildAt(1)).getText();
		assertEquals("the emoticon code shows as its picture", 1, content.getSpans(0, content.length(), ImageSpan.class).length);
		row.performClick();
		Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(MessageDetailedImage.class.getName(), detail.getComponent().getClassName());
		UserDynamic post = (UserDynamic) detail.getSerializableExtra("userDynamic");
		// The post handed to the detail screen must carry the edited content, matching the
		// adapter's item.
		assertEquals(((UserDynamic) list.adapter.getItem(0)).getContent(), post.getContent());

		row.performLongClick();
		((ActionMenu) list.popup.content).getChildAt(0).performClick();
		// The row leaves the adapter at once, before the server answers; the success toast comes
		// only after the reply, hence the wait that follows.
		assertEquals(1, list.adapter.getCount());
		waitFor(() -> list.getString(R.string.kk_news_delete_success).equals(ShadowToast.getTextOfLatestToast()));
	}
}
