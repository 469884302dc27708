/*
 * Shows the settings home screen: the back button closes it with the slide-up transition, and the
 * notification and account binding rows each open their screen through IntentUtil.classToActivity.
 */
package com.jallelio.ui.more.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.jallelio.R;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.utils.IntentUtil;

/**
 * 设置主页面
 */
public class SetActivity extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);

		// 返回按钮点击事件
		findViewById(R.id.ib_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.push_up_out);

			}
		});
		
		findViewById(R.id.li_notify).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both rows pass -1 as IntentUtil's third argument.
				IntentUtil.classToActivity(SetActivity.this, SetRemindNotifyActivity.class, -1);
			}
		});
		
		findViewById(R.id.li_bind).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.classToActivity(SetActivity.this, AccountBindActivity.class, -1);
			}
		});
	}

}
