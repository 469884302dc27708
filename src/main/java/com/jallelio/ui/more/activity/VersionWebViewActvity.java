/*
 * Sends the user to the update download address: onCreate shows a layout with a back button, then
 * builds a view intent from the update URL and starts it, so another app opens the address.
 */
package com.jallelio.ui.more.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;

import com.jallelio.R;
import com.jallelio.parse.handler.VersionHandler;
import com.jallelio.ui.activity.RootActivity;

public class VersionWebViewActvity extends RootActivity{
	private WebView webView_about;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_version_update);
		findViewById(R.id.ib_left).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// The URL comes from the static bean filled by VersionHandler, so a version check must
		// have been parsed before this screen opens.
		Uri updateUri = Uri.parse(VersionHandler.versionBean
				.getUpdateurl_a());
		Intent it = new Intent(Intent.ACTION_VIEW, updateUri);
		startActivity(it);
	}
	
	
}
