/*
 * Shows a programme's name and intro from the launching intent and lets a sync broadcast update
 * the intro while the screen is in front. The receiver is built once in onCreate around a
 * SyncNowHandler that holds tv_intro, registered in onResume and unregistered in onPause, so it
 * receives only while the activity is resumed.
 */
package com.jallelio.ui.ProgrammeGroups;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.util.LogUtlis;

public class GroupDetailActivity extends RootActivity {
	
	private Intent intent = null;
	private String intro = null;					//简介
	private String title_name = null;		
	private String avatar_url = null;
	private ImageButton ib_back;
	private TextView tv_title_name;
	private TextView tv_intro;
	
	private SyncNowReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_group_detail);
		intent = getIntent();
		// Must run before the extras are shown, since it binds the text views used below.
		init();
		title_name = intent.getStringExtra("programName");
		avatar_url = intent.getStringExtra("avatarUrl");
		intro = intent.getStringExtra("intro");
		LogUtlis.i("group detail============>", title_name + avatar_url + intro);
		// Uses non-short-circuit &, so all three are checked; both texts are set only when every
		// extra is present, including the avatar url, which is otherwise only logged.
		if (title_name != null & avatar_url != null & intro != null) {
			tv_title_name.setText(title_name);
			tv_intro.setText(intro);
		}
		
		ib_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				finish();
			}		
		});
		/**
		 * 注册广播
		 */
		Handler handler = new SyncNowHandler(this, tv_intro);
		receiver = new SyncNowReceiver(handler);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume, to pair with the unregister in onPause.
		registerReceiver(receiver, new IntentFilter("com.jalvaro.receiver.syncnow"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
	private void init() {
		ib_back = (ImageButton) findViewById(R.id.ib_pgdetail_back);
		tv_title_name = (TextView) findViewById(R.id.tv_pgdetail_title);
		tv_intro = (TextView) findViewById(R.id.tv_pgdetail_intro);
	}
	
}
