/*
 * Shows a post followed by its comments in a pull-to-refresh list and lets the user send a new
 * comment. GetDataTask does the loading and runs on every onStart, every pull and after each
 * successful send. It parses into the static PostReadHandler.postBean, then onPostExecute rebuilds
 * the static PostReadAdapter.list with the post as its first row. Sending runs sendMessageRunnable
 * on a fresh thread, which posts -1 (success), 1 (no stream or exception) or 2 (server error code)
 * to the handler made in initThread. onStop asks the recorded MyMessageActivity instance to
 * restart its comment or reply thread, depending on the title.
 */
package com.jallelio.ui.personnal.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.BaseBean;
import com.jallelio.entity.CommentBean;
import com.jallelio.entity.PostBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.parse.handler.PostReadHandler;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.adapter.PostReadAdapter;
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
import java.util.HashMap;

public class PostReadActivity extends RootActivity {

	// 下拉列表
	private PullToRefreshListView mPullRefreshListView;
	// 适配器
	private PostReadAdapter adapter;
	// 时间
	private Date date;

	private EditText editText_talk;
	private Button send_button;
	/**
	 * message holds the trimmed text from the input box, and sendMessageRunnable reads it when it
	 * runs; title also decides which thread onStop restarts.
	 */
	private String post_id, message, title;

	private DialogUtils dialogUtils;
	private SyncNowReceiver receiver;

	/** 用于线程异步处理 */
	private Handler handler;
	private Thread sendMessageThread;
	private Runnable sendMessageRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_msgread);
		dialogUtils = new DialogUtils();

		TextView tv_title = (TextView) findViewById(R.id.tv_title);

		Intent intent = getIntent();
		post_id = intent.getStringExtra("post_id");
		title = intent.getStringExtra("title");

		tv_title.setText(title);

		ImageButton ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		// 该列表有四个步骤，1、获取更新实体对象 2、获取更新视图主体，3、设置更新时间 4、设置更新监听器
		// 获取更新视图主体
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.user_msgread_list);
		// 更新时间
		date = new Date();
		String fullSqlDateString = DateUtil.getFullSqlDateString(date);
		LoadingLayout headerLayout = mPullRefreshListView.getHeaderLayout();
		if (headerLayout != null) {
			TextView time_text = (TextView) headerLayout
					.findViewById(R.id.time_text);
			time_text.setText("时间更新于：" + fullSqlDateString);
		}

		adapter = new PostReadAdapter(this);

		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setDivider(null);
		actualListView.setAdapter(adapter);

		// 设置更新监听器
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						new GetDataTask().execute();
					}
				});
		initThread();

		// Captured by the send button listener below, which hides the keyboard again before
		// sending.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 回收键盘
		ib_left.setFocusable(true);
		ib_left.setFocusableInTouchMode(true);
		ib_left.setClickable(true);
		ib_left.setFocusableInTouchMode(true);
		imm.hideSoftInputFromWindow(ib_left.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		// 系统底部消息界面
		editText_talk = (EditText) findViewById(R.id.editText_talk);
		send_button = (Button) findViewById(R.id.send_button);
		send_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				message = editText_talk.getText().toString().trim();

				// The text is trimmed first, so input of only spaces, such as "   ", becomes ""
				// and is refused with a toast.
				if ("".equals(message)) {
					Toast.makeText(PostReadActivity.this, "发送内容不能为空", Toast.LENGTH_LONG).show();
				} else {
					LogUtlis.i("info", "message==============>" + message);

					// 回收键盘
					send_button.setFocusable(true);
					send_button.setFocusableInTouchMode(true);
					send_button.setClickable(true);
					imm.hideSoftInputFromWindow(send_button.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					// Each tap starts its own thread, which reads the post_id and message fields
					// when it runs.
					sendMessageThread = new Thread(sendMessageRunnable);
					sendMessageThread.start();

				}
			}
		});

		// 广播接收者
		Handler syncNowHandler = new SyncNowHandler(this, mPullRefreshListView);
		receiver = new SyncNowReceiver(syncNowHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(receiver, new IntentFilter(
				"com.jalvaro.receiver.syncnow"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads the post and comments every time the activity becomes visible, including after
		// returning from another screen.
		new GetDataTask().execute();
	}

	/** 初始化线程任务 */
	public void initThread() {

		// 发送信息
		sendMessageRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> map = new HashMap<String, String>();

					map.put("post_id", post_id);
					map.put("message", message);
					// Declared after the map is filled: from here on, message names this local
					// Message and hides the String field read on the line above.
					Message message = handler.obtainMessage();

					InputStream inputStream = HttpUtil.postRequest(
							Constant.POST_COMMENT, map);

					// A missing baseBean leaves message.what at 0, which the handler ignores.
					if (inputStream != null) {
						ParseBaseHandler sinRegisterHandler = new ParseBaseHandler();
						// 开始解析
						MyParse.SigninBeanParse(inputStream,
								sinRegisterHandler);
						// 有返回对象
						final BaseBean baseBean = sinRegisterHandler.baseBean;
						if (baseBean != null) {
							// 获取code
							String code = baseBean.getCode();
							// 转换为Integer类型
							int returnCode = Integer.parseInt(code);
							LogUtlis.i("info", "code======================>"
									+ returnCode);

							// "2000" gives -1; any other code gives 2, whose error text is read
							// from the static ParseBaseHandler.baseBean. A non-numeric code throws
							// and ends in the catch below as 1.
							switch (returnCode) {

							// 成功
							case 2000: {
								message.what = -1;
								break;
							}
							default:
								message.what = 2;
							}
						}
					} else {
						// 接口返回失败
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		};

		/** 初始化handler用于联网后到的信息匹配 */
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Drops the reference to the send thread once a result arrives; the next tap
				// creates a new one anyway.
				if (sendMessageThread != null && sendMessageThread.isAlive()) {
					sendMessageThread.interrupt();
					sendMessageThread = null;
				}
				/* 更新msg返回的信息 */
				switch (msg.what) {
				/* 发送成功 */
				case -1:
					editText_talk.setText("");
					// Clears the input and reloads the list so the new comment appears, then shows
					// a confirmation dialog.
					new GetDataTask().execute();
					// 创建一对话框
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PostReadActivity.this);
					View view = LayoutInflater.from(PostReadActivity.this)
							.inflate(R.layout.dialog, null);
					TextView content_text = (TextView) view
							.findViewById(R.id.content_text);
					content_text.setText("发送成功");
					Button query_button = (Button) view
							.findViewById(R.id.query_button);
					final AlertDialog dialog = builder.create();
					query_button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					// Zero spacing lets the inflated layout fill the dialog; its button dismisses
					// the dialog.
					dialog.setView(view, 0, 0, 0, 0);
					dialog.show();

					break;
				/* 网络异常 */
				case 1:
					if (isFinishing() == false) {
						dialogUtils.dialog(PostReadActivity.this,
								getString(R.string.neterror));
					}

					break;
				case 2:
					if (isFinishing() == false) {
						dialogUtils.dialog(PostReadActivity.this,
								ParseBaseHandler.baseBean.getError_text());
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 异步联网获取帖子及其评论数据
	 */
	class GetDataTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// flag becomes 0 on success, 3 for another server code, 2 for no parsed bean and 1 for
			// no stream; it stays null if anything throws. Only 0 updates the list in
			// onPostExecute.
			Integer flag = null;
			InputStream inputStream = null;
			try {
				LogUtlis.i("info", "PostReadActivity=============>执行到这里了");

				// 获取流
				inputStream = HttpUtil.getRequest(Constant.POST_READ
						+ "?post_id=" + post_id);

				LogUtlis.i("info", "url=============>" + Constant.POST_READ
						+ "?post_id=" + post_id);

				if (inputStream != null) {
					PostReadHandler postReadHandler = new PostReadHandler();
					// 开始解析
					MyParse.SigninBeanParse(inputStream, postReadHandler);
					final PostBean postBean = PostReadHandler.postBean;

					if (postBean != null) {
						// 获取code
						String code = postBean.getCode();
						// 转换为Integer类型
						int returnCode = Integer.parseInt(code);
						// 根据状态码执行操作
						switch (returnCode) {
						// 成功
						case 2000: {
							flag = 0;
							break;
						}
						default:
							flag = 3;
							break;
						}
					} else {
						// 接口返回失败
						flag = 2;
					}
				} else {
					// 返回失败
					flag = 1;
				}
			} catch (Exception e) {
				// 执行异常
			}
			return flag;
		}

		/**
		 * Every failure code, a null flag and a missing bean only stop the refresh indicator,
		 * leaving the existing rows in place.
		 */
		@Override
		protected void onPostExecute(Integer result) {

			// 未加载成功或尚无帖子数据时只结束刷新
			if (result == null || result != 0 || PostReadHandler.postBean == null) {
				mPullRefreshListView.onRefreshComplete();
				super.onPostExecute(result);
				return;
			}

			// Only a successful load gets here; the list is rebuilt from the static
			// PostReadHandler.postBean.
			ArrayList<CommentBean> comments = PostReadHandler.postBean
					.getComments();

			// Wraps the post itself as a CommentBean, with the post id as comment id, so the
			// adapter can show it as row 0 using the same fields as comments.
			CommentBean root = new CommentBean();
			root.setComment_id(PostReadHandler.postBean.getPost_id());
			root.setComment_user_avatar(PostReadHandler.postBean
					.getUser_avatar());
			root.setComment_text(PostReadHandler.postBean.getPost_text());
			root.setComment_user_fullname(PostReadHandler.postBean
					.getUser_fullname());
			root.setComment_date(PostReadHandler.postBean.getPost_date());
			// A new list replaces the old one on each load, so repeated loads do not duplicate
			// rows; a post with 3 comments gives 4 rows.
			PostReadAdapter.list = new ArrayList<CommentBean>();
			PostReadAdapter.list.add(root);
			if (comments != null) {
				for (CommentBean commentBean : comments) {
					PostReadAdapter.list.add(commentBean);
				}
			}
			// 设置更新时间
			date = new Date();
			// 设置更新时间
			String fullSqlDateString = DateUtil.getFullSqlDateString(date);
			LoadingLayout headerLayout = mPullRefreshListView
					.getHeaderLayout();
			if (headerLayout != null) {
				TextView time_text = (TextView) headerLayout
						.findViewById(R.id.time_text);
				time_text.setText("时间更新于：" + fullSqlDateString);
			}
			adapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();

			super.onPostExecute(result);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only the exact title "收到的评论" restarts the comment thread; any other title restarts the
		// reply thread. Both branches assume MyMessageActivity has recorded an instance.
		if (title.equals("收到的评论")) {
			// 开始评论线程
			LogUtlis.e("start comment", "--------");
			MyMessageActivity.historyMyMessageActivity.startCommentThread();
		} else {
			// 开始回复线程
			LogUtlis.e("start huifu", "--------");
			MyMessageActivity.historyMyMessageActivity.startHuifuThread();
		}

	}
}
