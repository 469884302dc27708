/*
 * Posts a reply to a comment on a post; the Intent supplies the comment, post and commenter ids
 * plus the commenter's avatar and name. Tapping the release button starts a thread running
 * sendMessageRunnable, which posts the form to Constant.POST_COMMENT_TOW and parses the result
 * into ParseBaseHandler's static baseBean. The outcome returns to the UI thread as a Handler
 * message: success closes the screen, and failures open the dialog built by dialog(). initThread
 * has to run before any tap, because the click listener starts threads over the runnable it
 * creates and the runnable sends through its handler.
 */
package com.jallelio.ui.ProgrammeGroups;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.entity.BaseBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 节目组回复
 * 
 */
@SuppressLint("HandlerLeak")
public class HuifuComentActivity extends RootActivity {

	private Runnable sendMessageRunnable;
	private Thread sendMessageThread;

	private ImageButton ib_comment_back;
	private ImageButton ib_comment_release;
	private EditText ed_comment_text;
	private TextView tv_comment_title;
	private Intent intent;
	private String comment_id;
	private String post_id;
	private Handler handler;
	private ImageDownloader imageDownloader2;
	private ImageView iv_comment_avatar;
	private String avatar_url;
	private String user_id;
	private String comment_name;
	/**
	 * Records which error dialog is open, 1 for a network failure and 2 for a refusal from the
	 * server; the dialog's button reads it.
	 */
	private int isDialog  = 0;
	private RelativeLayout rl_bottome;
	private String comment_user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_group_comment);
		intent = getIntent();
		imageDownloader2 = new ImageDownloader(this);
		imageDownloader2.setCorner(true);
		comment_id = intent.getStringExtra("comment_id");
		post_id = intent.getStringExtra("post_id");
		avatar_url = intent.getStringExtra("user_avatar");
		comment_name = intent.getStringExtra("comment_name");
		comment_user_id = intent.getStringExtra("comment_user_id");
		Log.e("-------22----oncreate", comment_id + "++" + post_id);
		init();
		initThread();
		setOnlistener();
		// The avatar is fetched only when the Intent carries one, while the title is set in any
		// case; a missing comment_name is appended as the text "null".
		if(avatar_url != null) {
			imageDownloader2.download(avatar_url, iv_comment_avatar);
		}
		tv_comment_title.setText("回复"+comment_name);

	}

	private void init() {

		ed_comment_text = (EditText) findViewById(R.id.et_comment_text);
		iv_comment_avatar = (ImageView) findViewById(R.id.iv_gcomment_avatar);
		ib_comment_back = (ImageButton) findViewById(R.id.ib_comment_back);
		ib_comment_release = (ImageButton) findViewById(R.id.ib_comment_release);
		tv_comment_title = (TextView) findViewById(R.id.tv_comment_title);
		rl_bottome= (RelativeLayout) findViewById(R.id.rl_bottom);
		// The layout's bottom bar is hidden on this screen.
		rl_bottome.setVisibility(View.GONE);

	}

	private void setOnlistener() {

		CommentListener listener = new CommentListener();

		ib_comment_back.setOnClickListener(listener);
		ib_comment_release.setOnClickListener(listener);
	}

	public void initThread() {
		sendMessageRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					// Form fields: user_id takes comment_user_id from the Intent, and message is
					// the typed text with surrounding whitespace trimmed.
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put("post_id", HuifuComentActivity.this.post_id);
					JalleLioApplication application = (JalleLioApplication) HuifuComentActivity.this
							.getApplication();
					maps.put("user_id", comment_user_id);
					maps.put("comment_id", comment_id);
					maps.put("message", ed_comment_text.getText().toString()
							.trim());
					// The message comes from the field handler; the local ParseBaseHandler
					// declared below shadows that name only inside the if block, so sendMessage
					// still reaches the UI handler.
					Message msg = handler.obtainMessage();
					InputStream inputStream = HttpUtil.postRequest(
							Constant.POST_COMMENT_TOW, maps);
					if (inputStream != null) {
						ParseBaseHandler handler = new ParseBaseHandler();
						MyParse.SigninBeanParse(inputStream, handler);
						// The parser leaves its result in a static field, so the bean is read
						// right after parsing.
						BaseBean baseBean = ParseBaseHandler.baseBean;
						if (baseBean != null) {
							// Code 2000 becomes what -1 (success) and any other code becomes 2. If
							// no bean is produced, what stays 0, which handleMessage ignores. A
							// non-numeric code throws, so no message is sent at all.
							int code = Integer.parseInt(baseBean.getCode());
							LogUtlis.i("info", "code======================>"
									+ code);
							if (code == 2000) {
								msg.what = -1;
							} else {
								msg.what = 2;
							}
						}
					} else {
						msg.what = 1;
					}
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// By the time a message arrives the worker has finished its request; interrupting
				// it and dropping the reference only frees the slot for the next send.
				if (sendMessageThread != null && sendMessageThread.isAlive()) {
					sendMessageThread.interrupt();
					sendMessageThread = null;
				}
				// A reply that comes after the user left the screen shows nothing.
				if (isFinishing()) {
					return;
				}
				/**
				 * msg.what -1 回复成功 1 网络请求错误 2 回复失败错误提示
				 */
				switch (msg.what) {

				case -1:
					finish();
					break;
				case 1:
					isDialog = 1;
					dialog(HuifuComentActivity.this,
							getString(R.string.neterror));
					break;
				case 2:
					isDialog = 2;
					// The error text is read from the same static bean that the worker filled.
					if (ParseBaseHandler.baseBean != null) {
						dialog(HuifuComentActivity.this,
								ParseBaseHandler.baseBean.getError_text());
					}
					break;
				}
			}
		};
	}

	private void dialog(Context context, String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog, null);
		// The dialog content is at least 300 pixels wide and 130 pixels high.
		view.setMinimumHeight(130);
		view.setMinimumWidth(300);
		TextView contentText = (TextView) view.findViewById(R.id.content_text);
		contentText.setText(content);
		final Button buttonQuery = (Button) view
				.findViewById(R.id.query_button);

		final AlertDialog dialog = builder.create();
		buttonQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For the error dialogs opened by this class, the button closes the dialog and
				// empties the input, so the reply has to be typed again.
				if(isDialog != -1) {
					dialog.dismiss();
					ed_comment_text.setText("");
				}else {
					dialog.dismiss();
					finish();
				}

			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	private class CommentListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int key = v.getId();
			switch (key) {
			case R.id.ib_comment_release:
				// Dropping the old reference does not stop a thread that is still running, so each
				// tap starts its own request.
				if (sendMessageThread != null) {
					sendMessageThread = null;
				}
				sendMessageThread = new Thread(sendMessageRunnable);
				sendMessageThread.start();
				break;

			case R.id.ib_comment_back:
				finish();
				break;
			}

		}

	}
}
