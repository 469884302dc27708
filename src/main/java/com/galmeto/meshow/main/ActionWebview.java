package com.galmeto.meshow.main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page of the service (help, game rules) with its title; extras
 * "com.galmeto.meshow.main.liveroom.ActionWebview.title" and ".url".
 */
public class ActionWebview extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title"));
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url"));
	}
}
