package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;

/**
 * The adventures one can start for the anchor (from the room's socket, 10010243), each through
 * AdventureController: its cost by the anchor's level (extra level), not in one's own room (extra
 * targetUserId).
 */
public class AdventureActivity extends Activity {
	static final String TAG = AdventureActivity.class.getSimpleName();

	int targetUserId;
	int level;
	ListView adventureList;
	ProgressBar loadingProgress;
	TextView loadingInfo;
	private AdventureAdapter adapter;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		targetUserId = getIntent().getIntExtra("targetUserId", 0);
		level = getIntent().getIntExtra("level", 0);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		loadingProgress = new ProgressBar(this);
		root.addView(loadingProgress);
		loadingInfo = new TextView(this);
		loadingInfo.setVisibility(View.GONE);
		root.addView(loadingInfo);
		adventureList = new ListView(this);
		adapter = new AdventureAdapter(this);
		adapter.setListener(new AdventureController(this));
		adventureList.setAdapter(adapter);
		root.addView(adventureList);
		setContentView(root);
		handler = new AdventureHandler(this);
		ChatRoom room = (ChatRoom) ChatRoom.currentActivity;
		room.listListener = handler;
		room.getSocketManager().send(ApiRequests.buildInfoJson());
	}

	/** Shows the adventures the room got. */
	final void loadAdventureList() {
		adapter.setSongList(((ChatRoom) ChatRoom.currentActivity).adventureSongs);
		loadingProgress.setVisibility(View.GONE);
	}

	/** Too few coins: nothing here takes it over (false), so the controller asks to recharge. */
	final boolean handleLowBalance(Activity activity) {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ChatRoom.currentActivity instanceof ChatRoom) {
			ChatRoom room = (ChatRoom) ChatRoom.currentActivity;
			if (room.listListener == handler) {
				room.listListener = null;
			}
		}
		handler.removeCallbacksAndMessages(null);
		adapter.clear();
	}
}
