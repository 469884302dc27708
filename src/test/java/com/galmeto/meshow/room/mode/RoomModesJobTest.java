package com.galmeto.meshow.room.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.RoomJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.StandIns;
import static com.galmeto.meshow.Waits.waitFor;

/** The room's owner live from the phone; the empty room's slideshow of the owner's pictures. */
@RunWith(RobolectricTestRunner.class)
public class RoomModesJobTest {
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

	/**
	 * Lin broadcasts from her phone in her own room (liveType 2): the preview starts, the flash and
	 * the camera switch, a lost network offers a retry, and ending the live empties the room again.
	 */
	@Test
	public void anchorGoesLive() throws Exception {
		ChatRoom room = rooms.enter("10003", 10003, 1);
		room.getSocketManager().send(ApiRequests.buildLiveTypeJson(2));
		final RoomVideoChatLayout layout = (RoomVideoChatLayout) room.findViewById(R.id.video_layout);
		waitFor(() -> layout.live != null);
		LiveVideoController live = layout.live;
		assertNull(layout.liveDialog);
		assertTrue(live.videoLive.isOnPreview());
		View bar = room.findViewById(R.id.live_control_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());

		live.flashButton.performClick();
		waitFor(() -> live.flashOn && live.flashButton.getVisibility() == View.VISIBLE);
		live.switchCameraButton.performClick();
		assertFalse(live.flashOn);

		live.notifyNetworkDisconnected(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		assertNull(live.networkDialog);
		assertTrue(live.videoLive.isOnPreview());

		room.findViewById(R.id.live_end_btn).performClick();
		waitFor(() -> layout.live == null);
		assertEquals(View.GONE, bar.getVisibility());
	}

	/** Lin enters Bo's empty room (liveType 0): the surface shows Bo's picture as a slideshow. */
	@Test
	public void emptyRoomShowsOwnersPictures() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChatRoom room = rooms.enter("10002", 10003, 1);
		final View surface = room.findViewById(R.id.surfaceview);
		waitFor(() -> surface.getVisibility() == View.VISIBLE);
	}
}
