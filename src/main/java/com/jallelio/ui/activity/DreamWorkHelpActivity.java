/*
 * Shows the help page from Constant.MD_WEB_URL_HELP in a WebView with JavaScript on, after setting
 * two cookies taken from JalleLioApplication.COOKIE. MyWebViewClient then routes every link: the
 * local home URL closes the screen, m3u8 links are ignored, groupname links open GroupActivity,
 * and any other link loads in the same view.
 */
package com.jallelio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.ui.ProgrammeGroups.GroupActivity;

import java.net.URLDecoder;

public class DreamWorkHelpActivity extends RootActivity{

	private WebView webView;
	private String mUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dream_help);	
		Init();
	}

	private void Init() {
		
		mUrl = Constant.MD_WEB_URL_HELP;

		webView = (WebView)findViewById(R.id.web_help_url);
		
		// 0 is fully transparent, so the layout's background shows through the page.
		webView.setBackgroundColor(0);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		webView.setWebViewClient(new MyWebViewClient());
		
		// Cookies are set before loadUrl, so the first request for the page carries them.
		CookieSyncManager.createInstance(this); 
		CookieManager cookieManager = CookieManager.getInstance();

		cookieManager.setAcceptCookie(true);		
		// COOKIE must hold at least two comma-separated parts; each part is set as its own cookie
		// for the help URL.
		cookieManager.setCookie(mUrl, JalleLioApplication.COOKIE.split(",")[0]);
		cookieManager.setCookie(mUrl, JalleLioApplication.COOKIE.split(",")[1]);
		
		webView.loadUrl(mUrl); 
	
	}

	private class MyWebViewClient extends WebViewClient { 
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			Log.e("MyWebViewClient----",url); 
			if (url.trim().equals("http://127.0.0.1/home")) {
				finish();
			}else if(url.contains("m3u8")){
				// stream links are swallowed
			} else if(!url.contains("href:")&&url.contains("groupname")) {
				String temp = URLDecoder.decode(url);
				// Group name lies between the first '=' and the first '&', channel name after the
				// last '='; e.g. "?groupname=news&channelname=one" gives "news" and "one".
				String groupname = temp.substring(temp.indexOf("=")+1,temp.indexOf("&"));
				String channelname = temp.substring(temp.lastIndexOf("=")+1,temp.length());
				Log.e("----",groupname+"----"+channelname);
				Intent intent = new Intent(DreamWorkHelpActivity.this, GroupActivity.class);
				intent.putExtra("channelname", channelname);
				intent.putExtra("groupname", groupname);
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			// Returning true stops the WebView from loading anything by itself, so only the else
			// branch loads a link.
			return true;
		}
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

}
