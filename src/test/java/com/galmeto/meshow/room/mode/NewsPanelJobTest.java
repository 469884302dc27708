package com.galmeto.meshow.room.mode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.RoomJobTest;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.StandIns;
import stub.meshow.MeshowServer;
import static com.galmeto.meshow.Waits.waitFor;

/**
 * The room in its multi chat mode (liveType 3) shows the owner's news panel: the owner's posts, a
 * voice message the owner records, uploaded and published, that then plays; a post deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsPanelJobTest {
	private final RoomJobTest rooms = new RoomJobTest();

	@Before
	public void startServers() throws Exception {
		StandIns.start();
	}

	@After
	public void stopServers() {
		rooms.stopServers();
		StandIns.stop();
	}

	private static MultiChatLayout panel(ChatRoom room) throws Exception {
		final RoomVideoChatLayout layout = (RoomVideoChatLayout) room.findViewById(R.id.video_layout);
		waitFor(() -> layout.multiChat != null && layout.multiChat.listView.getVisibility() == View.VISIBLE);
		return layout.multiChat;
	}

	private static String rowText(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.msg_txt)).getText().toString();
	}

	/** Mei turns her room to multi chat: Lin, watching, sees her two posts, oldest first, then the one she posts. */
	@Test
	public void ownersNews() throws Exception {
		WebSocketClient mei = RoomJobTest.member(10001, 10001, new ArrayList<String>());
		ChatRoom room = rooms.enter("10001", 10003, 2);
		mei.send(ApiRequests.buildLiveTypeJson(3));
		MultiChatLayout panel = panel(room);
		assertEquals(2, panel.adapter.getCount());
		assertEquals("Live tonight at eight", rowText(panel.listView, 0));
		assertEquals("New photo", rowText(panel.listView, 1));
		new URL("http://api.service.example:8080/app/entrance?parameter={\"FuncTag\":10006002,\"userId\":10001,"
				+ "\"token\":\"seed-token-10001\",\"type\":0,\"mediaType\":0,\"content\":\"Soon\"}").openStream().close();
		waitFor(() -> panel.adapter.getCount() == 3);
		assertEquals("Soon", rowText(panel.listView, 2));
		mei.closeBlocking();
	}

	/**
	 * Lin rewards Mei's first post from the panel (the love button, the picker's confirm): its
	 * reward count goes up by the one picked, at the wheel's price; a tap on the post opens its detail.
	 */
	@Test
	public void rewardAndOpenDetail() throws Exception {
		WebSocketClient mei = RoomJobTest.member(10001, 10001, new ArrayList<String>());
		ChatRoom room = rooms.enter("10001", 10003, 2);
		mei.send(ApiRequests.buildLiveTypeJson(3));
		final MultiChatLayout panel = panel(room);
		final int before = ((NewsMessage) panel.adapter.messageList.getMessage(0)).getRewardCount();
		long money = MeshowServer.store().money(10003);
		View row = panel.adapter.getView(0, null, panel.listView);
		row.findViewById(R.id.love_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pick_btn).performClick();
		waitFor(() -> ((NewsMessage) panel.adapter.messageList.getMessage(0)).getRewardCount() == before + 1);
		assertEquals(money - 10, MeshowServer.store().money(10003)); // one heart at the wheel's 10 coins
		row.findViewById(R.id.msg_layout).performClick();
		Intent detail = shadowOf(room).getNextStartedActivity();
		assertEquals(MessageDetailedImage.class.getName(), detail.getComponent().getClassName());
		assertEquals("Mei", ((UserDynamic) detail.getSerializableExtra("userDynamic")).getNickname());
		mei.closeBlocking();
	}

	/** A guest opens Mei's first post from the panel: a comment on it opens the login screen. */
	@Test
	public void guestCommentOpensLogin() throws Exception {
		WebSocketClient mei = RoomJobTest.member(10001, 10001, new ArrayList<String>());
		RoomJobTest.newStart();
		ChatRoom room = rooms.enter("10001", 0, 2);
		mei.send(ApiRequests.buildLiveTypeJson(3));
		MultiChatLayout panel = panel(room);
		panel.adapter.getView(0, null, panel.listView).findViewById(R.id.msg_layout).performClick();
		MessageDetailedImage detail = Robolectric.buildActivity(MessageDetailedImage.class,
				shadowOf(room).getNextStartedActivity()).setup().get();
		((EditText) detail.findViewById(R.id.input_commit)).setText("Lovely");
		detail.findViewById(R.id.publication).performClick();
		assertEquals(UserLogin.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		mei.closeBlocking();
	}

	/**
	 * A guest taps the reward of Mei's first post: the panel offers 取消, which closes it, and 登录;
	 * logged in as Lin, the same row's reward opens the amount picker.
	 */
	@Test
	public void guestRewardOffersLogin() throws Exception {
		WebSocketClient mei = RoomJobTest.member(10001, 10001, new ArrayList<String>());
		RoomJobTest.newStart();
		ChatRoom room = rooms.enter("10001", 0, 2);
		mei.send(ApiRequests.buildLiveTypeJson(3));
		MultiChatLayout panel = panel(room);
		View love = panel.adapter.getView(0, null, panel.listView).findViewById(R.id.love_layout);
		love.performClick();
		ViewGroup options = (ViewGroup) room.getPopLayer().content;
		assertEquals(room.getString(R.string.kk_cancel), ((TextView) options.getChildAt(1)).getText().toString());
		options.getChildAt(1).performClick();
		assertFalse(room.getPopLayer().isShowing());
		love.performClick();
		((ViewGroup) room.getPopLayer().content).getChildAt(0).performClick();
		RoomJobTest.logInAsLin(RoomJobTest.loginScreen(room));
		love.performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.pick_btn)); // the amount picker
		mei.closeBlocking();
	}

	/**
	 * Mei, in her own room, records a voice message: it is uploaded, published and shows as sent;
	 * a tap plays the uploaded file.
	 */
	@Test
	public void voiceMessageSentAndPlayed() throws Exception {
		ChatRoom room = rooms.enter("10001", 10001, 1);
		room.getSocketManager().send(ApiRequests.buildLiveTypeJson(3));
		final MultiChatLayout panel = panel(room);
		byte[] recorded = "#!AMR\n voice".getBytes("UTF-8");
		File file = new File(room.getCacheDir(), "voice.amr");
		FileOutputStream out = new FileOutputStream(file);
		out.write(recorded);
		out.close();
		long now = System.currentTimeMillis();
		JSONObject news = new JSONObject().put("content", "Hear me").put("publishedTime", now)
				.put("mediaSource", new JSONObject().put("mediaType", 2))
				.put("filelist", new JSONArray().put(new JSONObject().put("filepath", file.getPath())
						.put("filetype", 2).put("mediaDur", 3).put("uploadstate", false)));
		panel.onCommand(10010211, new JSONObject().put("newsList", new JSONArray().put(news)));
		waitFor(() -> panel.adapter.getCount() == 3
				&& panel.adapter.messageList.getMessage(2).getState() == 10);
		final VoiceMessage voice = (VoiceMessage) panel.adapter.messageList.getMessage(2);
		assertTrue(voice.getNewsId() > 0);
		String url = voice.getMediaPathPrefix2() + voice.getMediaUrl();
		InputStream in = new URL(url).openStream();
		assertArrayEquals(recorded, in.readAllBytes());
		in.close();

		// the device decodes the uploaded file as a 3 s clip
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
		View row = panel.adapter.getView(2, null, panel.listView);
		assertEquals("Hear me", ((TextView) row.findViewById(R.id.msg_txt)).getText().toString());
		row.findViewById(R.id.msg_play_layout).performClick();
		waitFor(() -> panel.adapter.playerHelper.isPlaying());

		// leaving the room frees the panel's player
		MediaPlayer player = panel.adapter.playerHelper.mediaPlayer;
		rooms.stopServers();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	/** Mei deletes her first post from the panel: a long press, the menu's delete, OK. */
	@Test
	public void ownerDeletesNews() throws Exception {
		ChatRoom room = rooms.enter("10001", 10001, 1);
		room.getSocketManager().send(ApiRequests.buildLiveTypeJson(3));
		final MultiChatLayout panel = panel(room);
		View row = panel.adapter.getView(0, null, panel.listView);
		row.findViewById(R.id.msg_layout).performLongClick();
		panel.adapter.detailPopup.content.findViewById(R.id.rootfirst).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		waitFor(() -> panel.adapter.getCount() == 1);
		assertEquals("New photo", rowText(panel.listView, 0));
		InputStream page = new URL(ApiRequests.buildUserPageUrl(10001, 1, 20, 1)).openStream();
		assertTrue(!new String(page.readAllBytes(), "UTF-8").contains("Live tonight"));
		page.close();
	}

	/** Mei records a video message: it is uploaded, published, and shows as sent with its length. */
	@Test
	public void videoMessageSentAndShown() throws Exception {
		ChatRoom room = rooms.enter("10001", 10001, 1);
		room.getSocketManager().send(ApiRequests.buildLiveTypeJson(3));
		final MultiChatLayout panel = panel(room);
		File file = new File(room.getCacheDir(), "video.mp4");
		FileOutputStream out = new FileOutputStream(file);
		out.write("video".getBytes("UTF-8"));
		out.close();
		JSONObject news = new JSONObject().put("content", "Watch me").put("publishedTime", System.currentTimeMillis())
				.put("mediaSource", new JSONObject().put("mediaType", 3).put("mediaDur", 5))
				.put("filelist", new JSONArray().put(new JSONObject().put("filepath", file.getPath())
						.put("filetype", 3).put("mediaDur", 5).put("uploadstate", false)));
		panel.onCommand(10010211, new JSONObject().put("newsList", new JSONArray().put(news)));
		waitFor(() -> panel.adapter.getCount() == 3
				&& panel.adapter.messageList.getMessage(2).getState() == 10);
		assertTrue(panel.adapter.messageList.getMessage(2) instanceof VideoMessage);
		assertTrue(panel.adapter.messageList.getMessage(2).getNewsId() > 0);
		View row = panel.adapter.getView(2, null, panel.listView);
		assertEquals("Watch me", ((TextView) row.findViewById(R.id.msg_txt)).getText().toString());
	}

	/** The owner's posts the panel showed are kept in room_chat_msg.db and load back in the order they came. */
	@Test
	public void storedNewsLoadBack() throws Exception {
		ChatRoom room = rooms.enter("10001", 10001, 1);
		room.getSocketManager().send(ApiRequests.buildLiveTypeJson(3));
		panel(room);
		final List<List> loads = new CopyOnWriteArrayList<List>();
		final ChatMessageDbHelper db = new ChatMessageDbHelper(room, 10001);
		waitFor(() -> {
			db.loadLocalMessages(loads::add);
			Thread.sleep(50);
			return loads.size() > 0 && loads.get(loads.size() - 1).size() == 2;
		});
		List loaded = loads.get(loads.size() - 1);
		assertEquals("New photo", ((NewsMessage) loaded.get(0)).getContent());
		assertEquals("Live tonight at eight", ((NewsMessage) loaded.get(1)).getContent());
	}
}
