/*
 * Shows a post and its comments in a pull-to-refresh list and lets the user send a new comment to
 * it. GetDataTask loads the post named by the post_id extra and fills the static list that
 * PostReadAdapter renders; it runs in onStart, on each pull and after a successful send. Sending
 * uses the runnable and UI handler that initThread builds, which onCreate calls before wiring the
 * send button. The runnable posts the message on a new thread and reports a code; the handler then
 * reloads on success or shows an error dialog.
 */
package com.jallelio.ui.ProgrammeGroups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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

public class CommentPostActivity extends RootActivity {
	private PullToRefreshListView mPullRefreshListView;
	private PostReadAdapter adapter;
	private Date date;
	private Handler handler;
	/**
	 * Taken from the launching intent; it is the query parameter for loading and a form field when
	 * sending.
	 */
	private String post_id;
	private DialogUtils dialogUtils;
	private EditText editText_talk;
	private Button send_button;
	/**
	 * Set on the UI thread from the trimmed text just before the send thread starts, and read by
	 * that thread.
	 */
	private String message;
	private Runnable sendMessageRunnable;
	private Thread sendMessageThread;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_msgread);
		dialogUtils = new DialogUtils();
		Intent intent = this.getIntent();
		post_id = intent.getStringExtra("post_id");
		ImageButton button = (ImageButton) findViewById(R.id.ib_left);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.user_msgread_list);
		// 更新时间
		date = new Date();
		// The pull header shows the time of the last load; onPostExecute updates it after each
		// load that returns a post.
		String refreshTime = DateUtil.getFullSqlDateString(date);
		LoadingLayout loadingLayout = mPullRefreshListView.getHeaderLayout();
		if (loadingLayout != null) {
			TextView textView = (TextView) loadingLayout
					.findViewById(R.id.time_text);
			textView.setText("时间更新于：" + refreshTime);
		}
		adapter = new PostReadAdapter(this);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setDivider(null);
		actualListView.setAdapter(adapter);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						new GetDataTask().execute();

					}
				});

		// Must run before the send button can be tapped, because a click starts a thread with
		// sendMessageRunnable and replies go to handler, and both are created here.
		initThread();
		// The back button is made focusable, and the soft keyboard is hidden using its window
		// token.
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		button.setFocusable(true);
		button.setFocusableInTouchMode(true);
		button.setClickable(true);
		button.setFocusableInTouchMode(true);
		imm.hideSoftInputFromWindow(button.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		editText_talk = (EditText) findViewById(R.id.editText_talk);
		send_button = (Button) findViewById(R.id.send_button);
		send_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				message = editText_talk.getText().toString().trim();
				// Empty or blank input shows a long toast (duration 1 is LENGTH_LONG) and sends
				// nothing.
				if ("".equals(message)) {
					Toast.makeText(CommentPostActivity.this, "发送内容不能为空", 1)
							.show();
				} else {
					LogUtlis.i("info", "message==============>" + message);
					send_button.setFocusable(true);
					send_button.setFocusableInTouchMode(true);
					send_button.setClickable(true);
					imm.hideSoftInputFromWindow(send_button.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// A new thread for each send; an earlier thread that is still running is only
					// interrupted when a reply reaches the handler.
					sendMessageThread = new Thread(sendMessageRunnable);
					sendMessageThread.start();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading in onStart refreshes the list each time the activity becomes visible, not only
		// when it is first created.
		new GetDataTask().execute();
	}

	/**
	 * Result: 0 for code 2000, 3 for another code, 2 for no bean, 1 for no response, and null if
	 * an exception occurred. onPostExecute only ends the refresh for null or 1, and otherwise
	 * reads the static PostReadHandler.postBean.
	 */
	class GetDataTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// Stays null if any exception escapes, such as a non-numeric code in Integer.parseInt,
			// because the empty catch swallows it.
			Integer result = null;
			try {
				LogUtlis.i("info", "PostReadActivity=============>执行到这里了");
				InputStream inputStream = HttpUtil.getRequest(Constant.POST_READ
						+ "?post_id=" + post_id);
				LogUtlis.i("info", "url=============>" + Constant.POST_READ
						+ "?post_id=" + post_id);
				if (inputStream != null) {
					PostReadHandler handler = new PostReadHandler();
					MyParse.SigninBeanParse(inputStream, handler);
					PostBean postBean = PostReadHandler.postBean;
					if (postBean != null) {
						int code = Integer.parseInt(postBean.getCode());
						if (code == 2000) {
							result = 0;
						} else {
							result = 3;
						}
					} else {
						result = 2;
					}
				} else {
					result = 1;
				}
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// 没有取到帖子数据时只结束刷新
			if (result == null || result == 1 || PostReadHandler.postBean == null) {
				mPullRefreshListView.onRefreshComplete();
				super.onPostExecute(result);
				return;
			}
			ArrayList<CommentBean> comments = PostReadHandler.postBean
					.getComments();
			// The post itself is wrapped as a CommentBean so that it renders as the first row,
			// ahead of its comments.
			CommentBean bean = new CommentBean();
			bean.setComment_id(PostReadHandler.postBean.getPost_id());
			bean.setComment_user_avatar(PostReadHandler.postBean
					.getUser_avatar());
			bean.setComment_text(PostReadHandler.postBean.getPost_text());
			bean.setComment_user_fullname(PostReadHandler.postBean
					.getUser_fullname());
			bean.setComment_date(PostReadHandler.postBean.getPost_date());
			// Each load builds a new list that replaces the old one, so repeated refreshes don't
			// duplicate rows. A post with 3 comments gives 4 entries.
			PostReadAdapter.list = new ArrayList<CommentBean>();
			PostReadAdapter.list.add(bean);
			if (comments != null) {
				for (CommentBean b : comments) {
					PostReadAdapter.list.add(b);
				}
			}

			date = new Date();
			String refreshTime = DateUtil.getFullSqlDateString(date);
			LoadingLayout loadingLayout = mPullRefreshListView
					.getHeaderLayout();
			if (loadingLayout != null) {
				TextView textView = (TextView) loadingLayout
						.findViewById(R.id.time_text);
				textView.setText("时间更新于：" + refreshTime);
			}

			adapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

	/**
	 * Send result codes: -1 success, 1 no response, no bean or an exception, 2 other server code.
	 */
	public void initThread() {
		sendMessageRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put("post_id", post_id);
					maps.put("message", message);
					// The message is obtained before the request; if the request or parsing
					// throws, a separate empty message with code 1 is sent instead.
					Message msg = handler.obtainMessage();
					InputStream inputStream = HttpUtil.postRequest(
							Constant.POST_COMMENT, maps);
					if (inputStream != null) {
						ParseBaseHandler parseBaseHandler = new ParseBaseHandler();
						MyParse.SigninBeanParse(inputStream, parseBaseHandler);
						// Read from the parser's static field; case 2 of the handler reads the
						// same field to get the error text.
						BaseBean baseBean = ParseBaseHandler.baseBean;
						if (baseBean != null) {
							int code = Integer.parseInt(baseBean.getCode());
							LogUtlis.i("info", "code======================>"
									+ code);
							if (code == 2000) {
								msg.what = -1;
							} else {
								msg.what = 2;
							}
						} else {
							msg.what = 1;
						}
					} else {
						msg.what = 1;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		};

		// Built on the UI thread inside initThread, so replies from the send thread are handled
		// here, where views and dialogs may be touched.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Any reply ends the send: a thread that is still alive is interrupted and its
				// reference dropped.
				if (sendMessageThread != null) {
					if (sendMessageThread.isAlive()) {
						sendMessageThread.interrupt();
						sendMessageThread = null;
					}
				}

				switch (msg.what) {
				case -1:
					// On success the input is cleared and GetDataTask reloads the list so the new
					// comment appears. The dialog's button only dismisses it and leaves the screen
					// open.
					editText_talk.setText("");
					new GetDataTask().execute();
					AlertDialog.Builder builder = new AlertDialog.Builder(CommentPostActivity.this);
					View view = LayoutInflater.from(CommentPostActivity.this).inflate(R.layout.dialog, null);
					TextView contentText = (TextView) view.findViewById(R.id.content_text);
					contentText.setText("发送成功");
					Button buttonQuery = (Button) view.findViewById(R.id.query_button);
					// 使用builder创建出对话框对象
					final AlertDialog dialog = builder.create();

					buttonQuery.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setView(view, 0, 0, 0, 0);
					dialog.show();
					break;
				case 1:
					// Error dialogs are skipped while the activity is finishing, because its
					// window is going away.
					if (!isFinishing()) {
						dialogUtils.dialog(CommentPostActivity.this,
								getString(R.string.neterror));
					}
					break;
				case 2:
					if (!isFinishing()) {
						dialogUtils.dialog(CommentPostActivity.this,
								ParseBaseHandler.baseBean.getError_text());
					}
					break;
				}
			}
		};
	}
}
