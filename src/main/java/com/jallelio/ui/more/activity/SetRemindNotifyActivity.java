/*
 * Shows the reminder notification settings layout; its only behaviour is the back button, which
 * finishes the screen with the no_anim and push_up_out transition.
 */
package com.jallelio.ui.more.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.jallelio.R;
import com.jallelio.ui.activity.RootActivity;

public class SetRemindNotifyActivity extends RootActivity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_remind_notify);
		findViewById(R.id.ib_left).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.push_up_out);
				
			}
		});
	}

}
