/*
 * Runs an account-binding flow in a WebView for either the "tengxun" or "xinlang" type. The app
 * session cookies are injected before the bind page loads. After each page finishes, its HTML is
 * sent back through the "local_obj" JavaScript bridge, and the cookies the page now holds are
 * copied into the shared HTTP cookie store and saved to preferences. When the HTML shows a
 * completed bind, a background thread refetches the user profile and posts the outcome to the
 * handler. The handler then marks the user logged in, refreshes AccountBindActivity's icons and
 * opens FrameActivity.
 */
package com.jallelio.ui.more.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.entity.UserInfoSelfBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.activity.FrameActivity;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 绑定腾讯
 */
public class BindTengxunActivity extends RootActivity {

	private WebView webView_tengxun;

	private Thread thread;

	/**
	 * Holds the last HTML received from the page bridge; showSource checks it for marker strings.
	 */
	private String page_content = "";

	private String type;

	private DialogUtils dialogUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bind_tengxun);
		dialogUtils = new DialogUtils();
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BindTengxunActivity.this.finish();
			}
		});

		// Closes a still-open LoginActivity, so that screen is not left in the back stack behind
		// this one.
		if (null != LoginActivity.historyLoginActivity) {
			LoginActivity.historyLoginActivity.finish();
		}

		type = getIntent().getStringExtra("type");
		// The "type" extra must be present, since equals is called on it directly. Its value
		// chooses the title, the cookie target and the start URL.
		if (type.equals("xinlang")) {
			((TextView) findViewById(R.id.tv_title)).setText("绑定新浪微博");
		} else if (type.equals("tengxun")) {
			((TextView) findViewById(R.id.tv_title)).setText("绑定腾讯微博");
		}
		webView_tengxun = (WebView) findViewById(R.id.webview_tengxun);
		webView_tengxun.getSettings().setJavaScriptEnabled(true);
		webView_tengxun.getSettings().setAllowFileAccess(true);
		webView_tengxun.getSettings().setBuiltInZoomControls(true);
		// 页面加载完后通过 local_obj 回传页面源码
		webView_tengxun.addJavascriptInterface(new InJavaScriptLocalObj(),
				"local_obj");
		// 往webview设置cookie
		// 创建cookie管理器
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Cookies are set on whichever bind URL will be loaded; any type other than "tengxun" uses
		// the xinlang URL. Only the xinlang branch trims the second entry, which drops a space
		// after the comma in COOKIE.
		if (type.equals("tengxun")) {
			cookieManager.setCookie(Constant.BAND_TENGXUN,
					JalleLioApplication.COOKIE.split(",")[0]);
			cookieManager.setCookie(Constant.BAND_TENGXUN,
					JalleLioApplication.COOKIE.split(",")[1]);
		}else{
			cookieManager.setCookie(Constant.BAND_XINLANG,
					JalleLioApplication.COOKIE.split(",")[0]);
			cookieManager.setCookie(Constant.BAND_XINLANG,
					JalleLioApplication.COOKIE.split(",")[1].trim());
		}
		
		LogUtlis.i("info", "SocialTvApplication.COOKIE============>"
				+ (JalleLioApplication.COOKIE != null));
		// sync flushes the cookies before loadUrl, so the first request of the bind page includes
		// them.
		CookieSyncManager.getInstance().sync();
		if (type.equals("tengxun")) {
			webView_tengxun.loadUrl(Constant.BAND_TENGXUN);
		} else {
			webView_tengxun.loadUrl(Constant.BAND_XINLANG);
		}
		webView_tengxun.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				super.shouldOverrideUrlLoading(view, url);
				view.loadUrl(url);
				return true;
			}

			/**
			 * 开始访问连接
			 * 
			 * @param view
			 * @param url
			 * @param favicon
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogUtlis.i("info", "onPageStarted");
				super.onPageStarted(view, url, favicon);
			}

			/**
			 * 访问连接结束
			 * 
			 * @param view
			 * @param url
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtlis.i("info", "onPageFinished ");
				// Injects script that calls showSource with the page's html innerHTML wrapped in
				// head tags. This runs after every finished page, so showSource re-checks its
				// markers each time.
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
						+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				CookieManager cookieManager = CookieManager.getInstance();
				String cookieHeader = cookieManager.getCookie(url);
				LogUtlis.e("info", "co============>" + (null != cookieHeader));
				// A header without ';' holds at most one cookie and is ignored, so the stores are
				// updated only when at least a pair is present.
				if (null != cookieHeader && cookieHeader.contains(";")) {
					JalleLioApplication.cookieHeader = cookieHeader;
					String[] cookiePairs = cookieHeader.split(";\\s*");
					String aName = "";
					String aValue = "";
					String bName = "";
					String bValue = "";
					// The header is split on ';' plus any following spaces. The first pair becomes
					// a, and each later pair overwrites b. With "x=1; y=2; z=3", a is x=1 and b
					// ends as z=3. A pair without '=' gives indexOf -1, and substring throws.
					for (int i = 0; i < cookiePairs.length; i++) {
						if (i == 0) {
							aName = cookiePairs[i].substring(0, cookiePairs[i].indexOf("="));
							aValue = cookiePairs[i].substring(cookiePairs[i].indexOf("=") + 1);
						} else {
							bName = cookiePairs[i].substring(0, cookiePairs[i].indexOf("="));
							bValue = cookiePairs[i].substring(cookiePairs[i].indexOf("=") + 1);
						}
					}
					// Both cookies get version 0, a fixed parent domain and the root path, so the
					// HTTP client sends them with requests to any host under that domain.
					BasicClientCookie cookie1 = new BasicClientCookie(aName,
							aValue);
					cookie1.setVersion(0);
					cookie1.setDomain(".tv.jallelio.example");
					cookie1.setPath("/");
					BasicClientCookie cookie2 = new BasicClientCookie(bName,
							bValue);
					cookie2.setVersion(0);
					cookie2.setDomain(".tv.jallelio.example");
					cookie2.setPath("/");

					// Cookies are added only when a shared store already exists; none is created
					// here.
					if (JalleLioApplication.cookieStore != null) {
						CookieStore cookiestore = JalleLioApplication.cookieStore;
						cookiestore.addCookie(cookie1);
						cookiestore.addCookie(cookie2);
						JalleLioApplication.cookieStore = cookiestore;
					}
					// Writes the pair to the package-named preferences file with "reset" set to
					// "0". commit writes synchronously, so the values are saved beyond this
					// process.
					SharedPreferences.Editor sharedata = getSharedPreferences(getPackageName(),
							Context.MODE_PRIVATE).edit();
					
					sharedata.putString("aName", aName);
					sharedata.putString("aValue", aValue);
					sharedata.putString("bName", bName);
					sharedata.putString("bValue", bValue);
					sharedata.putString("reset", "0");
					
					sharedata.commit();
				}
				super.onPageFinished(view, url);
			}

		});
	}

	class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			page_content = html;
			// For "xinlang", a page without the pre-login marker counts as logged in. It then
			// closes the screen if the page says the account is unbound, and otherwise starts the
			// profile refresh. For other types, only a page containing the login-success text
			// starts the refresh. Each matching page starts a new thread, so repeated matches
			// repeat the request.
			if (BindTengxunActivity.this.type.equals("xinlang")) {
				if (!page_content.contains("<!--/登录前-->")) {
					if (page_content.contains("新浪微博：尚未绑定")) {
						finish();
					} else {
						LogUtlis.i("绑定成功=======？", "============");
						new Thread(runnable).start();
					}
				}
			} else {
				if (page_content.contains("登录成功")) {
					LogUtlis.i("绑定成功=======？", "html============>" + html);
					new Thread(runnable).start();
				}
			}
		}
	}

	private Runnable runnable;
	private Handler handler;
	{
		// Created in an instance initializer, so the no-argument Handler binds to the looper of
		// the thread constructing the activity, and handleMessage runs there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (null != thread) {
					thread.interrupt();
					thread = null;
				}
				// A what of -1 means success, 1 means a network failure or an exception, and 2
				// means the server returned an error text.
				switch (msg.what) {
				case -1:

					// On success the user is marked logged in and this screen closes. If the
					// static AccountBindActivity instance exists, its icons are lit from the fresh
					// profile. FrameActivity is then started.
					JalleLioApplication.isLogin = true;

					UserInfoSelfBean userInfoSelfBean = UserinfoselfHandler.userInfoSelfBean;

					finish();
					if (AccountBindActivity.historyAccountBindActivity != null
							&& AccountBindActivity.historyAccountBindActivity.tengxun_icon_img != null) {
						if (JalleLioApplication.isLogin) {
							if (UserinfoselfHandler.userInfoSelfBean
									.getQqwb() != null
									&& "1".equals(UserinfoselfHandler.userInfoSelfBean
											.getQqwb())) {
								AccountBindActivity.historyAccountBindActivity.tengxun_icon_img
										.setImageResource(R.drawable.share_btnqq_active);
							}
						}
					}
					if (AccountBindActivity.historyAccountBindActivity != null
							&& AccountBindActivity.historyAccountBindActivity.xinlang_icon_img != null) {
						if (JalleLioApplication.isLogin) {
							if (UserinfoselfHandler.userInfoSelfBean.getWb() != null
									&& "1".equals(UserinfoselfHandler.userInfoSelfBean
											.getWb())) {
								AccountBindActivity.historyAccountBindActivity.xinlang_icon_img
										.setImageResource(R.drawable.share_btnsina_active);
							}
						}
					}

					Intent frameIntent = new Intent(BindTengxunActivity.this,
							FrameActivity.class);
					startActivity(frameIntent);
					break;
				case 1:
					dialogUtils.dialog(BindTengxunActivity.this,
							getString(R.string.neterror));
					break;
				case 2:
					dialogUtils.dialog(BindTengxunActivity.this,
							UserinfoselfHandler.userInfoSelfBean
									.getError_text());
					break;

				}
			}
		};
		runnable = new Runnable() {

			@Override
			public void run() {
				try {
					Message message = handler.obtainMessage();
					// Defaults to 1, so a response that parses to no profile is reported as a
					// network error.
					message.what = 1;

					InputStream inputStream;
					inputStream = HttpUtil
							.getRequest(Constant.USER_INFO_SELF_URL);
					if (inputStream != null) {
						UserinfoselfHandler signinBeanHandler = new UserinfoselfHandler();
						MyParse.SigninBeanParse(inputStream, signinBeanHandler);
						if (UserinfoselfHandler.userInfoSelfBean != null) {
							// Code "2000" selects success (-1). Any other code sends 2, whose
							// dialog shows the profile's error text.
							if (UserinfoselfHandler.userInfoSelfBean.getCode()
									.equals("2000")) {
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
	}

}
