package com.jallelio.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.home.IdolHomeList;
import com.jallelio.ui.adapter.TrendAdapter;
import com.jallelio.util.DialogUtils;

/**
 * The idol camp's trends (Guzhang's first fan button, IdolGroup's idol_feed): ldol_home's rows of
 * news, videos and advisors in a TrendAdapter list.
 */
public class TrendsActivity extends RootActivity {
	private TrendAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		setContentView(listView);
		adapter = new TrendAdapter(this);
		listView.setAdapter(adapter);
		mApp.getExecutor().submit(new Runnable() {
			public void run() {
				final IdolHomeList home = WalaAPI.getInstance(TrendsActivity.this).getIdolHome();
				runOnUiThread(new Runnable() {
					public void run() {
						if (home.getCode() != null && home.getCode() == 2000) {
							adapter.setRows(home.getRows());
							adapter.notifyDataSetChanged();
						} else if (!isFinishing()) {
							new DialogUtils().dialog(TrendsActivity.this, home.getError_text());
						}
					}
				});
			}
		});
	}
}
