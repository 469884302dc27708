/*
 * Hosts the main tabbed screen with a side menu activity embedded beside it. onCreate requests a
 * title-less portrait window, adds three tabs backed by their own activities, and picks a
 * logged-in or guest menu depending on whether a cached user id exists. It also wires the menu
 * button and a title area that follows the selected tab. A sync-now receiver built over the
 * right-hand body layout is created once and is registered only between onResume and onPause.
 */
package com.jallelio.newui.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.core.CacheRepository;
import com.jallelio.newui.view.ScrollerRelativeLayout;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.activity.BaseFrameActivity;
import com.jallelio.ui.activity.MallActivity;

/**
 * HOME页面使用BaseFrameActivity
 */
public class FrameActivity extends TabActivity {
	
	private ScrollerRelativeLayout mainLayout;
	
	private ImageView menuButton;
	
	LinearLayout leftMenuLayout;
	LinearLayout rightBodyLayout;
	
	SyncNowReceiver receiver;
	
	TextView homeText;
	ImageView homeImage;
	
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_new_frame);

        TabHost tabHost = getTabHost();
        // The tags home, activity and mall are the ids onTabChanged compares against below, so a
        // renamed tag needs the same change there.
        tabHost.addTab(tabHost.newTabSpec("home")
                .setIndicator("首页", getResources().getDrawable(R.drawable.select_frame_home))
                .setContent(new Intent(this, BaseFrameActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("activity")
                .setIndicator("活动", getResources().getDrawable(R.drawable.select_frame_activity))
                .setContent(new Intent(this, ProgrammeActivityActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("mall")
                .setIndicator("商城", getResources().getDrawable(R.drawable.select_frame_mall))
                .setContent(new Intent(this, MallActivity.class)));
        
        
        mainLayout = (ScrollerRelativeLayout) findViewById(R.id.frame_layout);
        leftMenuLayout = (LinearLayout) findViewById(R.id.frame_splider);
        rightBodyLayout = (LinearLayout) findViewById(R.id.frame_right);
        
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.frame_title_layout);
        // An empty listener still makes the title bar clickable, so it consumes taps instead of
        // passing them to views beneath it.
        titleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

        // A non-empty cached id, such as "42", starts the logged-in menu with that id as the
        // userId extra. A null or empty id starts the guest menu.
        String userId = CacheRepository.getInstance().fromContext(this).getString("user", "id");
        if(null != userId && userId.length() > 0) {
			Intent menuIntent = new Intent(this, MenuLoginedActivity.class);
			
			menuIntent.putExtra("userId", userId);
			
			LinearLayout.LayoutParams layoutParam
			= new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
	        // The menu activity runs in this activity's local activity manager under the id Menu.
	        // Its decor view is added to the left menu layout and fills it in both directions.
	        Window w = getLocalActivityManager().startActivity("Menu", menuIntent); 
	        leftMenuLayout.addView(w.getDecorView(), layoutParam);
        } else {
			Intent menuIntent = new Intent(this, MenuGuestActivity.class);
			LinearLayout.LayoutParams layoutParam
			= new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
	        Window w = getLocalActivityManager().startActivity("Menu", menuIntent); 
	        leftMenuLayout.addView(w.getDecorView(), layoutParam);
        }
        menuButton = (ImageView) findViewById(R.id.frame_menu_btn);
        menuButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mainLayout.slideToRight();
			}
		});
        
        homeText = (TextView) findViewById(R.id.frame_home_text);
        homeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
        
        homeImage = (ImageView) findViewById(R.id.frame_home_img);
        
        
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				if("home".equals(tabId)) {
					homeImage.setVisibility(View.VISIBLE);
					homeText.setVisibility(View.GONE);
				} else if("activity".equals(tabId)) {
					homeText.setText("活动");
					homeImage.setVisibility(View.GONE);
					homeText.setVisibility(View.VISIBLE);
				} else if("mall".equals(tabId)){
					homeText.setText("商城");
					homeImage.setVisibility(View.GONE);
					homeText.setVisibility(View.VISIBLE);
				}else {
					homeImage.setVisibility(View.VISIBLE);
					homeText.setVisibility(View.GONE);
				}
			}
		});
        
        // The receiver is only built here; onResume registers it, so broadcasts arrive only while
        // the screen is in the foreground.
        Handler handler = new SyncNowHandler(this, rightBodyLayout);
		receiver = new SyncNowReceiver(handler);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// This registration is paired with the unregister in onPause, so the receiver is not
		// registered twice across resume cycles.
		registerReceiver(receiver, new IntentFilter("com.jalvaro.receiver.syncnow"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
    
}
