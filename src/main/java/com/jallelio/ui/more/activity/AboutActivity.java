/*
 * Shows a full-screen page in a WebView. It loads a fixed URL from Constant after copying two
 * comma-separated session cookies from the application into the WebView cookie store. The nested
 * client intercepts every navigation: the local home URL closes the screen, group links open
 * GroupActivity with names taken from the query string, links containing "m3u8" are dropped, and
 * anything else reloads in the same view.
 */
package com.jallelio.ui.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.ui.ProgrammeGroups.GroupActivity;
import com.jallelio.ui.activity.RootActivity;

import java.net.URLDecoder;

/**
 * 关于哇啦
 */
public class AboutActivity extends RootActivity {

	private WebView webView;
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);

		// The back button closes the screen with a slide-up exit animation instead of the default
		// transition.
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
				AboutActivity.this.overridePendingTransition(R.anim.no_anim,
						R.anim.push_up_out);
			}
		});
		Init();
	}

	private void Init() {

		mUrl = Constant.MD_ABOUT_URL_DATA;

		webView = (WebView) findViewById(R.id.web_about_url);
		webView.setBackgroundColor(0);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new MyWebViewClient());
		

		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// COOKIE must hold at least two comma-separated entries, since indexes 0 and 1 are read.
		// Both are bound to mUrl before the load below, so the first request carries them.
		cookieManager.setCookie(mUrl,
				JalleLioApplication.COOKIE.split(",")[0]);
		cookieManager.setCookie(mUrl,
				JalleLioApplication.COOKIE.split(",")[1]);
		
		webView.loadUrl(mUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Every branch ends in returning true, so the WebView never navigates on its own; only
			// the explicit loadUrl call moves it.
			if (url.trim().equals("http://127.0.0.1/home")) {
				AboutActivity.this.finish();
			} else if (!url.contains("m3u8")) {
				if (!url.contains("href:") && url.contains("groupname")) {
					url = URLDecoder.decode(url);
					// For a decoded URL like "...?groupname=A&channelname=B", groupName is the
					// text between the first '=' and the first '&' ("A"), and channelName is
					// everything after the last '=' ("B"). A URL without '&' makes indexOf return
					// -1, and substring throws.
					String groupName = url.substring(url.indexOf("=") + 1,
							url.indexOf("&"));
					String channelName = url.substring(
							url.lastIndexOf("=") + 1, url.length());
					Intent intent = new Intent(AboutActivity.this,
							GroupActivity.class);
					intent.putExtra("channelname", channelName);
					intent.putExtra("groupname", groupName);
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
			}
			return true;
		}
	}

}
