package com.galmeto.meshow.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.galmeto.meshow.R;

/**
 * A web page opened from the live room (help pages, games): the title and url extras name it.
 * It shows the page under the room's web page bar, whose button closes it.
 */
public class ActionWebview extends Activity {
	public static final String EXTRA_TITLE = "com.galmeto.meshow.main.liveroom.ActionWebview.title";
	public static final String EXTRA_URL = "com.galmeto.meshow.main.liveroom.ActionWebview.url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_room_activities);
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		String url = getIntent().getStringExtra(EXTRA_URL);
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
