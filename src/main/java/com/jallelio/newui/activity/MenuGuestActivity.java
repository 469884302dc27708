/*
 * Guest menu screen offering four ways to sign in: the app's own login and register screens, Sina
 * Weibo and QQ. Each button first calls clearCookie on the shared WalaAPI instance and then starts
 * its flow. Sina and QQ authorization lead to signinSina and signinQQ, which send the third-party
 * token to the server as a JSON string. A server code of 2000 with is_needinputemail 0 signs the
 * user in at once, and 1 opens BindAccountActivity, whose return onActivityResult completes with a
 * second sign-in call. On success the code sets JalleLioApplication's login fields, caches the
 * profile under the user section, saves cookies through keepSession and replaces this screen.
 */
package com.jallelio.newui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.core.CacheRepository;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.game.User;
import com.jallelio.service.api.entity.thirdparty.SinaSigninResponse;
import com.jallelio.service.thirdparty.Sina;
import com.jallelio.service.thirdparty.Tencent;
import com.jallelio.service.thirdparty.WalaOAuthV2;
import com.jallelio.ui.activity.MainActivity;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.more.activity.LoginActivity;
import com.jallelio.ui.more.activity.RegisterActivity;
import com.jallelio.util.CheckSystem;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class MenuGuestActivity extends RootActivity {
	/**
	 * Request codes passed to startActivityForResult and matched against requestCode in
	 * onActivityResult; the two SIGN_UP_FOR codes are used by signinSina and signinQQ when they
	 * open the bind screen.
	 */
	public static final int SIGN_UP_FOR_SINA = 17;
	public static final int SIGN_IN_FOR_QQ = 19;
	public static final int SIGN_UP_FOR_QQ = 20;
	public static final int SIGN_UP = 21;
	public static final int SIGN_IN = 21;

	TextView login;
	TextView signup;
	TextView signinByqq;
	TextView sinaLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckSystem.checkSystemVersion();
		// Window features must be requested before setContentView, or Android throws, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_menu_guest);

		login = (TextView) findViewById(R.id.menu_login_btn);

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each of the four buttons calls clearCookie on the shared WalaAPI instance before
				// starting; keepSession later reads that same instance's cookie store.
				WalaAPI.getInstance(MenuGuestActivity.this).clearCookie();
				Intent intent = new Intent();
				intent.setClass(MenuGuestActivity.this, LoginActivity.class);
				// A RESULT_CANCELED return under this code is handled in onActivityResult by
				// reopening FrameActivity.
				startActivityForResult(intent, SIGN_IN);
			}
		});

		signup = (TextView) findViewById(R.id.menu_signup_btn);

		signup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WalaAPI.getInstance(MenuGuestActivity.this).clearCookie();
				Intent intent = new Intent();
				intent.setClass(MenuGuestActivity.this, RegisterActivity.class);
				startActivityForResult(intent, SIGN_UP);
			}
		});

		sinaLogin = (TextView) findViewById(R.id.menu_sina_sigin_btn);

		sinaLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WalaAPI.getInstance(MenuGuestActivity.this).clearCookie();
				// Sina authorization reports through this listener: onComplete passes the four
				// token fields to signinSina, the Weibo error and cancel callbacks show a long
				// toast, and any other throwable is logged and shown in a dialog.
				Sina.anthorize(MenuGuestActivity.this, new Sina.SinaAuthListner(MenuGuestActivity.this) {

					@Override
					public void onError(WeiboDialogError e) {
						Toast.makeText(getApplicationContext(), "授权失败: " + e.getMessage(), Toast.LENGTH_LONG).show();

					}

					@Override
					public void onCancel() {
						Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onWeiboException(WeiboException e) {
						Toast.makeText(getApplicationContext(), "授权失败 : " + e.getMessage(), Toast.LENGTH_LONG).show();

					}

					@Override
					public void onComplete(String acessToken, String remindIn, String expiredIn, String uid) {
						signinSina(acessToken, remindIn, expiredIn, uid);
					}

					@Override
					public void onError(Throwable e) {
						Log.e(MenuGuestActivity.class.getName(), e.getMessage(), e);
						// The empty button listener is enough, because an AlertDialog button
						// closes the dialog after its listener runs.
						new AlertDialog.Builder(MenuGuestActivity.this).setMessage("授权请求失败了，请重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
					}
				});

			}
		});
		signinByqq = (TextView) findViewById(R.id.menu_qq_signin_btn);

		signinByqq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WalaAPI.getInstance(MenuGuestActivity.this).clearCookie();
				// The WalaOAuthV2 given to onComplete is not read; signinQQ takes the token from
				// the qq.token cache section instead.
				Tencent.getInstance().auth(MenuGuestActivity.this, new Tencent.TecentAuthor(MenuGuestActivity.this) {

					@Override
					public void onComplete(WalaOAuthV2 oAuth) {
						signinQQ();
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a RESULT_CANCELED (0) result from the bind screen that carries data is handled (Back
		// returns none). Its extras must hold account, password and apidata_id; the Sina branch
		// also reads accessToken and uid, which signinSina handed to the bind screen for this return.
		if (requestCode == SIGN_UP_FOR_SINA && resultCode == Activity.RESULT_CANCELED && intent != null) {
			// Sina bind return: the apidata_id that signinSina handed to the bind screen comes
			// back with an account and password, and all three go to signInBySina_2.
			String account = intent.getExtras().getString("account");
			String password = intent.getExtras().getString("password");
			WalaAPI walaapi = WalaAPI.getInstance(MenuGuestActivity.this);
			User user = walaapi.signInBySina_2(intent.getExtras().getString("apidata_id"), account, password);

			// 返回不是空，并且返回的状态码为2000
			if (user != null && user.getCode() == 2000) {
				JalleLioApplication.isLogin = true;
				JalleLioApplication.user_id = user.getUser_id().toString();
				// Profile fields go into the user cache section that MenuLoginedActivity displays,
				// and a null score is stored as "0". The Sina token and uid are read from the bind
				// screen's extras, because this method has no other copy of them.
				CacheRepository.getInstance().fromContext(MenuGuestActivity.this).putString("user", "id", user.getUser_id().toString()).putString("user", "nickname", user.getUser_fullname().toString())
						.putString("user", "avatar", user.getUser_avatar())
						.putString("user", "score", user.getUser_score() == null ? "0" : user.getUser_score().toString())
						.putString("sina", "accessToken", intent.getExtras().getString("accessToken")).putString("sina", "uid", intent.getExtras().getString("uid"));
				// Cookies are saved before leaving. Success through the bind screen opens
				// MainActivity, but direct success in signinSina and signinQQ opens FrameActivity.
				keepSession();
				Intent mainIntent = new Intent();
				mainIntent.setClass(MenuGuestActivity.this, MainActivity.class);
				startActivity(mainIntent);
				finish();
			} else {
				// When no User comes back the message is null, so the dialog shows only its OK
				// button. Otherwise the server's error text is shown and this screen stays open.
				new AlertDialog.Builder(MenuGuestActivity.this).setMessage(user == null ? null : user.getError_text()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
			}
		} else if (requestCode == SIGN_IN_FOR_QQ && resultCode == Activity.RESULT_CANCELED) {
			// Runs the cached-token QQ sign-in again; it returns without a message if no QQ access
			// token and name are cached.
			signinQQ();
		} else if (requestCode == SIGN_UP_FOR_QQ && resultCode == Activity.RESULT_CANCELED && intent != null) {
			String account = intent.getExtras().getString("account");
			String password = intent.getExtras().getString("password");
			String apidataId = intent.getExtras().getString("apidata_id");

			WalaAPI walaapi = WalaAPI.getInstance(MenuGuestActivity.this);
			// Same steps as the Sina branch above but through signInByQq_2, and no third-party
			// token is cached on success.
			User user = walaapi.signInByQq_2(apidataId, account, password);

			// 返回不是空，并且返回的状态码为2000
			if (user != null && user.getCode() == 2000) {
				JalleLioApplication.isLogin = true;
				JalleLioApplication.user_id = user.getUser_id().toString();
				CacheRepository.getInstance().fromContext(MenuGuestActivity.this).putString("user", "id", user.getUser_id().toString()).putString("user", "nickname", user.getUser_fullname().toString())
						.putString("user", "avatar", user.getUser_avatar())
						.putString("user", "score", user.getUser_score() == null ? "0" : user.getUser_score().toString());
				keepSession();
				Intent mainIntent = new Intent();
				mainIntent.setClass(MenuGuestActivity.this, MainActivity.class);
				startActivity(mainIntent);
				finish();
			} else {
				new AlertDialog.Builder(MenuGuestActivity.this).setMessage(user == null ? null : user.getError_text()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
			}

		} else if (requestCode == SIGN_IN && resultCode == Activity.RESULT_CANCELED) {
			// A RESULT_CANCELED return from the login or register screen reopens FrameActivity and
			// closes this menu.
			Intent reLoadIntent = new Intent(this, FrameActivity.class);
			startActivity(reLoadIntent);
			finish();
		} else if (requestCode == SIGN_UP && resultCode == Activity.RESULT_CANCELED) {
			Intent reLoadIntent = new Intent(this, FrameActivity.class);
			startActivity(reLoadIntent);
			finish();
		}
	}

	/**
	 * 从qq登录
	 */
	protected void signinQQ() {
		// 检查是否有带有登录信息
		String accessToken = CacheRepository.getInstance().fromContext(MenuGuestActivity.this).getString("qq.token", "access_token");
		String name = CacheRepository.getInstance().fromContext(MenuGuestActivity.this).getString("qq.token", "name");
		// Both access_token and name must be non-null and non-empty; otherwise the method returns
		// without a request or a message.
		if (accessToken == null || "".equals(accessToken) || name == null || "".equals(name)) {
			return;
		}
		String expiresIn = CacheRepository.getInstance().fromContext(MenuGuestActivity.this).getString("qq.token", "expires_in");
		String openid = CacheRepository.getInstance().fromContext(MenuGuestActivity.this).getString("qq.token", "open_id");
		String openKey = CacheRepository.getInstance().fromContext(MenuGuestActivity.this).getString("qq.token", "open_key");

		// The cached fields are joined as text into a JSON object, and a null value becomes the
		// quoted text null. For example, name "a", expires_in "60", open_id "o", token "t" and no
		// open_key give
		// {"name":"a","expires_in":"60","openid":"o","access_token":"t","openkey":"null"}.
		String tokenJson = "{\"name\":\"" + name + "\"" + ",\"expires_in\":\"" + expiresIn + "\",\"openid\":\"" + openid + "\",\"access_token\":\"" + accessToken + "\",\"openkey\":\"" + openKey + "\"}";
		WalaAPI walaapi = WalaAPI.getInstance(MenuGuestActivity.this);

		SinaSigninResponse response = walaapi.signInByQq_1(tokenJson);

		// 返回不是空，并且返回的状态码为2000
		if (response != null && response.getCode() == 2000) {
			// With is_needinputemail 0 the user is signed in at once and FrameActivity opens; 1
			// opens the bind screen. Null or any other value ends here with no screen change and
			// no message.
			if (response.getIs_needinputemail() != null && response.getIs_needinputemail() == 0) {
				JalleLioApplication.user_id = response.getUser_id().toString();
				JalleLioApplication.isLogin = true;
				CacheRepository.getInstance().fromContext(MenuGuestActivity.this).putString("user", "id", response.getUser_id().toString())
						.putString("user", "nickname", response.getUser_fullname().toString()).putString("user", "avatar", response.getUser_avatar())
						.putString("user", "score", response.getUser_score() == null ? "0" : response.getUser_score().toString());
				keepSession();
				Log.i(MenuGuestActivity.class.getName(), "singup from qq success: userId=" + response.getUser_id());
				Intent intent = new Intent();
				intent.setClass(MenuGuestActivity.this, FrameActivity.class);
				startActivity(intent);
				finish();
			} else if (response.getIs_needinputemail() != null && response.getIs_needinputemail() == 1) {
				Intent intent = new Intent();
				intent.putExtra("apidata_id", response.getApidata_id());
				intent.putExtra("name", response.getUser_fullname());
				intent.putExtra("avatar", response.getUser_avatar());
				intent.putExtra("thirdpartyname", "腾讯微博");
				intent.setClass(MenuGuestActivity.this, BindAccountActivity.class);
				// The bind screen's result comes back to onActivityResult under SIGN_UP_FOR_QQ,
				// where signInByQq_2 completes the sign-in.
				startActivityForResult(intent, SIGN_UP_FOR_QQ);
			}
		} else {
			new AlertDialog.Builder(MenuGuestActivity.this).setMessage(response == null ? null : response.getError_text()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create().show();
		}
	}

	/**
	 * 从新浪微博登录
	 * 
	 * @param accessToken
	 * @param remind_in
	 * @param expiresIn
	 * @param uid
	 */
	protected void signinSina(final String accessToken, final String remind_in, final String expiresIn, final String uid) {
		// The four fields are joined as text, so token "t", remind_in "5", expires_in "6" and uid
		// "9" give {"remind_in":"5","expires_in":"6","uid":"9","access_token":"t"}; a null
		// argument becomes the quoted text null.
		String tokenJson = "{\"remind_in\":\"" + remind_in + "\",\"expires_in\":\"" + expiresIn + "\",\"uid\":\"" + uid + "\",\"access_token\":\"" + accessToken + "\"}";
		WalaAPI walaapi = WalaAPI.getInstance(MenuGuestActivity.this);

		SinaSigninResponse response = walaapi.signInBySina_1(tokenJson);

		// 返回不是空，并且返回的状态码为2000
		if (response != null && response.getCode() == 2000) {
			// Same branching as signinQQ, except that direct success also caches the Sina access
			// token and uid under the sina section.
			if (response.getIs_needinputemail() != null && response.getIs_needinputemail() == 0) {
				JalleLioApplication.user_id = response.getUser_id().toString();
				JalleLioApplication.isLogin = true;
				CacheRepository.getInstance().fromContext(MenuGuestActivity.this).putString("user", "id", response.getUser_id().toString())
						.putString("user", "nickname", response.getUser_fullname().toString()).putString("user", "avatar", response.getUser_avatar())
						.putString("user", "score", response.getUser_score() == null ? "0" : response.getUser_score().toString()).putString("sina", "accessToken", accessToken)
						.putString("sina", "uid", uid);
				keepSession();
				Log.i(MenuGuestActivity.class.getName(), "singup from sina success: userId=" + response.getUser_id());
				Intent intent = new Intent();
				intent.setClass(MenuGuestActivity.this, FrameActivity.class);
				startActivity(intent);
				finish();
			} else if (response.getIs_needinputemail() != null && response.getIs_needinputemail() == 1) {
				Intent intent = new Intent();
				intent.putExtra("apidata_id", response.getApidata_id());
				intent.putExtra("name", response.getUser_fullname());
				intent.putExtra("avatar", response.getUser_avatar());
				intent.putExtra("accessToken", accessToken);
				intent.putExtra("uid", uid);
				intent.putExtra("thirdpartyname", "新浪微博");
				intent.setClass(MenuGuestActivity.this, BindAccountActivity.class);
				startActivityForResult(intent, SIGN_UP_FOR_SINA);
			}
		} else {
			new AlertDialog.Builder(MenuGuestActivity.this).setMessage(response == null ? null : response.getError_text()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create().show();
		}
	}

	/** Keeps the session's two cookies in the preferences, as LoginActivity does, for SplashActivity's cookie login at the next start. */
	private void keepSession() {
		// Cookies are taken by position from the shared WalaAPI client's store: the first goes
		// under aName/aValue and the second under bName/bValue.
		List<Cookie> cookies = WalaAPI.getInstance(this).getHttpClient().getCookieStore().getCookies();
		// With fewer than two cookies nothing is written and earlier saved values remain; cookies
		// after the second are ignored. commit writes synchronously and also stores reset as "0".
		if (cookies.size() >= 2) {
			getSharedPreferences(getPackageName(), 0).edit().putString("aName", cookies.get(0).getName()).putString("aValue", cookies.get(0).getValue())
					.putString("bName", cookies.get(1).getName()).putString("bValue", cookies.get(1).getValue()).putString("reset", "0").commit();
		}
	}
}
