/*
 * Shows the full quest list in a pull-to-refresh list, loading it off the main thread. A
 * background runnable requests Constant.QUEST_LISTALL, parses it into the static
 * QuestListAllHandler.myQuestBean, and posts a result code to a main-thread Handler. On success
 * that handler puts the quest items into the static MyTaskAdapter.list and, if a
 * TaskGalleryActivity is open, into TaskGalleryAdapter.list as well. initThread has to run before
 * any thread starts, because it creates both the runnable and the handler. A sync broadcast
 * receiver is registered in onResume and unregistered in onPause.
 */
package com.jallelio.ui.task.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.MyQuestBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.MyQuestHandler;
import com.jallelio.parse.handler.QuestListAllHandler;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.activity.TaskGalleryActivity;
import com.jallelio.ui.personnal.adapter.MyTaskAdapter;
import com.jallelio.ui.personnal.adapter.TaskGalleryAdapter;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.util.HttpUtil;

import java.io.InputStream;

public class QuestListallActivity extends RootActivity {
	/**
	 * Holds the first instance created; it is set only while null and is never cleared in this
	 * class.
	 */
	public static QuestListallActivity histQuestListallActivity = null;
	private PullToRefreshListView mPullRefreshListView;
	private MyTaskAdapter adapter;
	private Runnable runnable;
	private Handler handler;
	private Thread thread;
	private SyncNowReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_my_task);
		if (histQuestListallActivity == null) {
			histQuestListallActivity = this;
		}
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		adapter = new MyTaskAdapter(this);
		
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(adapter);
		// Must come before the first thread is started, since runnable and handler stay null until
		// initThread builds them.
		initThread();
		thread = new Thread(runnable);
		thread.start();
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A finished Thread cannot be restarted, so each pull wraps the same runnable in a
				// new Thread.
				thread = new Thread(runnable);
				thread.start();
			}
		});
		// 注册接受同步请求的广播
		Handler syncNowHandler = new SyncNowHandler(this, mPullRefreshListView);
		// The receiver is created once here; it only receives while registered between onResume
		// and onPause.
		receiver = new SyncNowReceiver(syncNowHandler);
	
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(receiver, new IntentFilter("com.jalvaro.receiver.syncnow"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	public void initThread() {
		runnable = new Runnable() {
			@Override
			public void run() {
				try {
					//得到消息对象
					Message message = handler.obtainMessage();
					InputStream in = HttpUtil.getRequest(Constant.QUEST_LISTALL);
					if (in != null) {
						QuestListAllHandler questListAllHandler = new QuestListAllHandler();
						MyParse.SigninBeanParse(in, questListAllHandler);
						MyQuestBean myQuestBean = QuestListAllHandler.myQuestBean;
						// Result codes: 0 when the parsed code is 2000, 2 for any other code or a
						// null bean, 1 when no stream came back. Any exception, such as parseInt
						// failing on a non-numeric code, also ends as 2 through the catch.
						if (myQuestBean != null
								&& Integer.parseInt(myQuestBean.getCode()) == 2000) {
							message.what = 0;
						} else {
							message.what = 2;
						}
					} else {
						
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		};
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (thread != null && thread.isAlive()) {
					thread.interrupt();
				}
				switch (msg.what) {
				case 0:
					if (null != QuestListAllHandler.myQuestBean) {
						// The gallery adapter gets the same quest items, so an open gallery stays
						// in step with this list.
						MyTaskAdapter.list = QuestListAllHandler.myQuestBean.getQuestitems();
						adapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
						if (TaskGalleryActivity.historyTaskGalleryActivity != null) {

							TaskGalleryAdapter.list = QuestListAllHandler.myQuestBean.getQuestitems();
							TaskGalleryActivity.historyTaskGalleryActivity.adapter
									.notifyDataSetChanged();
						}
						
					}
					break;
				default:
					// Codes 1 and 2 only stop the refresh indicator and leave the shown list as it
					// was.
					mPullRefreshListView.onRefreshComplete();
					break;
				}
			}
		};
	}
	/**
	 * Returns a new, unstarted thread over the shared runnable and stores it in thread so the
	 * handler can interrupt it; the caller must call start.
	 */
	public Thread getGetDataTask() {
		thread = new Thread(runnable);
		return thread;
	}
}
