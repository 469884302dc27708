/*
 * Starts a room from an intent: it registers the app context, initializes KKLive if settings are
 * not ready yet, parses the room id and hands it, together with the intent extras, to a
 * RoomLauncherImpl. The launcher is released when the activity is destroyed.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmeto.meshow.KKLive;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.util.AppUtils;

public class RoomLauncher extends Activity {
	
	private static final String TAG = RoomLauncher.class.getSimpleName();
	
	private RoomLauncherController launcher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_room_launcher);
		
		AppUtils.setAppContext(this);
		if(!SettingManager.isInitialized()){
			KKLive.init(this);	
		}
		
		Intent intent = getIntent();
		int roomId = 0;
		try {
				// A missing or non-numeric extra throws and leaves roomId at 0, which the check
				// below turns into the room-not-exists alert, with no launcher started.
				roomId = Integer.valueOf(intent.getStringExtra("roomid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (roomId <= 0) {
			AppUtils.showAlertDialogResId(this, R.string.kk_room_not_exists);
			return;
		}
		
		launcher = new RoomLauncherImpl(this, roomId, intent.getExtras());
		launcher.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (launcher != null) {
			launcher.release();
		}
	}
}
