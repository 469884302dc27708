/*
 * Shows a web page in a WebView with JavaScript enabled, with a back button wired to
 * InputCloseListener. The URL and room id come from the launching intent. For the service's own
 * host, the user's id, nickname, login token and the room id are appended as query parameters, and
 * the AndroidInterface bridge is exposed to the page as "android", through which the page can
 * report purchases and close the activity.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;

public class RoomActivities extends Activity implements MessageListener {
	
	static final String TAG = RoomActivities.class.getSimpleName();
	
	private WebView webView;
	private String url;
	private int roomId;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_room_activities);
        
        webView = (WebView) findViewById(R.id.webview);

		findViewById(R.id.left_bt).setOnClickListener(new InputCloseListener(this));
        
        Intent intent = getIntent();
        // roomid defaults to -1 when absent and is sent as referrerId.
        roomId = intent.getIntExtra("roomid", -1);
        url = intent.getStringExtra("url");
        // Only the service's own pages get the user's id and login token and the JavaScript bridge.
        if ("www.service.example".equals(Uri.parse(url).getHost())) {
            url += "?userId=" + SettingManager.getInstance().getUserId()+
				"&nickname=" + Uri.encode(String.valueOf(SettingManager.getInstance().getNickName())) +"&token="
				+ Uri.encode(String.valueOf(SettingManager.getInstance().getToken()))  //login token
        		+ "&referrerId=" + roomId;
            // Registered before loadUrl, so the bridge is already available to the page when it
            // loads.
            webView.addJavascriptInterface(new AndroidInterface(this), "android");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public final void onMessage(MeshowMessage msg) {}

}
