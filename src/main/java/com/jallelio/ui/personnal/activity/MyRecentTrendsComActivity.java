/*
 * Shows a post followed by its comments in a pull-to-refresh list, and lets the user post a new
 * comment on it. Loading and sending each run on a worker thread built from a Runnable in
 * initThread, and each worker reports its outcome only as an integer in Message.what to a Handler,
 * which updates the views. Parsed results reach the Handler through static fields on the parse
 * handlers, and the rows reach the adapter through its static list. initThread must run before any
 * worker starts, because both Runnables use the handler field; onCreate calls it before onStart
 * starts the first load.
 */
package com.jallelio.ui.personnal.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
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
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.adapter.RecentTrendsComAdapter;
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

/**
 * 最近动态评论页面
 */

public class MyRecentTrendsComActivity extends RootActivity {
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * The Thread fields double as busy markers: the send button starts a send only while
	 * sendMessageThread is null, and the Handler clears the references when a result arrives.
	 */
	private Runnable sendMessageRunnable, getDataRunnable;
	private Thread sendMessageThread, getDataThread;
	private DialogUtils dialogUtils;
	private Date date;
	private RecentTrendsComAdapter adapter;
	private Handler handler;
	private TextView editText_talk;
	private Button send_button;
	/**
	 * Trimmed input text, written by the click listener on the main thread and read later by the
	 * send worker when it builds the form.
	 */
	private String message = "";
	/**
	 * post_id selects the post to load and to comment on; type is only logged in onDestroy.
	 */
	private String post_id, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which is why it sits above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_msgread);
		dialogUtils = new DialogUtils();
		Intent intent = getIntent();
		post_id = intent.getStringExtra("post_id");
		type = intent.getStringExtra("type");
		findViewById(R.id.ib_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.user_msgread_list);
		// 更新时间
		date = new Date();
		String refreshTime = DateUtil.getFullSqlDateString(date);
		LoadingLayout layout = mPullRefreshListView.getHeaderLayout();
		if (layout != null) {
			TextView time_text = (TextView) layout.findViewById(R.id.time_text);
			time_text.setText("时间更新于：" + refreshTime);
		}

		// The adapter draws its rows from the static RecentTrendsComAdapter.list, which the
		// Handler replaces in case 3.
		adapter = new RecentTrendsComAdapter(this);
		ListView mListView = mPullRefreshListView
				.getRefreshableView();
		mListView.setDivider(null);
		mListView.setAdapter(adapter);
		// Runs here so that the Runnables and the Handler exist before onStart starts the first
		// load.
		initThread();
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					public void onRefresh() {
						// 重新刷新消息
						if (getDataThread != null) {
							getDataThread = null;
						}

						if (getDataThread == null) {
							getDataThread = new Thread(getDataRunnable);
							getDataThread.start();
						}
					}
				});
		editText_talk = (TextView) findViewById(R.id.editText_talk);
		send_button = (Button) findViewById(R.id.send_button);
		send_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				message = editText_talk.getText().toString().trim();
				// Input of only spaces trims to empty, so it shows this toast and sends nothing.
				if ("".equals(message)) {
					Toast.makeText(MyRecentTrendsComActivity.this, "发送内容不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					LogUtlis.i("info", "message==============>" + message);
					// While a send is in flight the reference stays non-null, so repeated taps are
					// ignored until the Handler clears it.
					if (sendMessageThread == null) {
						sendMessageThread = new Thread(sendMessageRunnable);
						sendMessageThread.start();
					}
				}
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (getDataThread != null) {
			getDataThread = null;
		}
		// Runs each time the activity becomes visible, so coming back to this screen reloads the
		// post and its comments.
		getDataThread = new Thread(getDataRunnable);
		getDataThread.start();
	}

	/**
	 * 初始化线程和handle
	 */
	public void initThread() {
		// Posts post_id and message as form fields to POST_COMMENT and maps the outcome to what -1
		// (accepted), 2 (rejected) or 1 (no stream or any exception).
		sendMessageRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put("post_id", post_id);
					maps.put("message", message);
					Message msg = handler.obtainMessage();
					InputStream stream = HttpUtil.postRequest(
							Constant.POST_COMMENT, maps);
					if (stream != null) {
						// This local named handler only lives inside the if block, so sendMessage
						// below still goes to the Handler field.
						ParseBaseHandler handler = new ParseBaseHandler();
						MyParse.SigninBeanParse(stream, handler);
						BaseBean baseBean = ParseBaseHandler.baseBean;
						// A null bean leaves what at its default 0, which no case in the Handler
						// matches, so that reply only clears the thread references.
						if (baseBean != null) {
							// A code that is not numeric throws NumberFormatException, which the
							// catch below reports as a network error.
							int code = Integer.parseInt(baseBean.getCode());
							LogUtlis.i("info", "code======================>"
									+ code);
							if (code == 2000) {
								// 发送成功
								msg.what = -1;
							} else {
								msg.what = 2;
							}
						}
					} else {
						// 网络连接错误
						msg.what = 1;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		};

		// Fetches the post with its comments by passing post_id as a query parameter, and maps the
		// outcome to what 3 (success), 4 (rejected) or 1 (no stream or exception).
		getDataRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					LogUtlis.i("info",
							"=====线程执行=================");
					// This local Message named message hides the String field message for the rest
					// of run.
					Message message = handler.obtainMessage();
					InputStream inputStream = HttpUtil
							.getRequest(Constant.POST_READ + "?post_id="
									+ post_id);
					LogUtlis.i("info", "url=============>"
							+ Constant.POST_READ + "?post_id=" + post_id);
					if (inputStream != null) {
						PostReadHandler postReadHandler = new PostReadHandler();
						MyParse.SigninBeanParse(inputStream, postReadHandler);
						PostBean baseBean = PostReadHandler.postBean;
						if (baseBean != null) {
							int code = Integer.parseInt(baseBean.getCode());
							LogUtlis.i("info",
									"code======================>" + code);
							if (code == 2000) {
								message.what = 3;
							} else {
								message.what = 4;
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
		// Built in initThread, which onCreate calls on the main thread, so handleMessage runs
		// there and may touch the views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any result clears the send reference, and the load reference while its worker is alive.
				if (sendMessageThread != null) {
					sendMessageThread.interrupt();
					sendMessageThread = null;
				}
				if (getDataThread != null && getDataThread.isAlive()) {
					getDataThread.interrupt();
					getDataThread = null;
				}

				switch (msg.what) {
				// A successful send empties the input box and shows a one-button dialog; pressing
				// the button starts a reload so the new comment appears in the list.
				case -1:
					editText_talk.setText("");
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MyRecentTrendsComActivity.this);
					View dialog_view = LayoutInflater.from(
							MyRecentTrendsComActivity.this).inflate(
							R.layout.dialog, null);
					TextView content_text = (TextView) dialog_view
							.findViewById(R.id.content_text);
					content_text.setText("发送成功");
					Button query_button = (Button) dialog_view
							.findViewById(R.id.query_button);
					final AlertDialog dialog = builder.create();
					query_button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							getDataThread = new Thread(getDataRunnable);
							getDataThread.start();
						}
					});
					dialog.setView(dialog_view, 0, 0, 0, 0);
					dialog.show();
					break;
				// Both workers send 1 for a null stream or an exception; the isFinishing check
				// keeps the dialog from opening over an activity that is closing.
				case 1:
					if (!MyRecentTrendsComActivity.this.isFinishing()) {
						dialogUtils.dialog(MyRecentTrendsComActivity.this,
								getString(R.string.neterror));
					}
					mPullRefreshListView.onRefreshComplete();
					break;
				case 2:
					if (!MyRecentTrendsComActivity.this.isFinishing()) {
						dialogUtils.dialog(MyRecentTrendsComActivity.this,
								ParseBaseHandler.baseBean.getError_text());
					}
					break;
				case 3:
					// Turns the post itself into the first row and then appends its comments, so a
					// post with 3 comments gives 4 rows with the post at index 0; the refresh time
					// is restamped only when the comment list is non-null.
					ArrayList<CommentBean> list = PostReadHandler.postBean
							.getComments();
					if (list != null) {
						CommentBean commentBean = new CommentBean();
						commentBean.setComment_id(PostReadHandler.postBean
								.getPost_id());
						commentBean.setComment_user_avatar(PostReadHandler.postBean
								.getUser_avatar());
						commentBean.setComment_text(PostReadHandler.postBean
								.getPost_text());
						commentBean.setComment_user_fullname(PostReadHandler.postBean
								.getUser_fullname());
						commentBean.setComment_date(PostReadHandler.postBean
								.getPost_date());
						commentBean.setUrl(PostReadHandler.postBean
								.getPost_attimg_url_large());
						LogUtlis.i("info","图片url==================》"+PostReadHandler.postBean
										.getPost_attimg_url_large());
						RecentTrendsComAdapter.list = new ArrayList<CommentBean>();
						RecentTrendsComAdapter.list.add(commentBean);
						for (CommentBean commentbean1 : list) {
							RecentTrendsComAdapter.list.add(commentbean1);
						}
						date = new Date();
						String refreshTime = DateUtil.getFullSqlDateString(date);
						LoadingLayout layout = mPullRefreshListView
								.getHeaderLayout();
						if (layout != null) {
							TextView time_text = (TextView) layout
									.findViewById(R.id.time_text);
							time_text.setText("时间更新于：" + refreshTime);
						}
					}
					// Runs even when the comment list is null, so the pull-to-refresh spinner
					// still stops.
					adapter.notifyDataSetChanged();
					mPullRefreshListView.onRefreshComplete();
					break;
				case 4:
					if (!MyRecentTrendsComActivity.this.isFinishing()) {
						dialogUtils.dialog(MyRecentTrendsComActivity.this,
								PostReadHandler.postBean.getError_text());
					}
					mPullRefreshListView.onRefreshComplete();
					break;
				}
			}

		};

	}

	protected void onDestroy() {
		super.onDestroy();
		// type is read nowhere else in this class.
		LogUtlis.i("info", "type=================>" + type);
	}
}
