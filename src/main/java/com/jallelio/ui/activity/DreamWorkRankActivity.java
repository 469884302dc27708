/*
 * Shows a rank web page with JavaScript on, after setting the app's stored cookie pieces for that
 * page. Link handling matches the notice screen. The home address finishes the activity.
 * "groupname" links start GroupActivity with the parsed group and channel names. "m3u8" links are
 * ignored, and any other link reloads in the same WebView.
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

public class DreamWorkRankActivity extends RootActivity {
    private WebView webView;
    private String mUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dream_rank);
		Init();
	}
	
	private void Init(){
		mUrl = Constant.MD_WEB_URL_RANK;
		
		webView = (WebView) findViewById(R.id.web_rank_url);
        webView.setBackgroundColor(0);
        WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new MyWebViewClient());
		
		CookieSyncManager.createInstance(this); 
	    CookieManager cookieManager = CookieManager.getInstance();     
	    cookieManager.setAcceptCookie(true);	    
	    // Only the first two comma-separated pieces of COOKIE are set, and a value without a comma
	    // throws at index 1.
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
			    	// The group name runs from the first '=' to the first '&', and the channel
			    	// name runs from the last '=' to the end, so a link whose first '&' comes
			    	// before its first '=' also throws.
			    	String groupName = decodedUrl.substring(decodedUrl.indexOf("=")+1, decodedUrl.indexOf("&"));
			    	String channelName = decodedUrl.substring(decodedUrl.lastIndexOf("=")+1, decodedUrl.length());
			    	Log.e("----", groupName+"----"+channelName);
			    	Intent intent = new Intent(DreamWorkRankActivity.this,GroupActivity.class);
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
