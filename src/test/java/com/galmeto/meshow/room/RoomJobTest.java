package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.poplayout.UserPopup;
import com.galmeto.meshow.util.AppUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import stub.StandIns;
import static com.galmeto.meshow.Waits.waitFor;

/**
 * The room as its host opens it: an Intent to RoomLauncher with roomid, against the stand-ins.
 * The room shows its name and members; a public line sent from the chat bar and one sent by
 * another member both show in the chat; back and OK leave the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJobTest {
	@Before
	public void startServers() throws Exception {
		StandIns.start();
	}

	private final List<ActivityController<ChatRoom>> rooms = new ArrayList<>();

	@After
	public void stopServers() {
		for (ActivityController<ChatRoom> room : rooms) {
			room.pause().stop().destroy();
		}
		rooms.clear();
		StandIns.stop();
	}


	private static boolean chatShows(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** A new start of the program: the settings read back what it kept (nothing on a fresh install). */
	public static void newStart() {
		if (SettingManager.isInitialized()) {
			SettingManager.release();
		}
		KKLive.init(RuntimeEnvironment.getApplication());
	}

	/**
	 * Opens the room as its host does on a fresh start, with the login of userId (Mei 10001 or Lin
	 * 10003; 0: the login kept, if any) kept and no token: the room logs in first. Waits until its members show.
	 */
	public ChatRoom enter(String roomId, int userId, int members) throws Exception {
		Intent open = new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.galmeto.meshow.room.RoomLauncher").putExtra("roomid", roomId);
		final RoomLauncher launcher = Robolectric.buildActivity(RoomLauncher.class, open).setup().get();
		String account = userId == 10001 ? "mei" : "lin";
		SettingManager.getInstance().setToken(null);
		if (userId > 0) {
			SettingManager.getInstance().setUp(AppUtils.encryptPassword(account, account + "12345"));
		}
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ChatRoom.class.getName(), started.getComponent().getClassName());
		rooms.add(Robolectric.buildActivity(ChatRoom.class, started).setup());
		ChatRoom room = rooms.get(rooms.size() - 1).get();
		final ListView list = (ListView) room.findViewById(R.id.mem_list);
		waitFor(() -> list.getAdapter().getCount() == members);
		return room;
	}

	/** A member on a socket of its own, entered into the room. */
	public static WebSocketClient member(int roomId, final int userId, final List<String> heard) throws Exception {
		WebSocketClient client = new WebSocketClient(new URI("ws://api.service.example:8090/room/" + roomId)) {
			@Override
			public void onOpen(ServerHandshake h) {
				send("{\"MsgTag\":10010201,\"roomId\":" + roomId + ",\"userId\":" + userId
						+ ",\"token\":\"seed-token-" + userId + "\"}");
			}

			@Override
			public void onMessage(String text) {
				heard.add(text);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
			}

			@Override
			public void onError(Exception ex) {
			}
		};
		client.connectBlocking();
		return client;
	}

	@Test
	public void enterMembersChatAndLeave() throws Exception {
		final ChatRoom room = enter("10001", 10003, 1);
		final TextView name = (TextView) room.findViewById(R.id.room_name);
		waitFor(() -> "Mei's room".equals(name.getText().toString()));

		WebSocketClient mei = member(10001, 10001, new ArrayList<String>());
		final ListView pub = (ListView) room.findViewById(R.id.pub_chat).findViewById(R.id.chatlist);
		waitFor(() -> chatShows(pub, "Mei"));
		mei.send("{\"MsgTag\":10010209,\"chatType\":0,\"dUserId\":-1,\"contentType\":1,\"content\":\"welcome\"}");
		waitFor(() -> chatShows(pub, "Mei: welcome"));

		((EditText) room.findViewById(R.id.chat_edit)).setText("hello [x_smile]");
		room.findViewById(R.id.send_btn).performClick();
		waitFor(() -> chatShows(pub, "Lin: hello [x_smile]"));
		mei.closeBlocking();

		room.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(room::isFinishing);
	}

	/** Lin gives the anchor a rocket from the gift panel: her coins go down, the room sees the line and its effect. */
	@Test
	public void sendGift() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChatRoom room = enter("10001", 10003, 1);
		waitFor(() -> GiftManager.getInstance().isReady());
		room.findViewById(R.id.room_gift_btn).performClick();
		ListView gifts = (ListView) ((ViewGroup) ChatRoom.getPopLayer(room).content).getChildAt(1);
		assertEquals("Rocket", gifts.getAdapter().getItem(2));
		gifts.performItemClick(null, 2, 2);
		final ListView pub = (ListView) room.findViewById(R.id.pub_chat).findViewById(R.id.chatlist);
		waitFor(() -> chatShows(pub, "Lin 送出 Rocket"));
		assertEquals(800000 - 100000, SettingManager.getInstance().getCoinBalance());
		final View effect = ((ViewGroup) room.findViewById(R.id.video_layout)).getChildAt(0); // the effect's view
		waitFor(() -> effect.getVisibility() == View.VISIBLE);
	}

	/**
	 * The owner, first in the member list, puts a member out; that member is told, the list drops them.
	 * Reporting a member is taken by the server.
	 */
	@Test
	public void ownerPutsMemberOut() throws Exception {
		final List<String> heard = new CopyOnWriteArrayList<String>();
		ChatRoom room = enter("10003", 10003, 1);
		WebSocketClient mei = member(10003, 10001, heard);
		final ListView members = (ListView) room.findViewById(R.id.mem_list);
		waitFor(() -> members.getAdapter().getCount() == 2);
		RoomMemAdapter adapter = (RoomMemAdapter) members.getAdapter();
		assertEquals(10003, adapter.getMember(0).userId); // the owner first, with the actor level
		assertEquals(View.VISIBLE, adapter.getView(0, null, members).findViewById(R.id.a_lv).getVisibility());
		View row = adapter.getView(1, null, members);
		row.findViewById(R.id.report_view).performClick();
		waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.kk_report_str).equals(ShadowToast.getTextOfLatestToast()));
		row.findViewById(R.id.kickout_view).performClick();
		waitFor(() -> heard.toString().contains("\"forceTag\":2"));
		waitFor(() -> members.getAdapter().getCount() == 1);
		mei.closeBlocking();
	}

	/** Lin, a member of Mei's room, taps 踢出 on Mei's row: the server refuses, Lin sees why and stays. */
	@Test
	public void memberKickRefused() throws Exception {
		WebSocketClient mei = member(10001, 10001, new ArrayList<String>());
		final ChatRoom room = enter("10001", 10003, 2);
		ListView members = (ListView) room.findViewById(R.id.mem_list);
		RoomMemAdapter adapter = (RoomMemAdapter) members.getAdapter();
		adapter.getView(adapter.getMember(0).userId == 10001 ? 0 : 1, null, members).findViewById(R.id.kickout_view).performClick();
		waitFor(() -> room.getString(R.string.kk_error_invalid_param).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(room.loadingDialog, ShadowDialog.getLatestDialog()); // no forced-exit dialog
		assertFalse(room.isFinishing());
		mei.closeBlocking();
	}

	/** The login screen that the room opened. */
	public static ActivityController<UserLogin> loginScreen(Activity room) {
		Intent opened = shadowOf(room).getNextStartedActivity();
		assertEquals(UserLogin.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(UserLogin.class, opened).setup();
	}

	/** Logs in on the login screen as Lin; it closes. Returns what it opened then. */
	public static Intent logInAsLin(ActivityController<UserLogin> screen) throws Exception {
		final UserLogin login = screen.get();
		((EditText) login.findViewById(R.id.edt_account)).setText("lin");
		((EditText) login.findViewById(R.id.edt_password)).setText("lin12345");
		login.findViewById(R.id.login_button).performClick();
		waitFor(login::isFinishing);
		screen.pause().stop().destroy();
		return shadowOf(login).getNextStartedActivity();
	}

	/** Waits until the room's member list shows Lin alone. */
	private static void linAlone(ChatRoom room) throws Exception {
		final ListView members = (ListView) room.findViewById(R.id.mem_list);
		waitFor(() -> members.getAdapter().getCount() == 1 && ((RoomMemAdapter) members.getAdapter()).getMember(0).userId == 10003);
	}

	/**
	 * A guest taps the guest line's login link: the login screen wants an account and a password and
	 * tells a wrong one; with Lin's, the room (still open) is entered as Lin, its input loses the
	 * guest's hint, and her line shows. A new start logs in with the kept login, with no screen in between.
	 */
	@Test
	public void guestLogsInFromTheGuestLine() throws Exception {
		newStart();
		final ChatRoom room = enter("10001", 0, 1);
		EditText input = (EditText) room.findViewById(R.id.chat_edit);
		assertEquals(room.getString(R.string.kk_speak_after_login), input.getHint().toString());
		final ListView pub = (ListView) room.findViewById(R.id.pub_chat).findViewById(R.id.chatlist);
		TextView line = (TextView) pub.getAdapter().getView(0, null, pub);
		Spanned text = (Spanned) line.getText();
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		links[1].onClick(line); // register, log in
		ActivityController<UserLogin> screen = loginScreen(room);
		final UserLogin login = screen.get();
		login.findViewById(R.id.login_button).performClick();
		assertEquals(login.getString(R.string.kk_login_account_empty), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.edt_account)).setText("lin");
		login.findViewById(R.id.login_button).performClick();
		assertEquals(login.getString(R.string.kk_login_password_empty), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.edt_password)).setText("wrong");
		login.findViewById(R.id.login_button).performClick();
		waitFor(() -> login.getString(R.string.kk_account_pwd_wrong).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ChatRoom.getGiftDialog(room)); // no room error: the room stays
		assertNull(logInAsLin(screen)); // the open room enters anew by itself
		linAlone(room);
		assertEquals("", input.getHint().toString()); // the guest's hint gone
		input.setText("hi");
		room.findViewById(R.id.send_btn).performClick();
		waitFor(() -> chatShows(pub, "Lin: hi"));

		rooms.remove(0).pause().stop().destroy();
		newStart();
		linAlone(enter("10001", 0, 1));
	}

	/** The owner puts a guest out, with a login offer (forceTag 4); logged in from it, the closed room opens again, Lin in it. */
	@Test
	public void forcedExitLoginEntersAgain() throws Exception {
		newStart();
		WebSocketClient mei = member(10001, 10001, new ArrayList<String>());
		final ChatRoom room = enter("10001", 0, 2);
		RoomMemAdapter adapter = (RoomMemAdapter) ((ListView) room.findViewById(R.id.mem_list)).getAdapter();
		mei.send("{\"MsgTag\":10010205,\"userId\":" + adapter.getMember(adapter.getMember(0).userId == 10001 ? 1 : 0).userId + "}");
		mei.closeBlocking();
		waitFor(() -> ChatRoom.getGiftDialog(room) != null);
		((AlertDialog) ChatRoom.getGiftDialog(room)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(room::isFinishing);
		ActivityController<UserLogin> screen = loginScreen(room);
		rooms.remove(0).pause().stop().destroy(); // the host ends the finished room
		rooms.add(Robolectric.buildActivity(ChatRoom.class, logInAsLin(screen)).setup());
		linAlone(rooms.get(0).get());
	}

	/**
	 * A start whose kept login the server refuses (Lin's password changed elsewhere) offers the login;
	 * logged in with the new password, the closed room opens again, and the next start logs in by itself.
	 */
	@Test
	public void refusedKeptLoginOffersLogin() throws Exception {
		newStart();
		SettingManager.getInstance().setUp(AppUtils.encryptPassword("lin", "old-password"));
		final ChatRoom room = enter("10001", 0, 0);
		waitFor(() -> ChatRoom.getGiftDialog(room) != null);
		AlertDialog refused = (AlertDialog) ChatRoom.getGiftDialog(room);
		assertEquals(room.getString(R.string.kk_account_pwd_wrong), shadowOf(refused).getMessage().toString());
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(room::isFinishing);
		ActivityController<UserLogin> screen = loginScreen(room);
		rooms.remove(0).pause().stop().destroy();
		rooms.add(Robolectric.buildActivity(ChatRoom.class, logInAsLin(screen)).setup());
		linAlone(rooms.get(0).get());

		rooms.remove(0).pause().stop().destroy();
		newStart();
		linAlone(enter("10001", 0, 1));
	}

	/** Put out by the owner, the room shows the kicked-out dialog; Close leaves the room. */
	@Test
	public void kickedOutLeaves() throws Exception {
		WebSocketClient lin = member(10003, 10003, new ArrayList<String>());
		ChatRoom room = enter("10003", 10001, 2);
		lin.send("{\"MsgTag\":10010205,\"userId\":10001}");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.to_buy_vip) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		waitFor(room::isFinishing);
		lin.closeBlocking();
	}

	/** Picks one of the room's actions (song, adventure, star rank) and opens the screen it starts. */
	private static <T extends Activity> T action(ChatRoom room, int index, Class<T> screen) {
		room.findViewById(R.id.room_action_btn).performClick();
		((ViewGroup) ChatRoom.getPopLayer(room).content).getChildAt(index).performClick();
		Intent started = shadowOf(room).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Lin requests a song of the anchor's list: the room sees it, it costs her 1000 coins. */
	@Test
	public void chooseSong() throws Exception {
		ChatRoom room = enter("10001", 10003, 1);
		final ChoiceSong songs = action(room, 0, ChoiceSong.class);
		waitFor(() -> songs.contentView.getAdapter() != null && songs.contentView.getAdapter().getCount() == 2);
		songs.contentView.performItemClick(null, 0, 0);
		confirm();
		final ListView pub = (ListView) room.findViewById(R.id.pub_chat).findViewById(R.id.chatlist);
		waitFor(() -> chatShows(pub, "Lin 点了一首 Moon River"));
		assertEquals(800000 - 1000, SettingManager.getInstance().getCoinBalance());
	}

	/** Lin starts an adventure for Mei, at the cost of Mei's level (22: 20000 coins). */
	@Test
	public void startAdventure() throws Exception {
		ChatRoom room = enter("10001", 10003, 1);
		final AdventureActivity adventures = action(room, 1, AdventureActivity.class);
		waitFor(() -> adventures.adventureList.getAdapter().getCount() == 2);
		View row = adventures.adventureList.getAdapter().getView(0, null, adventures.adventureList);
		row.findViewById(R.id.adventure_operate).performClick();
		confirm();
		final ListView pub = (ListView) room.findViewById(R.id.pub_chat).findViewById(R.id.chatlist);
		waitFor(() -> chatShows(pub, "Lin 开始了冒险 Midnight dance"));
		assertEquals(800000 - 20000, SettingManager.getInstance().getCoinBalance());
	}

	/** After Lin's rocket, the anchor's star rank has Lin at the top. */
	@Test
	public void starRank() throws Exception {
		ChatRoom room = enter("10001", 10003, 1);
		waitFor(() -> GiftManager.getInstance().isReady());
		room.findViewById(R.id.room_gift_btn).performClick();
		((ListView) ((ViewGroup) ChatRoom.getPopLayer(room).content).getChildAt(1)).performItemClick(null, 2, 2);
		waitFor(() -> SettingManager.getInstance().getCoinBalance() == 700000);
		final RoomStarRankActivity rank = action(room, 2, RoomStarRankActivity.class);
		waitFor(() -> rank.listView.getAdapter().getCount() == 1 && rank.listView.getVisibility() == View.VISIBLE);
		View row = rank.listView.getAdapter().getView(0, null, rank.listView);
		assertEquals("Lin", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("100000", ((TextView) row.findViewById(R.id.money_text)).getText().toString());
	}

	/** Mei's room is live: its video plays on the player's stand-in; when Mei ends the live, it goes. */
	@Test
	public void liveVideo() throws Exception {
		WebSocketClient mei = member(10001, 10001, new ArrayList<String>());
		ChatRoom room = enter("10001", 10003, 2);
		final View surface = room.findViewById(R.id.surfaceview);
		assertEquals(View.VISIBLE, surface.getVisibility());
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 720, 540);
		}
		mei.send("{\"MsgTag\":10010210,\"liveType\":0}");
		waitFor(() -> surface.getVisibility() == View.INVISIBLE);
		mei.closeBlocking();
	}

	/**
	 * Mei enters; a tap on her name in the entry line opens her user popup, whose menu starts a
	 * private chat with her: Lin's line and Mei's answer show in the private chat.
	 */
	@Test
	public void friendClickUserPopup() throws Exception {
		final ChatRoom room = enter("10001", 10003, 1);
		WebSocketClient mei = member(10001, 10001, new ArrayList<String>());
		final ListView pub = (ListView) room.findViewById(R.id.pub_chat).findViewById(R.id.chatlist);
		waitFor(() -> chatShows(pub, "Mei"));
		TextView line = (TextView) pub.getAdapter().getView(pub.getAdapter().getCount() - 1, null, pub);
		Spanned text = (Spanned) line.getText();
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(line);
		UserPopup popup = (UserPopup) ChatRoom.getPopLayer(room).content;
		assertEquals("Mei", ((TextView) popup.getChildAt(0)).getText().toString());
		((ViewGroup) popup.getChildAt(1)).getChildAt(1).performClick();
		assertEquals(10001, room.getChatTo().userId);
		assertEquals(1, room.getChatTargetType());
		assertEquals(ChatRoom.TAB_PRIVATE, room.getCurrentTab());
		final ListView priv = (ListView) room.findViewById(R.id.private_chat).findViewById(R.id.chatlist);
		((EditText) room.findViewById(R.id.chat_edit)).setText("psst");
		room.findViewById(R.id.send_btn).performClick();
		waitFor(() -> chatShows(priv, "Mei: psst"));
		mei.send("{\"MsgTag\":10010209,\"chatType\":1,\"dUserId\":10003,\"contentType\":1,\"content\":\"hush\"}");
		waitFor(() -> chatShows(priv, "Lin: hush"));
		mei.closeBlocking();
	}

	/** A tap on the video shows the room's lucky stars; a Kiss given moves the Kiss on to 1 of its 5. */
	@Test
	public void luckyStarProgress() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChatRoom room = enter("10001", 10003, 1);
		waitFor(() -> GiftManager.getInstance().isReady());
		room.findViewById(R.id.video_layout).performClick();
		final ListView stars = (ListView) room.findViewById(R.id.luckystar_listview);
		waitFor(() -> chatShows(stars, "Kiss 0/5"));
		room.findViewById(R.id.room_gift_btn).performClick();
		((ListView) ((ViewGroup) ChatRoom.getPopLayer(room).content).getChildAt(1)).performItemClick(null, 1, 1);
		waitFor(() -> chatShows(stars, "Kiss 1/5"));
		assertEquals(View.VISIBLE, stars.getVisibility());
	}

	/** The ticket link opens the room's activities page; its JavaScript sets the balance and closes it. */
	@Test
	public void activitiesPageJavaScript() throws Exception {
		ChatRoom room = enter("10001", 10003, 1);
		room.openUrl("http://www.service.example/extra/ticket");
		Intent started = shadowOf(room).getNextStartedActivity();
		RoomActivities page = Robolectric.buildActivity(RoomActivities.class, started).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?userId=10003&nickname=" + SettingManager.getInstance().getNickName()
				+ "&token=" + SettingManager.getInstance().getToken() + "&referrerId=10001"));
		AndroidInterface js = (AndroidInterface) shadowOf(web).getJavascriptInterface("android");
		js.onTicketPurchased(795000);
		assertEquals(795000, SettingManager.getInstance().getCoinBalance());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		js.complete();
		assertTrue(page.isFinishing());

		// another site's page gets neither the login token nor the bridge
		room.openUrl("http://news.example/today");
		RoomActivities other = Robolectric.buildActivity(RoomActivities.class, shadowOf(room).getNextStartedActivity()).setup().get();
		WebView otherWeb = (WebView) other.findViewById(R.id.webview);
		assertEquals("http://news.example/today", shadowOf(otherWeb).getLastLoadedUrl());
		assertNull(shadowOf(otherWeb).getJavascriptInterface("android"));
	}

	/** The owner mutes Mei from the member list: the room is told, Mei's next line is refused and never shows. */
	@Test
	public void ownerMutesMember() throws Exception {
		final List<String> heard = new CopyOnWriteArrayList<String>();
		WebSocketClient mei = member(10003, 10001, heard);
		ChatRoom room = enter("10003", 10003, 2);
		ListView members = (ListView) room.findViewById(R.id.mem_list);
		RoomMemAdapter adapter = (RoomMemAdapter) members.getAdapter();
		adapter.getView(adapter.getMember(0).userId == 10001 ? 0 : 1, null, members).findViewById(R.id.shutup_view).performClick();
		final ListView pub = (ListView) room.findViewById(R.id.pub_chat).findViewById(R.id.chatlist);
		waitFor(() -> chatShows(pub, "Mei 被禁言"));
		mei.send("{\"MsgTag\":10010209,\"chatType\":0,\"dUserId\":-1,\"contentType\":1,\"content\":\"hi\"}");
		waitFor(() -> heard.toString().contains("\"TagCode\":\"" + ChatRoom.MUTED + "\""));
		assertTrue(!chatShows(pub, "Mei: hi"));
		mei.closeBlocking();
	}

	/** Mei gives the anchor a red packet: its icon shows in Lin's room, and Lin opens it for her share (10000 / 5). */
	@Test
	public void openRedPacket() throws Exception {
		WebSocketClient mei = member(10001, 10001, new ArrayList<String>());
		ChatRoom room = enter("10001", 10003, 2);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = room.getComponentName(); // the host's task list: the room in front
		shadowOf((ActivityManager) room.getSystemService("activity")).setTasks(java.util.Collections.singletonList(task));
		mei.send("{\"MsgTag\":10010208,\"giftId\":4,\"dUserId\":10001,\"giftCount\":1}");
		final View icon = room.findViewById(R.id.redpacket_icon);
		waitFor(() -> icon.getVisibility() == View.VISIBLE);
		icon.performClick();
		final ListView pub = (ListView) room.findViewById(R.id.pub_chat).findViewById(R.id.chatlist);
		waitFor(() -> chatShows(pub, "Lin抢到了Mei的红包 2000"));
		assertEquals(800000 + 2000, SettingManager.getInstance().getCoinBalance());
		assertEquals(View.GONE, icon.getVisibility());
		mei.closeBlocking();
	}
}
