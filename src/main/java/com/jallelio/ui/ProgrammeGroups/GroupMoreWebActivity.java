/*
 * Shows a web page in an in-app WebView, taking the address and header title from the launching
 * Intent's "url" and "title_name" extras. onCreate wires up the views and copies up to two
 * comma-separated cookie values from the application onto that address. It then loads the address.
 * MyWebViewClient keeps ordinary links in the same view but hands video, playlist and package
 * links, and every download, to another app through ACTION_VIEW. The back, next and refresh
 * buttons and the hardware back key all drive the WebView's own history, while onStop clears its
 * cache and onDestroy releases it.
 */
package com.jallelio.ui.ProgrammeGroups;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.util.LogUtlis;

import java.util.Locale;

public class GroupMoreWebActivity extends RootActivity {

	private WebView webView;
	private TextView tv_title;
	private String url;
	private String title;
	private Intent intent;
	private Button bt_back;
	private Button bt_next;
	private Button bt_refresh;
	/**
	 * Set to each link that MyWebViewClient loads inside this view.
	 */
	private String html_url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_more);
		init();
		intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title_name");
		LogUtlis.e("++url-----", url);
		tv_title.setText(title);
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportZoom(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		// Every download the page starts is passed to another app as an ACTION_VIEW intent; if
		// none can open it, the error is only logged.
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {

				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				try {
					GroupMoreWebActivity.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e("webview", e.getMessage(), e);
				} catch (Exception e) {
					Log.e("webview", e.getMessage(), e);
				}

			}
		});
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Cookies are set before loadUrl so the first request carries them, and only for this one
		// url; with COOKIE "a=1,b=2,c=3", "a=1" and "b=2" are set and "c=3" is dropped.
		if (JalleLioApplication.COOKIE != null) {

			String[] cookies = JalleLioApplication.COOKIE.split(",");
			if (cookies.length > 0) {
				cookieManager.setCookie(url, JalleLioApplication.COOKIE.split(",")[0]);
			}
			if(cookies.length > 1) {
				cookieManager.setCookie(url, JalleLioApplication.COOKIE.split(",")[1]);
			}
		}
		webView.loadUrl(url);

	}

	private void init() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.wb_more);
		bt_back = (Button) findViewById(R.id.bt_back);
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_refresh = (Button) findViewById(R.id.bt_refresh);
		// An ARGB value with zero alpha, so the WebView background is transparent.
		webView.setBackgroundColor(0x000000);
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The icon is reset first and switched to the other drawable only when there was a
				// page to go back to; the next button below follows the same pattern.
				bt_back.setBackgroundResource(R.drawable.icon_back);
				if (webView.canGoBack()) {
					webView.goBack();
					bt_back.setBackgroundResource(R.drawable.icon_back_1);
				}

			}
		});

		bt_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bt_next.setBackgroundResource(R.drawable.icon_next);
				if (webView.canGoForward()) {
					webView.goForward();
					bt_next.setBackgroundResource(R.drawable.icon_next_1);
				}

			}
		});
		bt_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				webView.reload();
			}
		});

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("MyWebViewClient----", url);
			// Only the .apk test ignores case: "X.APK" matches but "x.MP4" does not, and "m3u8"
			// matches anywhere in the address.
			if (url.endsWith(".mp4") || url.toLowerCase(Locale.US).endsWith(".apk")
					|| url.contains("m3u8")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e("webview", e.getMessage(), e);
				}

			} else {
				// Links outside that list are loaded here by hand so they stay in this view;
				// returning true in both branches tells the WebView the app has handled the URL.
				view.loadUrl(url);
				html_url = url;
				return true;
			}
			return true;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key walks the page history first and falls through to RootActivity's
		// handling only when there is no page to return to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// clearCache(true) also deletes the disk cache each time the screen stops being visible.
		webView.clearCache(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}

	public class JavaScriptInterface {
		private Activity activity;

		public JavaScriptInterface(Activity activiy) {
			activity = activiy;
		}

		public void startVideo(String videoAddress) {
			Toast.makeText(GroupMoreWebActivity.this, "视频地址：" + videoAddress, 1000).show();
		}
	}
}
