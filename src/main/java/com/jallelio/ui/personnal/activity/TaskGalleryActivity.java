/*
 * Shows the quest list shared with MyTaskAdapter in a Gallery, opening at the position passed in
 * the intent. Selecting an item copies its myquest_id, vote_id and quest_type into static fields
 * of TaskGalleryAdapter, and both buttons read those fields. The right button starts a worker
 * thread that calls the remove-quest URL. The Runnable posts a result code to a Handler built in
 * initThread, and the Handler removes the item on success or shows a dialog. initThread must run
 * before any click, because the Runnable and Handler are null until it does.
 */
package com.jallelio.ui.personnal.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.BaseBean;
import com.jallelio.entity.QuestItemBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.ProgrammeGroups.GroupActivity;
import com.jallelio.ui.activity.NewPersonalCenterActivity;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.adapter.MyTaskAdapter;
import com.jallelio.ui.personnal.adapter.TaskGalleryAdapter;
import com.jallelio.ui.personnal.utils.IntentUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;

public class TaskGalleryActivity extends RootActivity {
	// 我的消息广播
    private SyncNowReceiver receiver;
    private String user_id;
	private Thread thread;
    public TaskGalleryAdapter adapter;
	/**
	 * Holds the first live instance: onCreate sets it only when it is null, and onDestroy clears
	 * it only when it still points to this instance, so a second instance never replaces the
	 * first.
	 */
	public static  TaskGalleryActivity historyTaskGalleryActivity = null;
	private Gallery task_gallery;
	private int selectedPosition;
	/**
	 * A copy of selectedPosition taken at click time, so scrolling the gallery while the request
	 * runs doesn't change which index the handler removes.
	 */
	private int removePosition;
	private String channelname;
	private String groupname;
	private DialogUtils dialogUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_task_gallery);
		dialogUtils=new DialogUtils();
		if(historyTaskGalleryActivity == null){
			historyTaskGalleryActivity = this;
		}
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent =getIntent();
		// The position extra arrives as a String; a missing or non-numeric value makes parseInt
		// throw and onCreate fail.
		int poistion =Integer.parseInt(intent.getStringExtra("position")) ;
		user_id=intent.getStringExtra("user_id");
		// A non-empty user_id means another user's quests are shown, so removing and doing tasks
		// are hidden.
		if(null!=user_id&&!"".equals(user_id)){
			findViewById(R.id.ib_right).setVisibility(View.GONE);
			findViewById(R.id.doTask_button).setVisibility(View.GONE);
		}
		adapter=new TaskGalleryAdapter(this);
		// This assigns the same list reference, so removals made here are also seen through
		// MyTaskAdapter.list.
		TaskGalleryAdapter.list=MyTaskAdapter.list;
		task_gallery=(Gallery) findViewById(R.id.task_gallery);
		task_gallery.setAdapter(adapter);
		task_gallery.setSelection(poistion);
		task_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedPosition = position;

				QuestItemBean quest=TaskGalleryAdapter.list.get(position);
				// The server id is stored as a String and parsed here; a non-numeric id throws
				// inside the listener.
				TaskGalleryAdapter.myquest_id=Integer.parseInt(quest.getMyquest_id());
				LogUtlis.i("info", "myquest_id==================>"+TaskGalleryAdapter.myquest_id);
				TaskGalleryAdapter.vote_id= quest.getVote_id();
				TaskGalleryAdapter.quest_type=quest.getQuest_type(); 
				channelname = quest.getChannelname();
				groupname = quest.getGroupname();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Must come before the right button can be clicked, since its click handler passes
		// runnable to a new Thread.
		initThread();

		findViewById(R.id.ib_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtlis.i("info", "position1====================>"+selectedPosition);
				if(TaskGalleryAdapter.list !=null&&TaskGalleryAdapter.list.size()>0){
				// The id is read again at selectedPosition right before the request, so the server call
				// targets the same index that the handler later removes.
				TaskGalleryAdapter.myquest_id=Integer.parseInt(TaskGalleryAdapter.list.get(selectedPosition).getMyquest_id()); 
				removePosition = selectedPosition;
				thread = new Thread(runnable);
				thread.start();
				}
			}
		});
		
		findViewById(R.id.doTask_button).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Routes on the quest_type of the last selected item. Types "1" to "4"
						// open GroupActivity with that item's channel and group names, "5" opens
						// voting, "6" goes to the personal center, and any other value does
						// nothing.
						if (TaskGalleryAdapter.quest_type
								.equals("1")||TaskGalleryAdapter.quest_type
								.equals("2")||TaskGalleryAdapter.quest_type
								.equals("3")||TaskGalleryAdapter.quest_type
								.equals("4")) {
							Intent intent = new Intent(TaskGalleryActivity.this,
									GroupActivity.class);
							intent.putExtra("channelname", channelname);
							intent.putExtra("groupname", groupname);
							startActivity(intent);
						} else if (TaskGalleryAdapter.quest_type
								.equals("5")) {
							// 投票
							Intent intent = new Intent(TaskGalleryActivity.this,
									VoteCheckoneActivity.class);
							intent.putExtra("direction", "2");
							startActivity(intent);
						} else if (TaskGalleryAdapter.quest_type
								.equals("6")) {
							// 跳转到 我的个人中心
							finish();
							// finish() only marks the activity as finishing, so this start call
							// still runs afterwards.
							IntentUtil.classToActivity(TaskGalleryActivity.this,
									NewPersonalCenterActivity.class, -1);
						}
					}
				});
		
		//----------------注册同步广播
		Handler handler =new SyncNowHandler(this,task_gallery);
		// The receiver wraps a SyncNowHandler bound to the gallery; it is only registered between
		// onResume and onPause.
		receiver = new SyncNowReceiver(handler);
	}
		@Override
		protected void onResume() {
			super.onResume();
			// 注册广播，当程序处于前台时才响应推送过来的广播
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
			if (historyTaskGalleryActivity == this) {
				historyTaskGalleryActivity = null;
			}
		}

	private Runnable runnable;
	private Handler handler;

	public void initThread() {
		runnable = new Runnable() {
			
			@Override
			public void run() {
				try {
					// The message is taken first; if parsing leaves baseBean null, what stays 0
					// and the handler's default case ignores it.
					Message message = handler.obtainMessage();
					InputStream input = HttpUtil.getRequest(Constant.QUEST_REMOVEMYQUEST
							+ "?id=" + TaskGalleryAdapter.myquest_id);
					if (input != null) {
						ParseBaseHandler parsebasehandler = new ParseBaseHandler();
						MyParse.SigninBeanParse(input, parsebasehandler);
						BaseBean item = ParseBaseHandler.baseBean;
						if (item != null) {
							// Result mapping: code 2000 gives -1 (remove), any other code gives 2
							// (server error text), and a null stream gives 1 (network error).
							int code = Integer.parseInt(item.getCode());
							LogUtlis.i("info", "QUEST_REMOVEMYQUEST======================>"+code);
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

				}
			}
		};

		// Created on the thread that calls initThread (the UI thread from onCreate), so
		// handleMessage runs there and can touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Dropping the reference lets the next click start a fresh thread; interrupting a
				// thread that already ended has no effect.
				if (thread != null) {
					thread.interrupt();
					thread = null;
				}
				switch (msg.what) {
				case -1:
					LogUtlis.i("info", "size1==============="+TaskGalleryAdapter.list.size());
					// removePosition must still index the same item. An empty list or a stale index
					// throws here.
					TaskGalleryAdapter.list.remove(removePosition);
					adapter.notifyDataSetChanged();					
					// After the last quest is removed, the do-task button is hidden because there
					// is nothing left to act on.
					if(TaskGalleryAdapter.list.size()==0){
						TaskGalleryActivity.this.findViewById(R.id.doTask_button).setVisibility(View.GONE);
					}
					LogUtlis.i("info", "size2==============="+TaskGalleryAdapter.list.size());
					break;
				case 1:
					if (!TaskGalleryActivity.this.isFinishing()) {
						dialogUtils.dialog(TaskGalleryActivity.this, getString(R.string.neterror));
					}
					break;
				case 2:
					if (!TaskGalleryActivity.this.isFinishing()) {
						// Shows the error text from the static bean that the worker's parse just
						// filled.
						dialogUtils.dialog(TaskGalleryActivity.this,
								ParseBaseHandler.baseBean.getError_text());
					}
					break;
				default:
					break;
				}
			}
		};
	}
}
