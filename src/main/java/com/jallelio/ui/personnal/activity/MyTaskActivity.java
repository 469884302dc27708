/*
 * Shows a pull-to-refresh list of tasks. The tasks belong either to the user id passed in the
 * launching intent or, when none is given, to the logged-in user held by UserinfoselfHandler.
 * onStart and each pull start a worker thread running the runnable built in initThread. That
 * thread requests the list, parses it with MyQuestHandler and posts a code to the handler: -1 for
 * success, 1 for no stream or any exception, 2 for any other server code. The handler runs on the
 * main thread and fills this adapter, and the gallery adapter when present, from the static
 * MyQuestHandler.myQuestBean. A sync broadcast receiver is registered only while the activity is
 * resumed.
 */
package com.jallelio.ui.personnal.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.MyQuestBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.MyQuestHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.adapter.MyTaskAdapter;
import com.jallelio.ui.personnal.adapter.TaskGalleryAdapter;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.ui.view.internal.LoadingLayout;
import com.jallelio.util.DateUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.Date;

public class MyTaskActivity extends RootActivity {
	
	private DialogUtils dialogUtils;
	private SyncNowReceiver receiver;
	 
	private Date date;

	 /**
	  * Points at the first live instance so other screens can reach it; it is set only when empty
	  * and cleared only by that same instance in onDestroy.
	  */
	 public static MyTaskActivity historyMyTaskActivity;

	 private MyTaskAdapter adapter;
     private PullToRefreshListView mPullRefreshListView;
     
	 private String user_id;
     
	 /** 用于线程异步处理 */
	 private Handler handler;
	 /** 线程 */
	 private Thread thread;
	 private Runnable runnable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_my_task);
		dialogUtils = new DialogUtils();
		
		// A second instance created while the first is alive does not replace the stored
		// reference.
		if(historyMyTaskActivity==null) {
			historyMyTaskActivity = this;
		}
		
		user_id = getIntent().getStringExtra("user_id");
		
		// A non-empty user_id means another user's tasks are shown, so the title changes and the
		// adapter is given that id.
		if(user_id!=null && !"".equals(user_id)) {
			TextView tv_title=(TextView) findViewById(R.id.tv_title);
			tv_title.setText("TA"+"的任务");
		}
		View ib_left=findViewById(R.id.ib_left);
		
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim,R.anim.push_up_out);
			}
		});
		//该列表有四个步骤，1、获取更新实体对象 2、获取更新视图主体，3、设置更新时间 4、设置更新监听器
				//获取更新视图主体
				mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
				 // 更新时间
				 date = new Date();
				 String fullSqlDateString = DateUtil.getFullSqlDateString(date);
				 LoadingLayout headerLayout = mPullRefreshListView.getHeaderLayout();
				if(headerLayout!=null){
				 TextView time_text =  (TextView) headerLayout.findViewById(R.id.time_text);
				 time_text.setText("时间更新于："+fullSqlDateString);
				}

		         adapter = new MyTaskAdapter(this);
		        if(user_id!=null && !"".equals(user_id)) {
		        	adapter.setUser_id(user_id);
		        }

		         ListView actualListView = mPullRefreshListView.getRefreshableView();

		         actualListView.setAdapter(adapter);
		         
		         // Must run before onStart starts a thread, because the runnable and handler
		         // fields are null until here and a thread built on a null runnable does nothing.
		         initThread();

		         // 设置更新监听器
		         mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

		             @Override
		             public void onRefresh() {
						// 判断线程是否已经执行完毕
						if (thread != null) {
							// 丢弃旧的线程引用
							thread = null;
						}
						// The reference was just dropped, so this is always true and every pull
						// starts a new thread even if an earlier one is still running.
						if (thread == null) {
							thread = new Thread(runnable);
							thread.start();
						}
		             }
		         });
		 //广播接收者
	        Handler syncNowHandler = new SyncNowHandler(this, mPullRefreshListView);
	        // Built once here; onResume registers it and onPause unregisters it, so it only
	        // receives while the activity is in the foreground.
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
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(historyMyTaskActivity==this) {
			historyMyTaskActivity = null;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
			// 启动线程来执行任务
			if (thread == null) {
				// Starts a load only when no thread is held; the handler clears the field after
				// each result, so coming back to the screen reloads once the previous load has
				// reported.
				thread = new Thread(runnable);
				thread.start();
			}
		}

	/** 初始化线程任务 */
	public void initThread() {
		// 创建线程,则在该线程中执行联网，获取数据
		runnable = new Runnable() {
			public void run() {
				try {
					LogUtlis.i("info", "=====线程执行=================");
				/* 创建一个消息对象 */
					Message message = handler.obtainMessage();
					InputStream inputStream = null;
				/* 联网后拿到的数据流对象 */
				
				if(user_id!=null && !"".equals(user_id)) {
					/* 请求指定用户的任务列表 */
					inputStream = HttpUtil.getRequest(Constant.QUEST_LISTMYQUEST+"?user_id="+user_id);
				} else {
					/* 请求当前登录用户的任务列表 */
					inputStream = HttpUtil.getRequest(Constant.QUEST_LISTMYQUEST+"?user_id="+UserinfoselfHandler.userInfoSelfBean.getUser_id());
				}
				
				//拿到inputstream,根据这个数据流对象进行解析
				if (inputStream != null) {
					// If parsing yields no bean, message.what keeps its initial 0, which
					// handleMessage leaves to its default branch.
					MyQuestHandler myQuestHandler = new MyQuestHandler();
					
									MyParse.SigninBeanParse(inputStream, myQuestHandler);
									final MyQuestBean myQuestBean = myQuestHandler.myQuestBean;
									// 判断更新信息
									if (myQuestBean != null) {

										// 获取code
										String code = myQuestBean.getCode();
										// 转换为Integer类型
										int returnCode = Integer.parseInt(code);
										LogUtlis.i("info",
												"code======================>"+ returnCode);
										// 根据状态码执行操作
										switch (returnCode) {
										// Code "2000" maps to -1; any other number, for example
										// "4001", maps to 2 and the bean's error text is shown. A
										// code that is not a number makes parseInt throw, which
										// ends in the catch as what 1.
										case 2000:
											message.what = -1;
											break;
										default:
											message.what = 2;
										}
									}
								} else {
									// 网络异常
									message.what = 1;
								}
							// 发送消息
							handler.sendMessage(message);
						} catch (Exception e) {
							// Any exception, including one from a missing logged-in user bean, is
							// reported the same way as a failed connection.
							handler.sendEmptyMessage(1);
						}
					}
				};
				/** 初始化handler用于联网后到的信息匹配 */
				handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
				super.handleMessage(msg);
						// Clearing the field lets the next onStart or pull start a new thread;
						// interrupting a thread that has already finished has no effect.
						if (thread != null) {
							thread.interrupt();
							thread = null;
						}
						/* 更新msg返回的信息 */
				switch (msg.what) {
						case -1:
							if (MyQuestHandler.myQuestBean != null) {
								date = new Date();
								String fullSqlDateString = DateUtil.getFullSqlDateString(date);
								LoadingLayout headerLayout = mPullRefreshListView.getHeaderLayout();
								if(headerLayout!=null){
								 TextView time_text =  (TextView) headerLayout.findViewById(R.id.time_text);
								 time_text.setText("时间更新于："+fullSqlDateString);
								}
								adapter.list = MyQuestHandler.myQuestBean.getQuestitems();
								adapter.notifyDataSetChanged();
								mPullRefreshListView.onRefreshComplete();
								 // When the gallery screen exists, its static list gets the same
								 // items, so both screens show the same tasks.
								 if(TaskGalleryActivity.historyTaskGalleryActivity!=null){
							         	TaskGalleryAdapter.list = MyQuestHandler.myQuestBean.getQuestitems();
										TaskGalleryActivity.historyTaskGalleryActivity.adapter.notifyDataSetChanged();
								 }
							}
							break;
						/* 网络异常 */
						case 1:
							// Skips the dialog when the activity is closing, but still stops the
							// refresh indicator below.
							if(isFinishing()==false) {
								dialogUtils.dialog(MyTaskActivity.this,getString(R.string.neterror));
							}
							mPullRefreshListView.onRefreshComplete();
							break;
						case 2:
							if(isFinishing()==false) {
						    	dialogUtils.dialog(MyTaskActivity.this,MyQuestHandler.myQuestBean.getError_text());
							}
							mPullRefreshListView.onRefreshComplete();
							break;
						default:
							break;
					}
				}
			};
		}

	/**
	 * Replaces the held thread with a new, unstarted one; the caller must call start().
	 */
	public Thread getGetDataTask() {
		thread = new Thread(runnable);
		return thread;
	}
}
