/*
 * Shows the title and text of one check-in taken from MySignAdapter.list, the static list that
 * MySignActivity fills after a successful load. The g_groupname extra selects the entry, so that
 * list has to be loaded before this screen opens.
 */
package com.jallelio.ui.personnal.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.entity.CheckinBean;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.adapter.MySignAdapter;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

/**
 * 我的签到详情
 */
public class MySignDetailActivity extends RootActivity {
	
	private TextView tv_title;
	
	private TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_sign_detail);
		findViewById(R.id.ib_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Looks up both TextViews before the chosen check-in's values are written into them.
		init();
		String group = getIntent().getStringExtra("g_groupname");
		LogUtlis.i("info", "position================>"+group);
		 ArrayList<CheckinBean> list =  MySignAdapter.list;
		 CheckinBean checkin = null;
		 // Linear scan in list order; the first entry whose group name equals the extra wins, and
		 // later entries with the same name are skipped.
		 for (CheckinBean checkinBean : list) {
			 if (checkinBean.getG_groupname().equals(group)) {
				 checkin = checkinBean;
				 break;
			 }
		}
		tv_title.setText(checkin.getG_title());
		if (checkin.getG_avatar()!=null) {
			content.setText(checkin.getG_about_me());
		}
	}
	
	public void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		content = (TextView) findViewById(R.id.content);
	}
}
