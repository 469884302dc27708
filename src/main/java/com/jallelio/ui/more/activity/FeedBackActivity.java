/*
 * Collects feedback text and posts it as the "text" field to the feedback endpoint on a background
 * thread. The screen closes on success and shows a dialog on failure. Only one submission runs at
 * a time: the click handler starts a thread only while the thread field is null, and the handler
 * clears it when the result arrives. The user's cached avatar, if any, is shown beside the field,
 * and the soft keyboard opens one second after the screen is created.
 */
package com.jallelio.ui.more.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.BaseBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FeedBackActivity extends RootActivity {
	private Thread thread = null;
	private String content;

	/**
	 * Set to draw rounded corners; it is used only for the avatar.
	 */
	private ImageDownloader imageDownloader2;
	private EditText content_edit;
	private DialogUtils dialogUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		dialogUtils = new DialogUtils();

		imageDownloader2 = new ImageDownloader(this);
		imageDownloader2.setCorner(true);

		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedBackActivity.this.finish();
				FeedBackActivity.this.overridePendingTransition(R.anim.no_anim,
						R.anim.push_up_out);
			}
		});

		ImageView touxiang = (ImageView) findViewById(R.id.touxiang);
		// With a profile but no avatar URL, the view keeps its layout image. Only a missing
		// profile shows the default avatar bitmap.
		if (null!=UserinfoselfHandler.userInfoSelfBean) {
			if (UserinfoselfHandler.userInfoSelfBean.getUser_avatar() != null) {
				imageDownloader2.download(
						UserinfoselfHandler.userInfoSelfBean.getUser_avatar(),
						touxiang);
			}
		} else {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.noavatar_user);
			touxiang.setImageBitmap(bmp);
		}

		content_edit = (EditText) findViewById(R.id.content_edit);
		// Must run before any click, so that runnable and handler exist when the submit button
		// starts a thread.
		initThread();

		findViewById(R.id.ib_right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				content = content_edit.getText().toString().trim();
				// Content is trimmed first, so whitespace-only input counts as empty and is
				// rejected without a request.
				if ("".equals(content)) {
					dialog("意见不能为空");
				} else {
					if (null == thread) {
						thread = new Thread(runnable);
						thread.start();
					}
				}
			}
		});
		content_edit.requestFocus();

		// One-shot timer: after 1000 ms it asks the input method to show the keyboard for the
		// focused field, then cancels itself so no further runs occur.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) content_edit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(content_edit, 0);
				timer.cancel();
			}
		}, 1000);
	}

	private Runnable runnable;
	private Handler handler;

	public void initThread() {
		runnable = new Runnable() {
			@Override
			public void run() {
				try {
					LogUtlis.i("info",
							"thread======================>执行了");
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put("text", content);

					// obtainMessage leaves what at 0, so a response that parses to no bean sends
					// 0. The handler matches no case for 0 but still clears the thread, which
					// allows another submit.
					Message message = handler.obtainMessage();

					InputStream inputStream = HttpUtil.postRequest(
							Constant.FEEDBACK, maps);

					if (inputStream != null) {

						ParseBaseHandler parseOperator = new ParseBaseHandler();
						MyParse.SigninBeanParse(inputStream, parseOperator);
						BaseBean baseBean = ParseBaseHandler.baseBean;
						if (baseBean != null) {
							// A non-numeric code throws NumberFormatException, which the catch
							// reports as what 1, the network-error dialog.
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
					handler.sendEmptyMessage(1);
				}

			}
		};
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 请求结束后清空线程，允许再次提交
				if (null != thread) {
					if (thread.isAlive()) {
						thread.interrupt();
					}
					thread = null;
				}

				// -1 closes the screen, 1 shows the network-error string, and 2 shows the server's
				// error_text from the static parse result.
				switch (msg.what) {
				case -1:
					finish();
					break;
				case 1:
					dialogUtils.dialog(FeedBackActivity.this,
							getString(R.string.neterror));
					break;
				case 2:
					dialog(ParseBaseHandler.baseBean.error_text);
					break;
				}
			}
		};
	}

	/**
	 * Builds a dialog from R.layout.dialog with the given message and a single button that
	 * dismisses it. setView with zero spacing lets the custom layout fill the dialog.
	 */
	public void dialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
		view.setMinimumHeight(130);
		view.setMinimumWidth(300);
		((TextView) view.findViewById(R.id.content_text)).setText(content);
		Button buttonQuery = (Button) view.findViewById(R.id.query_button);
		final AlertDialog dialog = builder.create();
		buttonQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
}
