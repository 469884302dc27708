/*
 * Covers ChatRoom behaviour against MeshowServer, which is started before each test and stopped
 * after it. open() launches RoomLauncher with a roomid, seeds Lin's login, waits for the launcher
 * to start ChatRoom, and builds the room from that intent. It keeps the room's controller so
 * teardown can destroy it. The tests then drive the room's dialog, its guide overlay, and its
 * video player, which is reached through private fields by reflection.
 */
package com.galmeto.meshow.room;

import static com.galmeto.meshow.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.room.videoplayer.VideoPlayer;
import com.galmeto.meshow.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import stub.meshow.MeshowServer;

/** The room's re-login after a refused token, its one-time guide, and a phone call's pause of its video. */
@RunWith(RobolectricTestRunner.class)
public class RoomGuideLoginCallTest {
	/**
	 * Holds the last opened room; it stays null in a test that never reaches open()'s build step.
	 */
	private ActivityController<ChatRoom> controller;

	@Before
	public void startServers() throws Exception {
		MeshowServer.start();
	}

	@After
	public void stopServers() {
		if (controller != null) {
			// The room is torn down through the full lifecycle while the server is still running.
			controller.pause().stop().destroy();
		}
		MeshowServer.stop();
	}

	/** Opens the room as its host does, with Lin's (10003) login kept and the given token (null: a fresh start). */
	private ChatRoom open(String roomId, String token) throws Exception {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.galmeto.meshow.room.RoomLauncher").putExtra("roomid", roomId);
		final RoomLauncher launcher = Robolectric.buildActivity(RoomLauncher.class, intent).setup().get();
		SettingManager.getInstance().setUserId(10003);
		SettingManager.getInstance().setToken(token);
		// The password is kept in the form AppUtils.encryptPassword gives for account "lin".
		SettingManager.getInstance().setUp(AppUtils.encryptPassword("lin", "lin12345"));
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		// The controller is stored before returning so @After covers this room even if the test
		// fails.
		controller = Robolectric.buildActivity(ChatRoom.class, shadowOf(launcher).getNextStartedActivity()).setup();
		return controller.get();
	}

	/** Lin's token is refused at entry: the room offers the login, she logs in again, enters, and her line shows. */
	@Test
	public void refusedTokenLogsInAgain() throws Exception {
		final ChatRoom room = open("10001", "stale-token");
		// The login offer is the dialog the room exposes through getGiftDialog; its positive
		// button accepts it.
		waitFor(() -> ChatRoom.getGiftDialog(room) != null);
		((AlertDialog) ChatRoom.getGiftDialog(room)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final TextView name = (TextView) room.findViewById(R.id.room_name);
		// The room name shows only after the room has been entered again.
		waitFor(() -> "Mei's room".equals(name.getText().toString()));
		assertFalse("stale-token".equals(SettingManager.getInstance().getToken()));
		assertFalse(room.isFinishing());
		((EditText) room.findViewById(R.id.chat_edit)).setText("back");
		room.findViewById(R.id.send_btn).performClick();
		// The chat list is looked up inside pub_chat because chatlist is also the id of other
		// lists.
		final ListAdapter pub = ((ListView) room.findViewById(R.id.pub_chat).findViewById(R.id.chatlist)).getAdapter();
		// The last row must read exactly "Lin: back", not just contain it.
		waitFor(() -> pub.getCount() > 0 && ((TextView) pub.getView(pub.getCount() - 1, null, null)).getText().toString().equals("Lin: back"));
	}

	/** The guide shows its play-mode hint, then the gift button's; a tap on the guide ends it for good. */
	@Test
	public void giftGuideShowsAndHides() throws Exception {
		// A null token is a fresh start, so the guide shows.
		ChatRoom room = open("10003", null);
		assertEquals(View.VISIBLE, room.guideOverlay.getVisibility());
		assertEquals(2, room.guideOverlay.getChildCount());
		assertEquals(View.GONE, room.giftHit.getVisibility());
		// Tapping the second child drops it and reveals the gift button's hint.
		room.guideOverlay.getChildAt(1).performClick();
		assertEquals(1, room.guideOverlay.getChildCount());
		assertEquals(View.VISIBLE, room.giftHit.getVisibility());
		// At least one of the two play-mode first-hint flags must be cleared.
		assertFalse(SettingManager.getInstance().isWifiPlayModeFirstHint() && SettingManager.getInstance().isCellPlayModeFirstHint());
		// A tap on the overlay itself hides it and clears the gift-first flag.
		room.guideOverlay.performClick();
		assertEquals(View.GONE, room.guideOverlay.getVisibility());
		assertFalse(SettingManager.getInstance().isChatRoomGiftFirst());
	}

	/**
	 * Only fields declared on the runtime class are found; an inherited field throws
	 * NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * The player is reached in two hops: the layout's "player" field, then that object's
	 * "videoPlayer".
	 */
	private static VideoPlayer player(ChatRoom room) throws Exception {
		return (VideoPlayer) field(field(ChatRoom.getVideoChatLayout(room), "player"), "videoPlayer");
	}

	/** A call rings while Mei's live plays: the room's player stops; back in the room, it plays again. */
	@Test
	public void phoneCallPausesVideo() throws Exception {
		final ChatRoom room = open("10001", null);
		final View surface = room.findViewById(R.id.surfaceview);
		waitFor(() -> surface.getVisibility() == View.VISIBLE);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) surface).getFakeSurfaceHolder();
		// The surface is never created on its own here, so each callback is fired by hand at
		// 720x540, iterating over a copy of the callback list.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 720, 540);
		}
		waitFor(() -> !player(room).isVideoPaused());
		TelephonyManager phone = (TelephonyManager) room.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow sets the ringing state with a caller number for the room to react to.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		waitFor(() -> player(room).isVideoPaused());
		// Pausing and resuming stands for the return to the room, after which playback must
		// restart.
		controller.pause().resume();
		waitFor(() -> !player(room).isVideoPaused());
		assertTrue(surface.getVisibility() == View.VISIBLE);
	}
}
