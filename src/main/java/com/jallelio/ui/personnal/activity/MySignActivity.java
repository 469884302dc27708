/*
 * Lists a user's check-ins in a pull-to-refresh list. A single Runnable fetches the list for the
 * user_id from the intent, or for the user held in UserinfoselfHandler.userInfoSelfBean when that
 * extra is null or empty, and reports a code in Message.what to a Handler. On success the Handler
 * puts the parsed check-ins into the static MySignAdapter.list, which MySignDetailActivity also
 * reads. The thread field is the busy marker, and the Handler clears it whenever any result
 * arrives.
 */
package com.jallelio.ui.personnal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.CheckinBean;
import com.jallelio.entity.UserCheckinListBean;
import com.jallelio.entity.UserInfoSelfBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.UserCheckinListHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.adapter.MySignAdapter;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.ui.view.internal.LoadingLayout;
import com.jallelio.util.DateUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的签到
 */

public class MySignActivity extends RootActivity {
	private PullToRefreshListView mPullRefreshListView;
	private Runnable runnable;
	private Thread thread;
	private DialogUtils dialogUtils;
	private Date date;
	String user_id;
	private MySignAdapter adapter;
	private Handler handler;

	ArrayList<CheckinBean> list = new ArrayList<CheckinBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before setContentView, as requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_sign);
		dialogUtils = new DialogUtils();
		user_id = getIntent().getStringExtra("user_id");
		// The title is set only when Constant.userinfos already holds an entry for this id;
		// otherwise the layout's own title stays.
		UserInfoSelfBean userinfoselfbean = Constant.userinfos.get(user_id);
		if (userinfoselfbean != null) {
			TextView tv_title = (TextView) findViewById(R.id.tv_title);
			tv_title.setText(userinfoselfbean.getUser_fullname() + "的签到");
		}
		findViewById(R.id.ib_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		adapter = new MySignAdapter(this);
		ListView mListView = mPullRefreshListView
				.getRefreshableView();
		mListView.setAdapter(adapter);
		// 更新时间
		date = new Date();
		String refreshTime = DateUtil.getFullSqlDateString(date);
		LoadingLayout layout = mPullRefreshListView.getHeaderLayout();
		if (layout != null) {
			TextView time_text = (TextView) layout.findViewById(R.id.time_text);
			time_text.setText("时间更新于：" + refreshTime);
		}
		// This listener only fires on a later pull, by which point initThread below has set
		// runnable and handler.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					public void onRefresh() {
						// 重新刷新消息
						if (thread != null) {
							thread = null;
						}
						if (thread == null) {
							thread = new Thread(runnable);
							thread.start();
						}

					}
				});
		// Has to run before the first start below, since runnable and handler stay null until it
		// does.
		initThread();
		if (thread == null) {
			thread = new Thread(runnable);
			thread.start();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 初始化线程和handle
	 */
	public void initThread() {

		runnable = new Runnable() {
			@Override
			public void run() {
				try {
					LogUtlis.i("info", "=====线程执行=================");
					InputStream inputStream = null;
					// A null or empty extra falls back to the id of the user held in
					// UserinfoselfHandler.userInfoSelfBean.
					if (user_id == null || "".equals(user_id)) {
						inputStream = HttpUtil.getRequest(Constant.USER_checkinlist_URL
								+ "?user_id="
								+ UserinfoselfHandler.userInfoSelfBean
										.getUser_id());
					} else {
						inputStream = HttpUtil.getRequest(Constant.USER_checkinlist_URL
								+ "?user_id=" + user_id);
					}
					LogUtlis.i("info", "inputStream=============>"
							+ inputStream);
					Message message = handler.obtainMessage();
					if (inputStream != null) {
						UserCheckinListHandler userCheckinlistHandler = new UserCheckinListHandler();
						MyParse.SigninBeanParse(inputStream,
								userCheckinlistHandler);
						UserCheckinListBean baseBean = UserCheckinListHandler.userCheckinListBean;
						if (baseBean != null) {
							// A code of 2000 maps to -1 and any other code to 2; a null bean
							// leaves what at 0, which the switch ignores.
							int code = Integer.parseInt(baseBean.getCode());
							LogUtlis.i("info",
									"code======================>" + code);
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
				// Clearing the reference on any result lets the next pull or launch start a new
				// thread.
				if (thread != null) {
					thread.interrupt();
					thread = null;
					LogUtlis.i("info", "thread1====================》"
							+ thread);
				}
				LogUtlis.i("info", "what=============>" + msg.what);
				switch (msg.what) {
				case -1:
					// Replaces the static MySignAdapter.list with the parsed check-ins and
					// restamps the header time before the list redraws.
					if (UserCheckinListHandler.userCheckinListBean != null) {
						// 更新时间
						date = new Date();
						String refreshTime = DateUtil.getFullSqlDateString(date);
						LoadingLayout layout = mPullRefreshListView
								.getHeaderLayout();
						if (layout != null) {
							TextView time_text = (TextView) layout
									.findViewById(R.id.time_text);
							time_text.setText("时间更新于：" + refreshTime);
						}
						MySignAdapter.list = UserCheckinListHandler.userCheckinListBean
								.getCheckins();
						adapter.notifyDataSetChanged();
						mPullRefreshListView.onRefreshComplete();
					}
					break;
				case 1:
					if (!MySignActivity.this.isFinishing()) {
						dialogUtils.dialog(MySignActivity.this,
								getString(R.string.neterror));
					}
					mPullRefreshListView.onRefreshComplete();
					break;
				case 2:
					if (!MySignActivity.this.isFinishing()) {
						// Shows the error text from the static bean that the worker's parse
						// filled.
						dialogUtils.dialog(
								MySignActivity.this,
								UserCheckinListHandler.userCheckinListBean
										.getError_text());
					}
					mPullRefreshListView.onRefreshComplete();
					break;
				}
			}
		};
	}
}
