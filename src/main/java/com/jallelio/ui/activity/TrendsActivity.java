package com.jallelio.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.home.IdolHomeList;
import com.jallelio.ui.adapter.TrendAdapter;

/**
 * The idol camp's trends (fan menu B1, activity jump "idol_feed"): the rows of ldol_home, each a
 * news cell, a pair of videos or four advisors, shown through TrendAdapter.
 */
public class TrendsActivity extends RootActivity {

	private TrendAdapter adapter;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ListView listView = new ListView(this);
		setContentView(listView);
		adapter = new TrendAdapter(this);
		listView.setAdapter(adapter);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				IdolHomeList home = (IdolHomeList) msg.obj;
				if (home.getCode() != null && home.getCode() == 2000L) {
					adapter.setRows(home.getRows());
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(TrendsActivity.this, home.getError_text(), Toast.LENGTH_SHORT).show();
				}
			}
		};
		mApp.getExecutor().submit(new Runnable() {
			@Override
			public void run() {
				handler.obtainMessage(0, WalaAPI.getInstance(TrendsActivity.this).getIdolHome()).sendToTarget();
			}
		});
	}
}
