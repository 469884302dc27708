/*
 * Shows the top reward list for one dynamic passed in the userDynamic extra. onCreate registers
 * with SessionManager, queues the rewards-top request and shows the loading view. The reply
 * arrives in onMessage and is handed to the handler as message 0 with its data and arg; a failed
 * reply shows a toast. onDestroy unregisters the listener and flushes the task buffer.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;
import com.galmeto.meshow.widget.AnimProgressBar;

public class RewardTop20Activity extends Activity implements MessageListener {

	private ImageView backButton;
	private TextView titleText;
	private Button rightButton;
	private ListView listView;
	RewardListAdapter adapter;
	AnimProgressBar progressBar;
	private UserDynamic userDynamic;
	private String listenerKey;

	// 数据交互，网络调用服务
	private TaskBuffer presenter = new TaskBuffer();
	private Handler handler = new RewardHandler(this);
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_dynamic_top20_list);
		intent = getIntent();
		// The extra must be present, because its id is read below to build the request.
		userDynamic = (UserDynamic) intent.getSerializableExtra("userDynamic");

		adapter = new RewardListAdapter(this);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);

		// This key is needed to unregister in onDestroy.
		listenerKey = SessionManager.getInstance().addListener(this);

		ApiRequest task = HttpTaskManager.getInstance().createDynamicRewardsTopTask(userDynamic.getId());
		// If no task is created, no request is sent from here.
		if (task != null)
			presenter.addTask(task);

		rightButton = (Button) findViewById(R.id.right_bt);
		rightButton.setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.left_bt);
		backButton.setImageResource(R.drawable.kk_title_back);
		backButton.setOnClickListener(new BackClickListener(this));
		titleText = (TextView) findViewById(R.id.kk_title_text);
		titleText.setText(R.string.kk_news_dynamic_rewardsranktop20);
		progressBar = (AnimProgressBar)findViewById(R.id.progressBar);

		progressBar.setVisibility(View.VISIBLE);
		progressBar.setLoadingView();
	}

	@Override
	public final void onMessage(MeshowMessage msg) {

		switch (msg.type) {
		case 10006015:

			if (msg.rc == 0) {
				// The data goes through the handler rather than being applied here, so the list
				// update runs on the handler's looper.
				Message message = handler.obtainMessage();
				message.what = 0;
				message.obj = msg.data;
				message.arg1 = msg.arg;
				handler.sendMessage(message);
			} else {
				int errcode = msg.rc;
				AppUtils.showToastResId(this, R.string.kk_dynamic_parse_filed);
			}
			break;
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops further replies from reaching this destroyed activity.
		if (listenerKey != null) {
			SessionManager.getInstance().removeListener(listenerKey);
		}
		listenerKey = null;
		
		presenter.flush();
	}

}
