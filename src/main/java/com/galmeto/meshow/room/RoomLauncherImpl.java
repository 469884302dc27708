package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galmeto.meshow.R;
import com.galmeto.meshow.parser.RoomSocketParser;
import com.galmeto.meshow.util.AppUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server for the room's chat socket (RoomSocketParser's reply); a room it knows opens
 * in ChatRoom, with the launcher's extras, and the launcher closes; one it doesn't know gets
 * kk_room_not_exists, and a failed request kk_room_not_connected.
 */
public class RoomLauncherImpl implements RoomLauncherController {
	/** Where a room's chat socket is asked for. */
	static final String ADDRESS_URL = "http://api.service.example:8080/room/address?roomId=%d";

	private Activity activity;
	private int roomId;
	private Bundle extras;
	private Handler handler = new Handler();
	private boolean released;

	public RoomLauncherImpl(Activity activity, int roomId, Bundle extras) {
		this.activity = activity;
		this.roomId = roomId;
		this.extras = extras;
	}

	@Override
	public void start() {
		new Thread() {
			@Override
			public void run() {
				final RoomSocketParser parser = new RoomSocketParser();
				final int result = fetchAddress(roomId, parser);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!released) {
							onAddress(result, parser);
						}
					}
				});
			}
		}.start();
	}

	private void onAddress(int result, RoomSocketParser parser) {
		if (result != 0) {
			AppUtils.showAlertDialogResId(activity, result > 0 ? R.string.kk_room_not_exists
					: R.string.kk_room_not_connected);
			return;
		}
		Intent intent = new Intent(activity, ChatRoom.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.putExtra("roomId", parser.getRoomId());
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void release() {
		released = true;
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Fetches the address of a room's chat socket into parser: 0 when the room is open, the
	 * server's ErrTag above 0 when it isn't, -1 when the server can't be reached.
	 */
	static int fetchAddress(int roomId, RoomSocketParser parser) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(String.format(ADDRESS_URL, roomId))
					.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			String reply = AppUtils.readStream(in);
			in.close();
			return parser.parse(reply);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
