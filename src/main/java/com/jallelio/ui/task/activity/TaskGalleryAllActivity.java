/*
 * Shows quests one at a time in a gallery and lets the user claim or carry out the selected one.
 * The adapter starts from the static QuestListallAdapter.list, and each selection copies that
 * quest's id, type, group, channel and vote id into fields read later. The button's text serves as
 * the claim state: "领取任务" starts the claim request, and any other text calls GoTask, which opens
 * the screen for the quest type. Both background runnables report to one main-thread handler using
 * codes 0 to 4. After a successful claim the user can reload the list through getTaskRunnable,
 * which also moves the gallery on to the next quest.
 */
package com.jallelio.ui.task.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.BaseBean;
import com.jallelio.entity.MyQuestBean;
import com.jallelio.entity.QuestItemBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.parse.handler.QuestListAllHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.ProgrammeGroups.GroupActivity;
import com.jallelio.ui.activity.NewPersonalCenterActivity;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.more.activity.LoginActivity;
import com.jallelio.ui.personnal.activity.VoteCheckoneActivity;
import com.jallelio.ui.personnal.adapter.TaskGalleryAdapter;
import com.jallelio.ui.personnal.utils.IntentUtil;
import com.jallelio.ui.task.adapter.QuestListallAdapter;
import com.jallelio.ui.task.adapter.TaskGalleryAllAdapter;
import com.jallelio.ui.view.TaskGallery;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;

public class TaskGalleryAllActivity extends RootActivity {
	/**
	 * Set only by the first instance, and cleared in onDestroy only while it still points at this
	 * instance.
	 */
	public static TaskGalleryAllActivity historyTaskGalleryAllActivity = null;
	private DialogUtils dialogUtils;
	public TaskGalleryAllAdapter adapter;
	private TaskGallery task_gallery;
	/**
	 * Current gallery index. It starts from the optional "position" string extra, and parseInt
	 * throws if that extra is not numeric.
	 */
	private int poistion = 0;
	private String quest_id;
	private String quest_type;
	private String groupname;
	private String channelname;
	private String vote_id;
	private Button doTask_button;
	private Thread thread;
	private Handler handler;
	private Runnable runnable;
	private Thread getTaskThread;
	private Runnable getTaskRunnable;
	private SyncNowReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_task_gallery);
		dialogUtils = new DialogUtils();
		if (historyTaskGalleryAllActivity == null) {
			historyTaskGalleryAllActivity = this;
		}
		findViewById(R.id.ib_left).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		if (intent.getStringExtra("position") != null) {
			poistion = Integer.parseInt(intent.getStringExtra("position"));
		}
		adapter = new TaskGalleryAllAdapter(this);
		// The adapter reuses the list object the list screen filled, so that list has to be loaded
		// before this screen opens.
		adapter.list = QuestListallAdapter.list;
		task_gallery = (TaskGallery) findViewById(R.id.task_gallery);
		task_gallery.setAdapter(adapter);
		task_gallery.setSelection(poistion);
		task_gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Fills the selection state that the claim request and GoTask read; quest_id stays
				// null until a selection has fired.
				QuestItemBean bean = adapter.list.get(position);
				poistion = position;
				quest_id = bean.getQuest_id();
				quest_type = bean.getQuest_type();
				groupname = bean.getGroupname();
				channelname = bean.getChannelname();
				vote_id = bean.getVote_id();
				// An isdoing value of "1" marks a quest that is already claimed, so the button
				// offers to complete it instead of claiming it.
				if (bean.getIsdoing().equals("1")) {
					doTask_button.setText("去完成任务");
				}else {
					doTask_button.setText("领取任务");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		initThread();
		findViewById(R.id.ib_right).setVisibility(View.GONE);
		initThread();
		doTask_button = (Button) findViewById(R.id.doTask_button);
		doTask_button.setText("领取任务");
		doTask_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (doTask_button.getText().toString().equals("领取任务")) {
					// A null userInfoSelfBean is treated as a guest, who gets a dialog rather than
					// a claim request.
					if (UserinfoselfHandler.userInfoSelfBean != null) {
						thread = new Thread(runnable);
						thread.start();
					}else {
						dialogUtils.dialog(TaskGalleryAllActivity.this, "游客无法领取任务哦，请先注册一个账号");
					}
				}else {
					GoTask();
				}
			}
		});
		
		// 注册接受同步请求的广播
		Handler syncNowHandler = new SyncNowHandler(this, task_gallery);
		// Uses the same receiver pattern as the list screen and is active only between onResume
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (historyTaskGalleryAllActivity == this) {
			historyTaskGalleryAllActivity = null;
		}
	}
	public void initThread() {
		getTaskRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					LogUtlis.e("task thread", "=====线程执行=================");
					//得到消息对象
					Message message = handler.obtainMessage();
					InputStream in = HttpUtil.getRequest(Constant.QUEST_LISTALL);
					if (in != null) {
						QuestListAllHandler questListAllHandler = new QuestListAllHandler();
						MyParse.SigninBeanParse(in, questListAllHandler);
						MyQuestBean myQuestBean = QuestListAllHandler.myQuestBean;
						if (myQuestBean != null) {
							// Codes: 3 for a refreshed list with code 2000, 4 for any other server
							// code, 1 for no stream or no parsed bean. An exception sends no
							// message, so the screen stays unchanged.
							if (Integer.parseInt(myQuestBean.getCode()) == 2000) {
								message.what = 3;
							}else {
								message.what = 4;
							}
						} else {
							message.what = 1;
						}
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		runnable = new Runnable() {
			
			@Override
			public void run() {
				try {
					//得到消息对象
					Message message = handler.obtainMessage();
					// The claim request sends the selected quest's id as the id query parameter.
					InputStream in = HttpUtil.getRequest(Constant.QUEST_GET + "?id="
							+ quest_id);
					if (in != null) {
						ParseBaseHandler parseBaseHandler = new ParseBaseHandler();
						MyParse.SigninBeanParse(in, parseBaseHandler);
						BaseBean baseBean = ParseBaseHandler.baseBean;
						if (baseBean != null) {
							int code = Integer.parseInt(baseBean.getCode());
							LogUtlis.i("info", "code======================>" + code);
							// 0 means the quest was claimed, 2 means it was refused with the
							// server's error text, and 1 means no response. An exception is
							// swallowed and nothing is shown.
							if (code == 2000) {
								message.what = 0;
							} else {
								message.what = 2;
							}
						} else {
							message.what = 1;
						}
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {

				}
			}
		};
		handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				// Only the claim thread is checked here; getTaskThread is left running.
				if (thread != null && thread.isAlive()) {
					thread.interrupt();
				}
				switch (msg.what) {
				// After a successful claim, a non-cancelable dialog makes the user choose: do the
				// quest now, or fetch the refreshed list.
				case 0:
					final View dialogView = LayoutInflater.from(TaskGalleryAllActivity.this).inflate(R.layout.task_complete_dialog, null);
					final Dialog dialog = new Dialog(TaskGalleryAllActivity.this, R.style.task_dialog);
					dialog.setContentView(dialogView);
					dialog.setCancelable(false);
					LayoutParams lp = dialog.getWindow().getAttributes();
					lp.alpha = 0.8f;
					dialog.getWindow().setAttributes(lp);
					dialog.show();
					dialogView.findViewById(R.id.bt_task_complete).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							GoTask();
						}
					});
					dialogView.findViewById(R.id.bt_task_get).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if (getTaskThread != null) {
								getTaskThread = null;
							}
							getTaskThread = new Thread(getTaskRunnable);
							getTaskThread.start();
							
						}
					});
					doTask_button.setText("去完成任务");
					break;
				case 2://领取任务失败
					final View loginDialogView = LayoutInflater.from(TaskGalleryAllActivity.this).inflate(R.layout.task_login_dialog, null);
					Button bt_cancel = (Button) loginDialogView.findViewById(R.id.bt_cancel);
					Button bt_login = (Button) loginDialogView.findViewById(R.id.bt_login);
					TextView tv_content = (TextView) loginDialogView.findViewById(R.id.tv_task_dialog);
					// Only this exact login-required error text keeps the login button; for any
					// other error the dialog shows just one confirm button.
					if (!"登录后才能领取任务哦".equals(ParseBaseHandler.baseBean.getError_text())) {
						bt_cancel.setText("确认");
						bt_login.setVisibility(View.GONE);
					}
					final Dialog loginDialog = new Dialog(TaskGalleryAllActivity.this, R.style.task_dialog);
					loginDialog.setContentView(loginDialogView);
					loginDialog.setCanceledOnTouchOutside(false);
					LayoutParams loginDialogParams = loginDialog.getWindow().getAttributes();
					loginDialogParams.alpha = 0.8f;
					loginDialog.getWindow().setAttributes(loginDialogParams);
					loginDialog.show();
					if (ParseBaseHandler.baseBean != null && ParseBaseHandler.baseBean.getError_text() != null) {
						tv_content.setText(ParseBaseHandler.baseBean.getError_text());
					}
					bt_cancel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							loginDialog.dismiss();
						}
					});
					bt_login.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A flag of -1 makes IntentUtil add FLAG_ACTIVITY_CLEAR_TOP.
							IntentUtil.classToActivity(TaskGalleryAllActivity.this,
									LoginActivity.class, -1);
							loginDialog.dismiss();
							overridePendingTransition(R.anim.push_up_in,
									R.anim.no_anim);
						}
					});
					break;
				case 1:
					break;
				case 3:
					// Moves on to the next quest. For example, with 5 quests and poistion 2 it
					// selects index 3. At the last index, 4, it stays put and switches the button
					// to "去完成任务", because that quest has just been claimed.
					if (QuestListAllHandler.myQuestBean.getQuestitems() != null) {
						adapter.list = QuestListAllHandler.myQuestBean.getQuestitems();
						adapter.notifyDataSetChanged();
						if (poistion+1 < QuestListallAdapter.list.size()) {
							task_gallery.setSelection(poistion+1);
						}else {
							task_gallery.setSelection(poistion);
							doTask_button.setText("去完成任务");
						}
					}
					
					break;
				case 4:
					//刷新任务列表失败
					if (!isFinishing()) {
						dialogUtils.dialog(TaskGalleryAllActivity.this, QuestListAllHandler.myQuestBean.getError_text());
					}
					break;
				}
			}
		};
	}
	
	/**
	 * Types 1 to 4 open the group screen with the group and channel names. Type 5 opens the vote
	 * screen, and type 6 closes this screen and opens the personal center. Any other type only
	 * sets VoteCheckoneActivity.type, which is set to 1 for every type.
	 */
	private void GoTask() {
		VoteCheckoneActivity.type = 1;
		if (quest_type.equals("1") || quest_type.equals("2") || quest_type.equals("3") || quest_type.equals("4")) {
			Intent intent = new Intent(TaskGalleryAllActivity.this, GroupActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("groupname", groupname);
			intent.putExtra("channelname", channelname);
			startActivity(intent);
		}else if (quest_type.equals("5")) {
			// The vote id goes to the vote screen through this static field; only the direction
			// travels as an extra.
			TaskGalleryAdapter.vote_id = vote_id;
			Intent intent = new Intent(TaskGalleryAllActivity.this,VoteCheckoneActivity.class);
			intent.putExtra("direction", "1");
			startActivity(intent);
		}else if(quest_type.equals("6")){//转发
			finish();
			IntentUtil.classToActivity(TaskGalleryAllActivity.this, NewPersonalCenterActivity.class, -1);
		}
	}
}
