/*
 * Shows the logged-in user's appointment list in a pull-to-refresh list. onCreate builds the views
 * and calls initThread, which creates the shared runnable and a handler bound to the main thread.
 * It then starts a worker, and each pull starts another on the same runnable. The worker fetches
 * and parses the list and posts a result code. The handler shows a dialog or copies the parsed
 * list into the adapter's static list, then always ends the refresh. initThread must run before
 * any thread starts, because the runnable and handler are only assigned there.
 */
package com.jallelio.ui.personnal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.YuyueListBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.parse.handler.YuyueListHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.adapter.MyAppointmentAdapter;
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
 * 
 * 我的预约
 *
 */
public class MyAppointmentActivity extends RootActivity {
	/**
	 * Static, so it outlives this instance. Only the first instance created while it is null sets
	 * it, and later instances leave it as is.
	 */
	public static MyAppointmentActivity historyMyAppointmentActivity;
	
	private PullToRefreshListView mPullRefreshListView;
	private Date date;
	public static MyAppointmentAdapter adapter;
	
	private DialogUtils dialogUtils;
	private Handler handler;
	public Thread thread;
	public Runnable runnable;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_fans);
		dialogUtils = new DialogUtils();
		if (historyMyAppointmentActivity == null) {
			historyMyAppointmentActivity = this;
		}
		
		((TextView) findViewById(R.id.tv_title)).setText("我的预约");
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.push_up_out);
			}
		});
		mPullRefreshListView= (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		date=new Date();
		String refreshTime=DateUtil.getFullSqlDateString(date);
		// The header can be absent, so it is null-checked; its label records when the list was
		// last loaded.
		LoadingLayout startLabels= mPullRefreshListView.getHeaderLayout();
		if (startLabels!=null) {
			TextView time_text=(TextView) startLabels.findViewById(R.id.time_text);
			time_text.setText("时间更新于："+refreshTime);
		}
		adapter = new MyAppointmentAdapter(this);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(adapter);
		//初始化线程对象
		initThread();
		// On a fresh instance the thread is still null here, so the first load starts from
		// onCreate.
		if (thread == null) {
			thread = new Thread(runnable);
			thread.start();
		}
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Together these checks always leave a new, started thread in the field; the
				// earlier reference is simply dropped.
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
	
	/**
	 * Returns a new, unstarted thread over the current runnable; the caller has to start it.
	 */
	public Thread getThread(){
		return new Thread(runnable);
	}
	
	/**
	 * 
	 *类方法描述：初始化线程对象
	 */
	public void initThread(){
		runnable = new Runnable() {
			@Override
			public void run() {
				try {
					LogUtlis.i("info", "=====线程执行=================");
					// Taken from the Handler field, so the result is delivered on the main thread.
					// Its what starts at 0 and stays 0 when the parsed bean is null.
					Message message = handler.obtainMessage();
					InputStream isStream = HttpUtil.getRequest(Constant.YUYUE_LIST+"?user_id="+UserinfoselfHandler.userInfoSelfBean.getUser_id());
					if(isStream!=null){
					    // This local shadows the Handler field only inside the if block, so the
					    // sendMessage call below still goes to the field.
					    YuyueListHandler handler=new YuyueListHandler();
						MyParse.SigninBeanParse(isStream, handler);
						YuyueListBean baseBean=YuyueListHandler.yuyueListBean;
						if (baseBean!=null) {
							// A non-numeric code throws here, and the catch below sends what 0,
							// which only ends the refresh.
							int code=Integer.parseInt(baseBean.getCode());
							LogUtlis.i("info", "code======================>"+code);
							// For example, a code of "2000" parses to 2000 and gives what -1,
							// while "2001" gives 2.
							if (code==2000) {
								message.what =-1;
							}else {
								message.what =2;
							}
						}
					}else{
						message.what =1;
					}
					handler.sendMessage(message);
				} catch (Exception exception) {
					 exception.printStackTrace();
					 handler.sendEmptyMessage(0);
				}
				
			}
		};
		
		//2、初始化handler
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
					
					// Clears the worker reference once its result arrives. The interrupt only
					// reaches a worker that has not yet returned from run after posting.
					if (thread!=null&&thread.isAlive()) {
						thread.interrupt();
						thread=null;
					}
					// -1: success, 1: network error, 2: server error
					switch (msg.what) {
					case 2:
						if (!MyAppointmentActivity.this.isFinishing()) {
							dialogUtils.dialog(MyAppointmentActivity.this, YuyueListHandler.yuyueListBean.getError_text());
						}
						break;
					case 1:
						if (!MyAppointmentActivity.this.isFinishing()) {
							dialogUtils.dialog(MyAppointmentActivity.this, getString(R.string.neterror));
						}
						break;
					case -1:
						if (YuyueListHandler.yuyueListBean!=null) {
							//时间更新于
							date=new Date();
							String refreshTime=DateUtil.getFullSqlDateString(date);
							LoadingLayout startLabels= mPullRefreshListView.getHeaderLayout();
							if (startLabels!=null) {
								TextView time_text=(TextView) startLabels.findViewById(R.id.time_text);
								time_text.setText("时间更新于："+refreshTime);
							}
							
							// Replaces the static list shared by every MyAppointmentAdapter with
							// the parsed list; notifyDataSetChanged then redraws from it.
							MyAppointmentAdapter.list = YuyueListHandler.yuyueListBean.getYuyues();
							adapter.notifyDataSetChanged();
						}
						break;

					default:
						break;
					}
					// Reached for every message code, including 0 and unknown ones, so the refresh
					// state always ends.
					mPullRefreshListView.onRefreshComplete();
				}
		};
	}
}
