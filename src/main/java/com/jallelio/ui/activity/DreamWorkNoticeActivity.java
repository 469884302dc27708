/*
 * Shows a notice web page with JavaScript on, after copying the app's stored cookie into the
 * WebView's cookie store for that page. A custom client takes over every link. A fixed home
 * address closes the screen. Links carrying "groupname" open GroupActivity with the group and
 * channel names parsed from the link. Links containing "m3u8" are dropped, and all other links
 * load in place.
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

public class DreamWorkNoticeActivity extends RootActivity {
	private String mUrl;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dream_notice);		
		Init();
	}
	
	private void Init(){
		mUrl = Constant.MD_WEB_URL_NOTICE;
		
		webView = (WebView) findViewById(R.id.web_notice_url);
        webView.setBackgroundColor(0);
        WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new MyWebViewClient());
		
		CookieSyncManager.createInstance(this);
	    CookieManager cookieManager = CookieManager.getInstance();
	    
	    cookieManager.setAcceptCookie(true);
	    
	    // COOKIE is split on commas and its first two pieces are set as separate cookies, so it
	    // needs at least one comma or index 1 throws.
	    cookieManager.setCookie(mUrl, JalleLioApplication.COOKIE.split(",")[0]);
	    cookieManager.setCookie(mUrl, JalleLioApplication.COOKIE.split(",")[1]);
	    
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
	
	protected void onPause() {
		super.onPause();
	}
    
	
	private class MyWebViewClient extends WebViewClient {

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	Log.e("MyWebViewClient----", url);
	        if(url.trim().equals("http://127.0.0.1/home")){
				finish();
			}else if(!url.contains("m3u8")){
			    if(!url.contains("href:") && url.contains("groupname")){
			    	String decodedUrl = URLDecoder.decode(url);
			    	// For a decoded link like "...?groupname=News&channelname=Live", the group is
			    	// "News" (first '=' to first '&') and the channel is "Live" (after the last
			    	// '='); a link without '&' makes substring throw.
			    	String groupName = decodedUrl.substring(decodedUrl.indexOf("=")+1, decodedUrl.indexOf("&"));
			    	String channelName = decodedUrl.substring(decodedUrl.lastIndexOf("=")+1, decodedUrl.length());
			    	Log.e("----", groupName+"----"+channelName);
			    	Intent intent = new Intent(DreamWorkNoticeActivity.this,GroupActivity.class);
			    	intent.putExtra("channelname", channelName);
			    	intent.putExtra("groupname", groupName);
		        	startActivity(intent);
			    }else{
			    	view.loadUrl(url);
			    }
			}
	        return true;
	    }
    }
	
	

}
