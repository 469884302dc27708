/*
 * Drives Lin's own name card (user 10003) into the edit screen and checks that nickname, sex and
 * city edits appear there and that the nickname and city show again on a newly built card. It also
 * checks that the word filter stops a nickname before any modify dialog exists, and that an avatar
 * picked from the album is uploaded, or that a refused upload is reported by toast. StandIns
 * starts the servers once for the class, and each test signs in through NameCardJobTest.signIn
 * before it builds any activity.
 */
package com.galmeto.meshow.main.mynamecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.main.NameCardJobTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import stub.StandIns;
import static com.galmeto.meshow.Waits.waitFor;

/** Lin edits her card from her own name card: nickname, sex and city; the card then shows them. */
@RunWith(RobolectricTestRunner.class)
public class MyNameCardEditJobTest {
	@BeforeClass
	public static void startServers() throws Exception {
		StandIns.start();
	}

	@AfterClass
	public static void stopServers() {
		StandIns.stop();
	}

	/**
	 * Builds a card for user 10003 and polls until its name view shows the given text, so the card
	 * that is returned has already loaded its profile; editNameSexCity calls it with "Lin" first
	 * and with "Linlin" afterwards.
	 */
	private static NameCard openCard(String name) throws Exception {
		final NameCard card = Robolectric.buildActivity(NameCard.class,
				new Intent().putExtra("userid", 10003)).setup().get();
		final TextView nameText = (TextView) card.findViewById(R.id.name);
		waitFor(() -> name.equals(nameText.getText().toString()));
		return card;
	}

	@Test
	public void editNameSexCity() throws Exception {
		// Signs in as 10003, the same user whose card openCard shows, so this test edits her own
		// card.
		NameCardJobTest.signIn(10003, "seed-token-10003");
		NameCard card = openCard("Lin");
		card.goNameCardEdit(null);
		// The edit screen is built from the intent that goNameCardEdit started, so it gets
		// whatever extras the card put in.
		final MyNameCardEdit edit = Robolectric.buildActivity(MyNameCardEdit.class,
				shadowOf(card).getNextStartedActivity()).setup().get();

		edit.onNameClick(null);
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(nameDialog).getView()).setText("Linlin");
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final TextView nickName = (TextView) edit.findViewById(R.id.nick_name);
		// The nickname is polled here, while the sex below is asserted right after its click.
		waitFor(() -> "Linlin".equals(nickName.getText().toString()));

		edit.onSexClick(null);
		Dialog sexDialog = ShadowDialog.getLatestDialog();
		sexDialog.findViewById(R.id.man_choice).performClick();
		// The sex is chosen with man_choice first and only then confirmed with next_btn.
		sexDialog.findViewById(R.id.next_btn).performClick();
		assertEquals(edit.getString(R.string.kk_sex_mans), ((TextView) edit.findViewById(R.id.sex_text)).getText().toString());

		edit.onCityClick(null);
		Intent pick = shadowOf(edit).getNextStartedActivity();
		CitySetter setter = Robolectric.buildActivity(CitySetter.class, pick).setup().get();
		ExpandableListAdapter cities = setter.getExpandableListAdapter();
		// the provinces sorted by id: Beijing, Shanghai, Guangdong; Guangdong's second city
		setter.onChildClick(setter.getExpandableListView(), cities.getChildView(2, 1, true, null, setter.getExpandableListView()), 2, 1, 0);
		// The setter's result intent is handed back under the intent that edit started, as if
		// CitySetter had finished with RESULT_OK.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(setter).getResultIntent());
		assertEquals("深圳市", ((TextView) edit.findViewById(R.id.city)).getText().toString());

		edit.onBackPressed();
		// Back on the edited screen gives result code 15.
		assertEquals(15, shadowOf(edit).getResultCode());
		// A new card that reaches "Linlin" shows that the nickname was kept beyond the edit
		// screen, and the city is checked on it as well.
		NameCard again = openCard("Linlin");
		assertEquals("深圳市", ((TextView) again.findViewById(R.id.city)).getText().toString());
	}

	/** A nickname with a word of kktv/words.dict is refused by the word filter and not sent. */
	@Test
	public void wordFilterOnNickname() throws Exception {
		NameCardJobTest.signIn(10003, "seed-token-10003");
		// Built without extras, because only the nickname dialog is needed here.
		MyNameCardEdit edit = Robolectric.buildActivity(MyNameCardEdit.class).setup().get();
		edit.onNameClick(null);
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(nameDialog).getView()).setText("lin赌博");
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper's queue so that the filter's toast is posted before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(edit.getString(R.string.kk_user_register_account_has_sensitive_sre), ShadowToast.getTextOfLatestToast());
		// modifyDialog stays null, so the refused nickname never got past the filter to the modify
		// step.
		assertEquals(null, edit.modifyDialog);
	}

	/** A new avatar from the album: uploaded (type 0) through api2, UpYun and the confirm step, then kept as the avatar. */
	@Test
	public void avatarUpload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NameCardJobTest.signIn(10003, "seed-token-10003");
		// The avatar URL from before the upload is kept so that the wait below can tell when a new
		// one has been stored.
		final String before = SettingManager.getInstance().getAvatarUrl();
		pickAvatar(Robolectric.buildActivity(MyNameCardEdit.class).setup().get());
		// a garbage collection while each step's answer waits for the main thread loses none of them
		waitFor(() -> {
			System.gc();
			return SettingManager.getInstance().getAvatarUrl() != null
					&& !SettingManager.getInstance().getAvatarUrl().equals(before);
		});
	}

	/** With a token that the server no longer knows, the upload's first step is refused and the user is told. */
	@Test
	public void avatarUploadRefused() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// This token is not one the server knows, so the first upload step fails.
		NameCardJobTest.signIn(10003, "ended-token");
		MyNameCardEdit edit = Robolectric.buildActivity(MyNameCardEdit.class).setup().get();
		pickAvatar(edit);
		waitFor(() -> edit.getString(R.string.kk_upload_failed).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Picks an 8 by 8 picture from the album as the new avatar. */
	private static void pickAvatar(MyNameCardEdit edit) throws Exception {
		edit.onAvatarClick(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The picture is written to the EXTRA_OUTPUT path of the pick intent, and the empty result
		// intent below relies on that file, not on any result data.
		Uri cropped = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(cropped.getPath()));
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent());
	}
}
