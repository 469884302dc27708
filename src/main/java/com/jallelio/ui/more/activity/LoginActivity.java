/*
 * Runs the login screen: it checks the email and password fields, then posts the login form on a
 * worker thread. After a success code it fetches the user's own profile on that same thread. The
 * worker reports a numeric result to a Handler on the main thread. On success that Handler caches
 * the profile, saves the username, the user id and two cookies in shared preferences, and closes
 * the screen; otherwise it shows an error dialog. The worker and the Handler share data through
 * the static beans that LoginHandler, UserinfoselfHandler and VersionHandler fill during parsing.
 * initThread must run before any click, because the click listener starts the runnable it builds.
 */
package com.jallelio.ui.more.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.core.CacheRepository;
import com.jallelio.constant.Constant;
import com.jallelio.entity.UserInfoSelfBean;
import com.jallelio.entity.VersionBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.LoginHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.parse.handler.VersionHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.utils.IntentUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class LoginActivity extends RootActivity {

	// 保存当前的登录Activity，销毁时置空
	public static LoginActivity historyLoginActivity;
	private EditText username_edit, password_edit;
	private ProgressDialog progressDialog;

	/**
	 * Written on the main thread by the click listener and read by the login runnable on the
	 * worker thread; both hold trimmed text.
	 */
	String username = "";
	String password = "";

	/**
	 * Built in initThread; every runnable posts its result code through this handler, so it must
	 * exist before any thread starts.
	 */
	private Handler handler;
	private DialogUtils dialogUtils;
	/**
	 * 启动线程
	 */
	private Thread thread;
	/**
	 * Cleared and interrupted, together with thread, at the start of every handled message.
	 */
	private Thread versionThread;

	private Runnable runnable, versionRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before any content is added, so it precedes setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		dialogUtils = new DialogUtils();
		// Only the first live instance is recorded; onDestroy resets the field so a later instance
		// can take its place.
		if (historyLoginActivity == null) {
			historyLoginActivity = LoginActivity.this;
		}
		// 为控件设定监听器
		findViewById(R.id.ib_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 equals Activity.RESULT_OK.
				LoginActivity.this.setResult(-1);
				LoginActivity.this.finish();
				LoginActivity.this.overridePendingTransition(
						R.anim.no_anim, R.anim.push_up_out);
			}
		});

		// 加载进度条
		progressDialog = new ProgressDialog(LoginActivity.this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在登录中....");

		username_edit = (EditText) findViewById(R.id.username_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		// Mode 0 is MODE_PRIVATE; the same file name is written on successful login.
		SharedPreferences sharedata = this.getSharedPreferences(
				this.getPackageName(), 0);
		String reset = sharedata.getString("reset", null);
		// Prefills only when the "reset" flag is "1". Success writes "0" and removes "password",
		// so the next visit does not prefill.
		if (reset != null && "1".equals(reset)) {
			String user = sharedata.getString("username", null);
			String pass = sharedata.getString("password", null);
			username_edit.setText(user);
			password_edit.setText(pass);
		}

		// 初始化线程
		initThread();
		findViewById(R.id.login_button).setOnClickListener(new MyOnClickListener());
	}

	class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			username = username_edit.getText().toString().trim();
			password = password_edit.getText().toString().trim();
			// Because the text is trimmed first, input of only spaces is rejected as empty too.
			if ("".equals(username)) {

				dialogUtils.dialog(LoginActivity.this, "用户名不能为空");
			} else if ("".equals(password)) {
				dialogUtils.dialog(LoginActivity.this, "密码不能为空");
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
				thread = new Thread(runnable);
				thread.start();
			}
		}
	}

	public void initThread() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Drops both thread references, so any later start request sees null and starts a
				// fresh thread.
				if (thread != null) {
					thread.interrupt();
					thread = null;
				}
				if (versionThread != null) {
					versionThread.interrupt();
					versionThread = null;
				}
				LogUtlis.i("info", "==============>" + msg.what);
				switch (msg.what) {
				// Success. The profile bean was filled by the worker just before it sent this
				// message.
				case -1:
					JalleLioApplication.isLogin = true;
					UserInfoSelfBean userInfoSelfBean = UserinfoselfHandler.userInfoSelfBean;
					JalleLioApplication application = ((JalleLioApplication) getApplication());
					JalleLioApplication.user_id = String
							.valueOf(UserinfoselfHandler.userInfoSelfBean
									.getUser_id());
					CacheRepository.getInstance().fromContext(LoginActivity.this)
							.putString("user", "id",
									String.valueOf(userInfoSelfBean.getUser_id()))
							.putString("user", "nickname",
									userInfoSelfBean.getUser_fullname())
							.putString("user", "avatar",
									userInfoSelfBean.getUser_avatar())
							.putString("user", "score",
									String.valueOf(userInfoSelfBean.getUser_score()));

					SharedPreferences.Editor sharedata = LoginActivity.this
							.getSharedPreferences(LoginActivity.this
									.getPackageName(), 0).edit();
					sharedata.putString("username", username);
					// Only the username stays on disk; the password is dropped.
					sharedata.remove("password");
					sharedata.putString("_OuterAccountName",
							Integer.toString(userInfoSelfBean.getUser_id()));
					CookieStore cookieStore = JalleLioApplication.cookieStore;
					List<Cookie> cookies = cookieStore.getCookies();
					// Keeps only the first two cookies by position. With fewer than two, no cookie
					// keys are written and any earlier values stay.
					if (cookies.size() >= 2) {
						String aName = cookies.get(0).getName();
						String aValue = cookies.get(0).getValue();
						String bName = cookies.get(1).getName();
						String bValue = cookies.get(1).getValue();
						sharedata.putString("aName", aName);
						sharedata.putString("aValue", aValue);
						sharedata.putString("bName", bName);
						sharedata.putString("bValue", bValue);
					}
					sharedata.putString("reset", "0");
					sharedata.commit();

					LoginActivity.this.finish();
					break;


				// Codes: 1 network failure, 2 profile error, 3 login error, 4 version accepted, 5
				// version rejected.
				case 1:
					if(!LoginActivity.this.isFinishing()){
						dialogUtils.dialog(LoginActivity.this,
								getString(R.string.neterror));
					}

					break;
				case 2:
					// The finishing check avoids showing a dialog on a window that is being torn
					// down.
					if(!LoginActivity.this.isFinishing()){
					dialogUtils.dialog(LoginActivity.this,
							UserinfoselfHandler.userInfoSelfBean.getError_text());
					}
					break;
				case 3:
					if(!LoginActivity.this.isFinishing()){
					dialogUtils.dialog(LoginActivity.this,
							LoginHandler.signinBean.getError_text());
					}
					break;
				case 4:
					// 版本检测通过，开始登录
					if (thread == null) {
						thread = new Thread(runnable);
						thread.start();
					}
					progressDialog.setMessage("正在登录中....");
					progressDialog.show();
					break;
				case 5:
					if(!LoginActivity.this.isFinishing()){
					dialogUtils.dialog(LoginActivity.this,
							VersionHandler.versionBean.getError_text());
					}
					break;
				default:
					break;
				}
				// Runs after every case, success included.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			};
		};

		/**
		 * 创建线程
		 */
		runnable = new Runnable() {
			@Override
			public void run() {
				// The login endpoint receives the address under the key "email".
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("email", username);// 邮箱
				maps.put("password", password);// 密码
				Message message = handler.obtainMessage();
				InputStream inputStream = HttpUtil.postRequest(
						Constant.lOGIN_URLString, maps);
				LogUtlis.i("info", "inputStream==============>" + inputStream);
				if (inputStream != null) {
					LoginHandler loginHandler = new LoginHandler();
					MyParse.SigninBeanParse(inputStream, loginHandler);
					// "2000" is the success code. Any other code, or a null bean, leads to code 3.
					if (LoginHandler.signinBean != null
							&& "2000"
									.equals(LoginHandler.signinBean.getCode())) {
						try {
							inputStream = HttpUtil
									.getRequest(Constant.USER_INFO_SELF_URL);
							if (inputStream != null) {
								UserinfoselfHandler userinfoselfHandler = new UserinfoselfHandler();
								MyParse.SigninBeanParse(inputStream,
										userinfoselfHandler);
								// If parsing leaves the bean null, message.what stays 0 and falls
								// to the default case, which only dismisses the progress dialog.
								if (UserinfoselfHandler.userInfoSelfBean != null) {
									if (UserinfoselfHandler.userInfoSelfBean
											.getCode().equals(
													"2000")) {
										message.what = -1;
									} else {
										message.what = 2;
									}
								}
							} else {
								message.what = 1;
							}
						} catch (Exception e) {
							e.printStackTrace();
							message.what = 1;
						}
					} else {
						message.what = 3;
					}
				} else {
					message.what = 1;
				}
				handler.sendMessage(message);
			}
		};

		this.versionRunnable = new Runnable() {
			public void run() {
				try {
					LogUtlis.i("info", "=====线程执行=================");
					Message message = handler.obtainMessage();
					InputStream inputStream = HttpUtil
							.getRequest(Constant.VERSION_CHECK);
					if (inputStream != null) {
						// This local shadows the handler field only inside this block; the
						// sendMessage below still uses the field.
						VersionHandler handler = new VersionHandler();
						MyParse.SigninBeanParse(inputStream, handler);
						VersionBean versionBean = VersionHandler.versionBean;
						if (versionBean != null) {
							// A non-numeric code makes parseInt throw. The empty catch then
							// swallows it, so no message is sent and the progress dialog is never
							// dismissed by the handler.
							int code = Integer.parseInt(versionBean.getCode());
							LogUtlis.i("info", "code======================>"
									+ code);
							// 2000 leads to code 4, which starts the login; any other number leads
							// to code 5.
							if (code == 2000) {
								message.what = 4;
							} else {
								message.what = 5;
							}
						}
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
				}
			}
		};
	}

	/**
	 * Shows a two-button dialog with content as its text. The positive button opens
	 * VersionWebViewActvity; the negative one closes the dialog and starts the login.
	 */
	public void dialog(String content) {
		Builder builder = new Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog, null);
		TextView content_text = (TextView) view
				.findViewById(R.id.content_text);
		content_text.setText(content);
		// Hides the single-button row and shows the two-button row of the shared dialog layout.
		view.findViewById(R.id.query_button).setVisibility(View.GONE);
		view.findViewById(R.id.li_button).setVisibility(View.VISIBLE);
		final AlertDialog dialog = builder.create();
		Button positive_button = (Button) view
				.findViewById(R.id.positive_button);
		Button negetive_button = (Button) view
				.findViewById(R.id.nagetive_button);
		positive_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.classToActivity(LoginActivity.this,
						VersionWebViewActvity.class, -1);
				progressDialog.dismiss();
			}
		});
		negetive_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// If a login thread is still referenced, this does not start a second one; only
				// the progress message is shown.
				if (thread == null) {
					thread = new Thread(runnable);
					thread.start();
				}
				progressDialog.setMessage("正在登录中....");
				progressDialog.show();
			}
		});
		// The custom view fills the dialog with no spacing around it.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so the destroyed instance is no longer held by the class.
		historyLoginActivity = null;
	}
}
