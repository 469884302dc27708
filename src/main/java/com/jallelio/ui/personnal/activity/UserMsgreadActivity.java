/*
 * Runs a chat with one other user (that_user_id): it loads the conversation with a GET and sends
 * text with a POST, each on a new Thread. Both threads report back through the one Handler built
 * in initThread. The codes are -1 for send success, 1 for a network error, 2 for a send error, 3
 * for a loaded list and 4 for a load error. A load starts in onCreate, on pull-to-refresh and
 * after each successful send. Taps and long presses on the list or the root layout hide the soft
 * keyboard.
 */
package com.jallelio.ui.personnal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.BaseBean;
import com.jallelio.entity.UserMsgreadBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.parse.handler.UserMsgreadHandler;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.adapter.UserMsgreadAdapter;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.ui.view.internal.LoadingLayout;
import com.jallelio.util.DateUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity is the long-click listener of the root layout, so long-pressing empty space hides
 * the keyboard.
 */
public class UserMsgreadActivity extends RootActivity implements View.OnLongClickListener{
	private UserMsgreadAdapter adapter;
	private  PullToRefreshListView mPullRefreshListView;
	private Thread sendMessageThread;
	private Thread getDataThread;
	private String that_user_id;
	private TextView editText_talk;
	// 获取输入法对象
	private InputMethodManager imm;
	private Button send_button;
	// 发送的信息
	private String message = "";
	//获取消息内容体的线程
	private Runnable getDataRunnable;
	private DialogUtils dialogUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature is requested before super.onCreate and setContentView, because
		// features must be set before content is added.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msgread);
		dialogUtils=new DialogUtils();
		//长按根布局时收起键盘
		findViewById(R.id.re_all).setOnLongClickListener(this);
		Intent intent =getIntent();
		that_user_id=intent.getStringExtra("that_user_id");
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mPullRefreshListView=(PullToRefreshListView)findViewById(R.id.user_msgread_list);
		date=new Date();
		String refreshTime=DateUtil.getFullSqlDateString(date);
		//设置刷新时间
		LoadingLayout loadingLayout=mPullRefreshListView.getHeaderLayout();
		if (loadingLayout != null) { 
		TextView textView=(TextView)loadingLayout.findViewById(R.id.time_text);
		textView.setText("时间更新于："+refreshTime);
		}
		adapter=new UserMsgreadAdapter(UserMsgreadActivity.this);
	    ListView actualListView = mPullRefreshListView.getRefreshableView();
	    actualListView.setCacheColorHint(Color.parseColor("#00000000"));//透明
	    actualListView.setCacheColorHint(Color.TRANSPARENT);
	    actualListView.setDivider(null);
	    actualListView.setAdapter(adapter);
	    //长按item时收起键盘
	    actualListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// editText_talk and imm are assigned further down in onCreate; these listeners can
				// only fire after onCreate returns, when both are set.
				editText_talk.clearFocus();
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
				return false;
			}
		});
	    //点击item时收起键盘
	    actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				editText_talk.clearFocus();
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
				
			}
		});
	    //长按ListView时收起键盘
	    actualListView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				editText_talk.clearFocus();
				send_button.requestFocus();
				imm.hideSoftInputFromWindow(send_button.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
	    
	    // Builds getDataRunnable; without this the Thread below would get a null target and its
	    // run would do nothing.
	    initThread();
	    if(getDataThread==null){
	    	getDataThread=new Thread(getDataRunnable);
	    	getDataThread.start();
	    }
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Each pull starts a new load thread; an earlier one that is still running is not
				// stopped here.
				getDataThread=new Thread(getDataRunnable);
		    	getDataThread.start();
			}
		});
		
		mPullRefreshListView.setFocusable(true); 
		mPullRefreshListView.requestFocus();
		mPullRefreshListView.setFocusableInTouchMode(true);
		editText_talk=(TextView)findViewById(R.id.editText_talk);
		send_button=(Button) findViewById(R.id.send_button);
		imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
		 // Giving focus to the send button keeps the text field from taking focus and opening the
		 // keyboard when the screen opens.
		 send_button.requestFocus();
		 send_button.setClickable(true);
		 send_button.setFocusable(true);
		 send_button.setFocusableInTouchMode(true);
		//取消默认唤出的键盘
		imm.hideSoftInputFromWindow(send_button.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		
		
		send_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is captured on the UI thread before the worker starts, so the worker
				// sends exactly what was shown at click time.
				message=editText_talk.getText().toString().trim();
				// Input that is empty after trimming is never sent.
				if("".equals(message)){
					Toast.makeText(UserMsgreadActivity.this, "发送内容不能为空", Toast.LENGTH_LONG).show();
				}else{
					//隐藏键盘
				    editText_talk.clearFocus();
				    imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
				    
				    //启动线程
				    sendMessageThread=new Thread(sendMessageRunnable);
				    sendMessageThread.start();
				}
			}
		});
		//----------------注册同步广播
		Handler handler =new SyncNowHandler(this, mPullRefreshListView);
		// Bound to the list view and registered only while the activity is in the foreground.
		receiver = new SyncNowReceiver(handler);
	}
	private SyncNowReceiver receiver;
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
	/**
	 * Creates the send Runnable, the shared Handler and the load Runnable. Both Runnables call
	 * handler only when they run, so the order in which they are created here doesn't matter.
	 */
	public void initThread(){
		 sendMessageRunnable=new Runnable() {
			
			@Override
			public void run() {
				try {
					Message msg = handler.obtainMessage();
					HashMap<String, String> maps=new HashMap<String, String>();
					maps.put("user_id", that_user_id);
					maps.put("message", message);
					// POST fields are user_id, set to the other user's id, and message; a null
					// stream means the request failed.
					InputStream input = HttpUtil.postRequest(
							Constant.USER_MSGSEND, maps);
					if(null!=input){
						ParseBaseHandler parseBaseHandler =new ParseBaseHandler();
						MyParse.SigninBeanParse(input, parseBaseHandler);
						BaseBean baseBean = ParseBaseHandler.baseBean;
						if(null!=baseBean){							
							int code = Integer.parseInt(baseBean.getCode());
							LogUtlis.i("info", "code======================>"+code);
							if(code==2000){
								msg.what = -1;
							}else{
								msg.what =2;
							}
						}
					}else{
						msg.what =1;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
		};
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any result, whether from a send or a load, interrupts and clears whichever
				// thread references are still alive.
				if(null!=sendMessageThread&&sendMessageThread.isAlive()){
					sendMessageThread.interrupt();
					sendMessageThread=null;
				}
				if(null!=getDataThread&&getDataThread.isAlive()){
					getDataThread.interrupt();
					getDataThread=null;
				}
				switch (msg.what) {
				case -1:
					// 发送成功
					editText_talk.setText("");
									
					// 发送弹框
					if (!UserMsgreadActivity.this.isFinishing()) {
						dialogUtils.dialog(UserMsgreadActivity.this,
								"发布成功!");
					}
					//刷新聊天界面
					getDataThread=new Thread(getDataRunnable);
			    	getDataThread.start();
		
					break;
				case 1:
					if (!UserMsgreadActivity.this.isFinishing()) {
						dialogUtils.dialog(UserMsgreadActivity.this, getString(R.string.neterror));
					}
					mPullRefreshListView.onRefreshComplete();
					break;
				case 2:
					if (!UserMsgreadActivity.this.isFinishing()) {
						dialogUtils.dialog(UserMsgreadActivity.this,
								ParseBaseHandler.baseBean.getError_text());
					}
					break;
					
				case 3:
					//获取到了消息，刷新ListView
					date=new Date();
					String refreshTime=DateUtil.getFullSqlDateString(date);
					//设置刷新时间
					LoadingLayout loadingLayout= mPullRefreshListView.getHeaderLayout();
					if (loadingLayout != null) { 
					TextView textView=(TextView)loadingLayout.findViewById(R.id.time_text);
					textView.setText("时间更新于："+refreshTime);
					}
			    	//设置需要的list
					UserMsgreadAdapter.list=UserMsgreadHandler.userMsgreadBean.getMsgs();
					adapter.notifyDataSetChanged();
					// Every load result (cases 1, 3 and 4) ends the pull-to-refresh state. Cases 1
					// and 4 also show a dialog.
					mPullRefreshListView.onRefreshComplete();
					break;
				case 4:

					if (!UserMsgreadActivity.this.isFinishing()) {
						dialogUtils.dialog(UserMsgreadActivity.this,
								UserMsgreadHandler.userMsgreadBean.getError_text());
					}
					mPullRefreshListView.onRefreshComplete();
					break;
				}
			
			}
			
		};
		
		getDataRunnable=new Runnable() {
			
			@Override
			public void run() {
				try {
					LogUtlis.i("info", "=====线程执行=================");
					// If parsing yields a null bean, msg.what stays 0, no case matches, and the
					// pull-to-refresh state is not ended.
					Message msg = handler.obtainMessage();
					InputStream input = HttpUtil.getRequest(Constant.USER_MSGREAD
							+ "?that_user_id="+that_user_id);
					if(null!=input){
						UserMsgreadHandler userMsgreadHandler=new UserMsgreadHandler();
						MyParse.SigninBeanParse(input, userMsgreadHandler);
						UserMsgreadBean userMsgreadBean=UserMsgreadHandler.userMsgreadBean;
						if(null!=userMsgreadBean){
						    int code=Integer.parseInt(userMsgreadBean.getCode());
						    LogUtlis.i("info", "code======================>"+code);
						    if(code==2000){
						    	msg.what = 3;
						    }else{
						       msg.what = 4;
						    }
						}
					}else{
						msg.what = 1;
					}
					handler.sendMessage(msg);
				}  catch (Exception e) {
					e.printStackTrace();
					// Any exception while loading reports a network error (code 1), which ends the
					// refresh state and shows the error dialog.
					handler.sendEmptyMessage(1);
				}
				
			
			}
		};
	}
	private Runnable sendMessageRunnable;
	private Handler handler;
	private Date date;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On leaving the chat, asks the MyMessageActivity instance held in its static field to
		// restart its letter thread.
		MyMessageActivity.historyMyMessageActivity.startLetterThread();
	}
	@Override
	public boolean onLongClick(View v) {
		editText_talk.clearFocus();
		send_button.requestFocus();
		imm.hideSoftInputFromWindow(send_button.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		return false;
	}
	@Override
	protected void onStop() {
		super.onStop();
		// A dialog still showing when the activity stops is dismissed, so it is not left attached
		// to a screen that is no longer visible.
		if (dialogUtils.dialog!=null&&dialogUtils.dialog.isShowing()) {
			dialogUtils.dialog.dismiss();
		}
	}
	
}
