/*
 * Shows one member's detail page. The name from the "name" intent extra goes into both the title
 * and the body, and the about text comes from the static MemberInfoHandler.memberInfo. When
 * memberInfo is null, only an error dialog is shown and the about text stays unset. Setting up the
 * widgets also starts a slide-up animation on the detail block, and the back button finishes the
 * activity.
 */
package com.jallelio.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.parse.handler.MemberInfoHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.LogUtlis;

public class MemberDetailActivity extends RootActivity{
	private ImageButton ib_detail_back;
	private TextView detail_title_name,tv_detail,tv_detail_name;
	private Intent intent;
	private ImageView iv_cover_large;
	private String about_me;
	private DialogUtils dialogUtils;
	private LinearLayout ll_detail;
	private String name;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_member_detail);
		// init must run first, since the lines below write into the views it looks up.
		init();
		intent = getIntent();	
		dialogUtils = new DialogUtils();
		
		name = intent.getStringExtra("name");	
		LogUtlis.i("name---->",name);
		detail_title_name.setText(name);
		tv_detail_name.setText(name);
		
		// memberInfo is a static field filled outside this class, so it may still be null when the
		// page opens.
		if(MemberInfoHandler.memberInfo == null){
			dialogUtils.dialog(this, "网络出现异常");
		}else{		
			String mapUrl = MemberInfoHandler.memberInfo.getAvatar_large();
			LogUtlis.i("cover_large--->", mapUrl);				
			about_me = MemberInfoHandler.memberInfo.getAbout_me();
			// about_me must be non-null here, because length() is called on it for the log.
			LogUtlis.i("about me---->", about_me+"----"+about_me.length());
			tv_detail.setText(about_me);
		}
		ib_detail_back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void init() {
		iv_cover_large = (ImageView) findViewById(R.id.iv_cover_large);
		tv_detail = (TextView) findViewById(R.id.tv_detail_info);
		detail_title_name = (TextView) findViewById(R.id.tv_detail_title_name);
		ib_detail_back = (ImageButton) findViewById(R.id.ib_detail_back);
		tv_detail_name = (TextView) findViewById(R.id.tv_detail_name);
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
		
		// This moves ll_detail rather than fading it. It starts 400 px below its
		// place and slides up over 1000 ms, playing once.
		TranslateAnimation slideUpAnimation = new TranslateAnimation(0, 0, 400, 0);		   
	    slideUpAnimation.setDuration(1000);
	    slideUpAnimation.setRepeatCount(0);
	    // setAnimation only attaches the slide, and start() makes it begin from the view's next
	    // drawing.
	    ll_detail.setAnimation(slideUpAnimation);
	    slideUpAnimation.start();  
	}
}
