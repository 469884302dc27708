/*
 * Hosts a three-tab group screen in which the xinxi, pinglun and huodong tabs each run a child
 * activity launched with the same channelname and groupname extras. The title comes from the
 * grouptitle extra, and the tabIndex extra picks the starting tab. A SyncNowReceiver wrapping a
 * SyncNowHandler that holds the TabHost listens for the syncnow broadcast only while the activity
 * is resumed.
 */
package com.jallelio.newui.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.personnal.activity.MyMessageActivity;

public class GroupsActivity extends TabActivity implements View.OnClickListener{
	
	private TextView mTextView;
	private TabHost mTabHost;
	TextView textTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_program);
		Intent intent =  getIntent();
        final String channelname =  intent.getStringExtra("channelname");
        final String groupname = intent.getStringExtra("groupname");
        String grouptitle = intent.getStringExtra("grouptitle");

        textTitle = (TextView) findViewById(R.id.tv_pgroup_name);
        // Without a grouptitle extra the layout's own title text stays.
        if(grouptitle!=null){
            textTitle.setText(grouptitle);
        }
		ImageButton ibBack = (ImageButton) findViewById(R.id.ib_pgroup_back);
		ImageButton ibMessage = (ImageButton) findViewById(R.id.ib_pgroup_message);		
		
		// The message button appears only if the app-wide login flag is set when this activity is
		// created.
		if(JalleLioApplication.isLogin){
			ibMessage.setVisibility(View.VISIBLE);
		}else{
			ibMessage.setVisibility(View.GONE);
		}
		ibBack.setOnClickListener(this);
		ibMessage.setOnClickListener(this);
		
		Intent pinglunIntent = new Intent(this, BaseCommentActivity.class);
		pinglunIntent.putExtra("channelname",channelname);
        pinglunIntent.putExtra("groupname",groupname);


		Intent huodongIntent = new Intent(this, GroupActivity.class);
		huodongIntent.putExtra("groupname",groupname);
        huodongIntent.putExtra("channelname",channelname);

		Intent xinxiIntent = new Intent(this, GroupInfoActivity.class);
		xinxiIntent.putExtra("channelname",channelname);
		xinxiIntent.putExtra("groupname",groupname);
		
		
		// Tabs get indices in the order they are added: xinxi 0, pinglun 1, huodong 2.
		mTabHost = getTabHost();
		mTabHost.addTab(mTabHost.newTabSpec("xinxi")
				.setIndicator(getIndicatorView(R.string.groups_xinxi, R.drawable.selector_btn_program_xinxi))
				.setContent(xinxiIntent));
		mTabHost.addTab(mTabHost.newTabSpec("pinglun")
				.setIndicator(getIndicatorView(R.string.groups_pinglun, R.drawable.selector_btn_program_pinglun))
				.setContent(pinglunIntent));
		
		mTabHost.addTab(mTabHost.newTabSpec("huodong")
				.setIndicator(getIndicatorView(R.string.groups_huodong, R.drawable.selector_btn_program_huodong))
				.setContent(huodongIntent));
		// tabIndex arrives as a string, so "2" opens huodong; a non-numeric value makes
		// Integer.valueOf throw NumberFormatException, and an absent one leaves xinxi current.
		String tabIndex = getIntent().getStringExtra("tabIndex");
		if(tabIndex!=null){
			mTabHost.setCurrentTab(Integer.valueOf(tabIndex));
		}
		
		// The receiver is built here, before the first onResume, so registration there always has
		// an instance.
		Handler handler = new SyncNowHandler(GroupsActivity.this,mTabHost);
		receiver = new SyncNowReceiver(handler);
	}

	private View getIndicatorView(int resId, int backResId) {
	  
		// Each call inflates a fresh indicator; mTextView is left holding only the most recently
		// built label.
		View v = View.inflate(this, R.layout.activity_groups_tab_nav, null);
		mTextView = (TextView) v.findViewById(R.id.textview);
		mTextView.setText(resId);
		mTextView.setBackgroundResource(backResId);
		return v;
	}


	SyncNowReceiver receiver;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registration here is paired with unregistration in onPause, so broadcasts are received
		// only while the activity is in the foreground.
		registerReceiver(receiver, new IntentFilter("com.jalvaro.receiver.syncnow"));
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.d("tag", "requestCode=" + requestCode);
	}
	
	
	
	/**
	 * The index follows the tab add order set in onCreate.
	 */
	public void setCurrentTab(int index){
		mTabHost.setCurrentTab(index);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_pgroup_back:
			GroupsActivity.this.finish();
			break;
		case R.id.ib_pgroup_message:
			Intent in = new Intent(this,MyMessageActivity.class);
			startActivity(in);

			break;
		}
	}
}
