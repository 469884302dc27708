/*
 * Composes a comment for a group and posts it to the server, optionally sharing it to the two
 * linked weibo accounts. onCreate reads the signed-in user's static profile to preset each sharing
 * toggle and load the avatar, then wires one click listener to the four controls. Tapping release
 * shows a progress dialog and starts CommentRunnable on a new thread, which checks the text, posts
 * it with the toggle flags and reports the outcome to CommentHandler as a message code. The
 * handler closes the progress dialog and shows a result dialog whose button finishes the activity.
 */
package com.jallelio.ui.ProgrammeGroups;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.entity.ToYuyueBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ToYuyueHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.more.activity.BindTengxunActivity;
import com.jallelio.ui.more.activity.LoginActivity;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.HashMap;

public class CommentActivity extends RootActivity {
	private ImageView iv_weibo_qq, iv_weibo_sina, iv_comment_avatar;
	private ImageButton ib_comment_back, ib_comment_release;
	private EditText ed_comment_text;

	/**
	 * Holds the code of the last result CommentHandler displayed; it is 0 until the first result
	 * arrives.
	 */
	private int isDialog = 0;
	/**
	 * isQQ is the flag sent to the server, and qqTag mirrors it inversely: 0 while sharing is on,
	 * 1 while off. Every branch sets both together.
	 */
	private boolean isQQ = false;

	private int qqTag = 0;
	/**
	 * Same pairing as isQQ and qqTag, for the sina toggle.
	 */
	private boolean isSina = false;

	private int sinaTag = 0;
	/**
	 * The launching intent, kept so CommentRunnable can read the group name; the click listener
	 * also reuses this same object, retargeting it with setClass to open the bind or login
	 * screens.
	 */
	private Intent intent;
	private ImageDownloader imageDownloader2;

	private CommentHandler cHandler;
	private ToYuyueBean yyBean;
	private ProgressDialog progressDialog;
	private SyncNowReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_group_comment);


		intent = getIntent();

		// Created on the UI thread, so messages sent from the background runnable are handled on
		// the UI thread, where views and dialogs may be touched.
		cHandler = new CommentHandler();

		imageDownloader2 = new ImageDownloader(this);
		imageDownloader2.setCorner(true);

		// Shown when release is tapped and dismissed by CommentHandler before any result is
		// handled; it is cancelable, so the user can close it while the request keeps running.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("评论发布中,请稍等!");

		init();
		// A toggle starts active only when the user is logged in and the profile marks that
		// account with "1". Any other value, null, or a logged-out user leaves it off with tag 1.
		if (JalleLioApplication.isLogin && UserinfoselfHandler.userInfoSelfBean.getQqwb()!=null&& "1".equals(UserinfoselfHandler.userInfoSelfBean.getQqwb())) {
			iv_weibo_qq.setImageResource(R.drawable.share_btnqq_active);
			isQQ = true;
			qqTag = 0;
		} else {
			isQQ = false;
			qqTag = 1;
		}
		if (JalleLioApplication.isLogin && UserinfoselfHandler.userInfoSelfBean.getWb()!=null&&"1".equals(UserinfoselfHandler.userInfoSelfBean.getWb())) {
			iv_weibo_sina.setImageResource(R.drawable.share_btnsina_active);
			isSina = true;
			sinaTag = 0;
		} else {
			isSina = false;
			sinaTag = 1;
		}
		setOnlistener();
		String avatar_url = UserinfoselfHandler.userInfoSelfBean.getUser_avatar();
		if (avatar_url!=null) {
			imageDownloader2.download(avatar_url, iv_comment_avatar);
		}
		// The receiver passes sync broadcasts to a SyncNowHandler that holds this activity and the
		// text field. It is registered in onResume and unregistered in onPause, so it listens only
		// while the screen is in the foreground.
		Handler syncNowHandler = new SyncNowHandler(this, ed_comment_text);
		receiver = new com.jallelio.service.receiver.SyncNowReceiver(syncNowHandler);

	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(receiver, new IntentFilter("com.jalvaro.receiver.syncnow"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	/**
	 * 根据控件id初始化控件
	 */
	private void init() {
		iv_weibo_qq = (ImageView) findViewById(R.id.iv_weibo_qq);
		iv_weibo_sina = (ImageView) findViewById(R.id.iv_weibo_sina);
		ed_comment_text = (EditText) findViewById(R.id.et_comment_text);
		iv_comment_avatar = (ImageView) findViewById(R.id.iv_gcomment_avatar);
		ib_comment_back = (ImageButton) findViewById(R.id.ib_comment_back);
		ib_comment_release = (ImageButton) findViewById(R.id.ib_comment_release);
	}

	/**
	 * 给控件设置监听事件
	 */
	private void setOnlistener() {
		CommentListener listener = new CommentListener();
		iv_weibo_qq.setOnClickListener(listener);
		iv_weibo_sina.setOnClickListener(listener);
		ib_comment_back.setOnClickListener(listener);
		ib_comment_release.setOnClickListener(listener);
	}

	private class CommentListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int key = v.getId();
			switch (key) {
			case R.id.iv_weibo_qq:
				// A null profile bean sends the user to login. A value of "0" opens the bind
				// screen with type "tengxun" and CLEAR_TOP. Any other value flips the toggle,
				// swapping the icon and keeping qqTag and isQQ opposite.
				if (UserinfoselfHandler.userInfoSelfBean != null) {
					if (UserinfoselfHandler.userInfoSelfBean.getQqwb()!=null&&"0".equals(UserinfoselfHandler.userInfoSelfBean.getQqwb())) {
						intent.setClass(CommentActivity.this, BindTengxunActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("type", "tengxun");
						startActivity(intent);
					} else {
						if (qqTag == 0) {
							iv_weibo_qq.setImageResource(R.drawable.share_btn_qq);
							isQQ = false;
							qqTag = 1;
						} else {
							iv_weibo_qq.setImageResource(R.drawable.share_btnqq_active);
							isQQ = true;
							qqTag = 0;
						}
					}
				} else {
					intent.setClass(CommentActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.iv_weibo_sina:
				// Same flow as the QQ toggle, except that the bind screen gets type "xinlang".
				if (UserinfoselfHandler.userInfoSelfBean!=null) {
					if (UserinfoselfHandler.userInfoSelfBean.getWb()!=null&&"0".equals(UserinfoselfHandler.userInfoSelfBean.getWb())) {
						intent.setClass(CommentActivity.this, BindTengxunActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("type", "xinlang");
						startActivity(intent);
					} else {
						if (sinaTag == 0) {
							iv_weibo_sina.setImageResource(R.drawable.share_btn_sina);
							sinaTag = 1;
							isSina = false;
						} else {
							iv_weibo_sina.setImageResource(R.drawable.share_btnsina_active);
							isSina = true;
							sinaTag = 0;
						}

					}
				} else {
					intent.setClass(CommentActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.ib_comment_back:
				finish();
				break;
			case R.id.ib_comment_release:
				// The network post runs on a fresh thread, off the UI thread; each tap starts
				// another one.
				progressDialog.show();
                Thread thread = new Thread(new CommentRunnable());
                thread.start();
				break;
			default:
				break;
			}

		}

	}

	private class CommentRunnable implements Runnable {

		@Override
		public void run() {
			// Reports only through cHandler: 19 for text that is empty after trimming, 17 for
			// server code 2000, 18 for any other code, and 20 when no response or code can be
			// read.
			String group_name = intent.getStringExtra("groupName");
			String message = ed_comment_text.getText().toString().trim();
			LogUtlis.i("message", message);

			Message mg = cHandler.obtainMessage();
			if (message.equals("")) {
				mg.what = 19;
				cHandler.sendMessage(mg);
			} else {
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("message", message);
				maps.put("groupname", group_name);
				Log.e("===isSina==", String.valueOf(isSina));
				Log.e("===isqq==", String.valueOf(isQQ));
				// The sharing flags go out as "true" or "false" from String.valueOf, taken as the
				// toggles stand at the moment of sending.
				maps.put("is_post_to_weibo", String.valueOf(isSina));
				maps.put("is_post_to_qq", String.valueOf(isQQ));
				InputStream is = HttpUtil.postRequest(Constant.GROUP_POST, maps);
				LogUtlis.i("inputStream", group_name+"groupName---text"+message);
				if (is != null) {
					ToYuyueHandler yyHandler = new ToYuyueHandler();
					MyParse.SigninBeanParse(is, yyHandler);

					// The parsed result is taken from the handler's static field, so
					// CommentHandler later reads this same object through both yyBean and
					// ToYuyueHandler.yyBean.
					yyBean = ToYuyueHandler.yyBean;
					// A missing result or a non-numeric code is reported as 20, which also
					// dismisses the progress dialog.
					int code;
					try {
						code = Integer.parseInt(yyBean.getCode());
					} catch (RuntimeException e) {
						mg.what = 20;
						cHandler.sendMessage(mg);
						return;
					}

					LogUtlis.i("发布帖子  code", code);
					if (code == 2000) {
						mg.what = 17;
						cHandler.sendMessage(mg);
					} else {
						mg.what = 18;
						cHandler.sendMessage(mg);
					}
				} else {
					LogUtlis.i("发布帖子 inputStream error", "获取数据失败");
					mg.what = 20;
					cHandler.sendMessage(mg);
				}
			}
		}

	}

	private class CommentHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Dismissed first for every code, so the progress dialog never stays up behind a
			// result dialog.
			if (progressDialog != null) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			}

			switch (msg.what) {
			case 19:
				isDialog = 19;
				LogUtlis.i("weikong", "评论不能为空");
				dialog(CommentActivity.this, "评论不能为空");
				break;
			case 17:
				isDialog = 17;
				// When the server marks a quest done with "1", its quest message is appended to
				// the success text; any other value shows the plain success text.
				if (ToYuyueHandler.yyBean.getIs_quest_done().equals("1")) {
					dialog(CommentActivity.this, "发布成功!" + ToYuyueHandler.yyBean.getQuest_msg());
				} else {
					dialog(CommentActivity.this, "发布成功");
				}
				break;
			case 18:
				isDialog = 18;
				dialog(CommentActivity.this, yyBean.getError_text());
				break;
			case 20:
				isDialog = 20;
				dialog(CommentActivity.this, "网络连接异常");
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Builds a custom-layout dialog with no insets. Its only button dismisses the dialog and then
	 * finishes the activity, so every result, including the empty-text warning, closes the comment
	 * screen.
	 */
	private void dialog(Context context, String content) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog, null);
		TextView contentText = (TextView) view.findViewById(R.id.content_text);
		contentText.setText(content);
		Button buttonQuery = (Button) view.findViewById(R.id.query_button);
		// 使用builder创建出对话框对象
		final AlertDialog dialog = builder.create();

		buttonQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
}
