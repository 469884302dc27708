package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.concurrent.Callable;

import stub.meshow.MeshowServer;

/**
 * The room as its host opens it: an Intent to RoomLauncher with roomid, against the stand-ins.
 * The room shows its name and members; a public line sent from the chat bar and one sent by
 * another member both show in the chat; back and OK leave the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJobTest {
	@BeforeClass
	public static void startServers() throws Exception {
		MeshowServer.start();
	}

	@AfterClass
	public static void stopServers() {
		MeshowServer.stop();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	private static boolean chatShows(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void enterMembersChatAndLeave() throws Exception {
		Intent open = new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.galmeto.meshow.room.RoomLauncher").putExtra("roomid", "10001");
		final RoomLauncher launcher = Robolectric.buildActivity(RoomLauncher.class, open).setup().get();
		SettingManager.getInstance().setUserId(10003);
		SettingManager.getInstance().setToken("seed-token-10003");
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ChatRoom.class.getName(), started.getComponent().getClassName());

		final ChatRoom room = Robolectric.buildActivity(ChatRoom.class, started).setup().get();
		final TextView name = (TextView) room.findViewById(R.id.room_name);
		waitFor(() -> "Mei's room".equals(name.getText().toString()));
		final ListView members = (ListView) room.findViewById(R.id.mem_list);
		waitFor(() -> members.getAdapter().getCount() == 1);

		WebSocketClient mei = new WebSocketClient(new URI("ws://api.service.example:8090/room/10001")) {
			@Override
			public void onOpen(ServerHandshake h) {
				send("{\"MsgTag\":10010201,\"roomId\":10001,\"userId\":10001,\"token\":\"seed-token-10001\"}");
			}

			@Override
			public void onMessage(String text) {
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
			}

			@Override
			public void onError(Exception ex) {
			}
		};
		mei.connectBlocking();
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
}
