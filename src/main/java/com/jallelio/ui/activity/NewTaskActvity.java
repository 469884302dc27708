/*
 * Shows the full quest list in a pull-to-refresh list. One shared Runnable fetches and parses the
 * list on a worker thread and posts a result code to a main-thread Handler. The Handler then
 * updates the header time and the adapter's static list, or shows an error dialog. The fetch runs
 * from onStart and on every pull. Both the Runnable and the Handler are built in initThread, so it
 * must run before onStart or any refresh. Back opens a confirm dialog that closes this screen and
 * the root activity.
 */
package com.jallelio.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.MyQuestBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.QuestListAllHandler;
import com.jallelio.ui.task.adapter.QuestListallAdapter;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.ui.view.internal.LoadingLayout;
import com.jallelio.util.DateUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.Date;

/**
 * 普通任务列表
 */
public class NewTaskActvity extends RootActivity {
	private PullToRefreshListView mPullRefreshListView;
	private DialogUtils dialogUtils;
	private QuestListallAdapter adapter;
	private Date date;
	/**
	 * Static reference set only while it is still null, so it keeps pointing at the first instance
	 * created.
	 */
	public static NewTaskActvity historyTaskActivity;
	/**
	 * Worker started from onStart; handleMessage interrupts it if it is still alive and then drops
	 * the reference.
	 */
	private Thread getTaskThread;
	private Runnable runnable;
	private Handler handler;
	/**
	 * Worker started by pull-to-refresh, kept apart from getTaskThread, so handleMessage never
	 * interrupts it.
	 */
	private Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newtask);
		dialogUtils = new DialogUtils();
		if (historyTaskActivity == null) {
			historyTaskActivity = this;
		}
		// initThread comes first because init's refresh listener and onStart's startThread both
		// use the runnable and handler it creates.
		initThread();
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("new task onstart------", "++++++++");
		// onStart runs on every return to the foreground, so the list is fetched again each time,
		// not only on creation.
		startThread();
	}

	private void init() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		adapter = new QuestListallAdapter(this);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(adapter);
		// The header shows the creation time until a successful fetch replaces it in
		// handleMessage.
		date = new Date();
		String refreshTime = DateUtil.getFullSqlDateString(date);
		LoadingLayout loadingLayout = mPullRefreshListView.getHeaderLayout();
		if (loadingLayout != null) {
			TextView textView = (TextView) loadingLayout.findViewById(R.id.time_text);
			textView.setText("时间更新于：" + refreshTime);
		}
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Whatever the state, the old reference is dropped and a new Thread is started, so
				// every pull launches its own fetch.
				if (thread != null) {
					thread = null;
				}
				if (thread == null) {
					thread = new Thread(runnable);
					thread.start();
				}
			}
		});
	}

	public void startThread() {
		Log.e("new task activity -->", "++++++");
		// If initThread has not run yet, nothing is fetched.
		if (runnable != null) {
			getTaskThread = new Thread(runnable);
			getTaskThread.start();
		}
	}

	public void initThread() {
		runnable = new Runnable() {
			// Worker-thread fetch. Posts -1 for server code 2000, 2 for any other code and 1 when
			// no response arrives. A null bean leaves what at 0, which handleMessage ignores, and
			// a non-numeric code or any other failure posts 1.
			public void run() {
				try {
					LogUtlis.e("task thread", "=====线程执行=================");
					// The Message is taken from the field handler before the local
					// QuestListAllHandler shadows that name; the sendMessage below sits outside
					// that block, so it also reaches the field.
					Message message = handler.obtainMessage();
					InputStream inputStream = HttpUtil.getRequest(Constant.QUEST_LISTALL);
					if (inputStream != null) {
						QuestListAllHandler handler = new QuestListAllHandler();
						MyParse.SigninBeanParse(inputStream, handler);
						// The result lives in a static field of QuestListAllHandler, and
						// handleMessage reads that same field again later instead of receiving the
						// bean in the message.
						MyQuestBean questBean = QuestListAllHandler.myQuestBean;
						if (questBean != null) {
							int code = Integer.parseInt(questBean.getCode());
							if (code == 2000) {
								message.what = -1;
							} else {
								message.what = 2;
							}
						}
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		};
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Stops the onStart worker if it is still running and clears the field;
				// pull-to-refresh workers are left alone.
				if (getTaskThread != null && getTaskThread.isAlive()) {
					getTaskThread.interrupt();
					getTaskThread = null;
				}
				switch (msg.what) {
				case -1:
					// If the static bean is null here, onRefreshComplete is skipped along with the
					// update.
					if (QuestListAllHandler.myQuestBean != null) {
						date = new Date();
						String refreshTime = DateUtil.getFullSqlDateString(date);
						LoadingLayout loadingLayout = mPullRefreshListView.getHeaderLayout();
						if (loadingLayout != null) {
							TextView textView = (TextView) loadingLayout.findViewById(R.id.time_text);
							textView.setText("时间更新于：" + refreshTime);
						}
						// The adapter reads from its static list field, so the new items are
						// placed there before notifyDataSetChanged.
						QuestListallAdapter.list = QuestListAllHandler.myQuestBean.getQuestitems();
						adapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
					}
					break;
				case 1:
					// The dialog is skipped on a finishing activity, but the refresh is still
					// completed.
					if (!isFinishing()) {
						dialogUtils.dialog(NewTaskActvity.this, getString(R.string.neterror));
					}
					mPullRefreshListView.onRefreshComplete();
					break;
				case 2:
					if (!isFinishing()) {
						// The error text comes from the same static bean whose non-2000 code
						// produced this case.
						dialogUtils.dialog(NewTaskActvity.this, QuestListAllHandler.myQuestBean.getError_text());
					}
					mPullRefreshListView.onRefreshComplete();
					break;
				}
			}
		};
	}

	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtlis.e("info", "======>OnKeyDown");
			// Back never closes the screen directly; only the dialog's confirm button finishes it.
			dialog();
			return true;
		}
		// Only back is consumed; other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出时的提示框
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				NewTaskActvity.this.finish();
				// Confirm also finishes the activity held in RootActivity.historyRootActivity, so
				// both screens close together.
				RootActivity.historyRootActivity.finish();
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();

	}
}
