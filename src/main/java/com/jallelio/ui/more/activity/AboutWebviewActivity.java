/*
 * Opens one of four fixed pages in a WebView according to the "type" extra ("1" to "4") and sets
 * the matching title. Any other or missing type loads nothing and leaves the layout's default
 * title. Links clicked inside the page load in the same WebView.
 */
package com.jallelio.ui.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.ui.activity.RootActivity;

/**
 * 关于哇啦
 */
public class AboutWebviewActivity extends RootActivity {

	private WebView webView_about;

	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_webview);

		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AboutWebviewActivity.this.finish();
			}
		});

		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		tv_title = (TextView) findViewById(R.id.tv_title);
		webView_about = (WebView) findViewById(R.id.webview_about);
		webView_about.getSettings().setJavaScriptEnabled(true);
		webView_about.getSettings().setAllowFileAccess(true);
		webView_about.getSettings().setBuiltInZoomControls(true);
		// Calling equals on the literal keeps a null type from throwing; it simply matches no
		// branch.
		if ("1".equals(type)) {
			webView_about.loadUrl(Constant.ABOUT_1);
			tv_title.setText("哇啦官方网站");
		} else if ("2".equals(type)) {
			webView_about.loadUrl(Constant.ABOUT_2);
			tv_title.setText("哇啦新浪微博");
		} else if ("3".equals(type)) {
			webView_about.loadUrl(Constant.ABOUT_3);
			tv_title.setText("哇啦腾讯微博");
		} else if ("4".equals(type)) {
			webView_about.loadUrl(Constant.ABOUT_4);
			tv_title.setText("隐私条款");
		}
		// Loading the clicked URL manually and returning true keeps every followed link inside
		// this WebView instead of handing it to another app.
		webView_about.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				super.shouldOverrideUrlLoading(view, url);
				view.loadUrl(url);
				return true;
			}
		});
	}

}
