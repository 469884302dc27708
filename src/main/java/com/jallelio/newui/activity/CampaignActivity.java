/*
 * Lists campaigns through CampaignAdapter and opens a full-screen popup when an item is tapped. A
 * SyncNowReceiver, built around a SyncNowHandler that holds this activity and the list view, is
 * registered for the com.jalvaro.receiver.syncnow action between onResume and onPause. initView
 * must run before the handler is made, because the handler receives mListView.
 */
package com.jallelio.newui.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jallelio.R;
import com.jallelio.newui.adapter.CampaignAdapter;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;

/**
 * 模块名: 直播节目活动
 */
public class CampaignActivity extends Activity {
	private ListView mListView;
	SyncNowReceiver receiver;
	private PopupWindow popupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, since window features must be requested
		// before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaign);
		initView();
		Handler handler=new SyncNowHandler(this, mListView);
		receiver=new SyncNowReceiver(handler);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(receiver, new IntentFilter("com.jalvaro.receiver.syncnow"));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here pairs with the registration in onResume, so broadcasts reach the
		// handler only while the screen is in front.
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
	
	private void initView(){
		mListView=(ListView)findViewById(R.id.lv_campaign);
		mListView.setAdapter(new CampaignAdapter(this));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each tap inflates a new popup and replaces popupWindow, so only the latest one
				// stays referenced; the true argument makes the popup focusable.
				View childview = View.inflate(CampaignActivity.this, R.layout.activity_campaign_popupwindow, null);
		        //创建PopupWindow
		        popupWindow = new PopupWindow(childview, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		        //设置背景
		        popupWindow.setBackgroundDrawable(new BitmapDrawable());
		        //设置显示的位置
		        popupWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
		        // The popup was placed centered on the view with id layout, with zero offsets.
		        popupWindow.update();
			}
		});
		
	}
}
