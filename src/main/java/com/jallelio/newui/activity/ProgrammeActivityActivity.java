/*
 * Hosts two tabs, both embedding ProgramLoadActivityActivity, which differ only in the "isAll"
 * extra: true for the "全部" tab, false for the "我参加的" tab. The tab bar is hidden when
 * JalleLioApplication.isLogin is false. Tab changes swap the two labels between white and gray.
 * The back key opens an exit confirmation dialog instead of leaving directly.
 */
package com.jallelio.newui.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.ui.activity.RootActivity;

public class ProgrammeActivityActivity extends TabActivity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_program_activity);
		final TabHost tabHost = this.getTabHost();
		final TextView allActivityView = new TextView(this);
		allActivityView.setText("全部");
		allActivityView.setTextColor(Color.WHITE);
		allActivityView.setGravity(Gravity.CENTER);
		allActivityView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bdg_tab_left_select));
		final Intent allActivity = new Intent(this,
				ProgramLoadActivityActivity.class);
		allActivity.putExtra("isAll", true);
		tabHost.addTab(tabHost.newTabSpec("all_activity")
				.setIndicator(allActivityView).setContent(allActivity));

		final TextView myActivityView = new TextView(this);
		myActivityView.setText("我参加的");
		myActivityView.setTextColor(Color.GRAY);
		myActivityView.setGravity(Gravity.CENTER);
		myActivityView.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.bdg_tab_right_select));
		final Intent myActivity = new Intent(this,
				ProgramLoadActivityActivity.class);
		myActivity.putExtra("isAll", false);
		tabHost.addTab(tabHost.newTabSpec("my_activity")
				.setIndicator(myActivityView).setContent(myActivity));
		// The login flag is read once, at creation. Hiding the widget leaves both tabs added, so
		// the current tab stays the first one, which lists all activities.
		if(!JalleLioApplication.isLogin) {
			tabHost.getTabWidget().setVisibility(View.GONE);
		} else {
			tabHost.getTabWidget().setVisibility(View.VISIBLE);
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Index 0 is the "all" tab added first; any other index means the joined tab, so
				// its label is made white.
				if (tabHost.getCurrentTab() == 0) {
					allActivityView.setTextColor(Color.WHITE);
					myActivityView.setTextColor(Color.GRAY);
				} else {
					allActivityView.setTextColor(Color.GRAY);
					myActivityView.setTextColor(Color.WHITE);
				}
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of back is consumed, and it opens the dialog; every other event goes
		// to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			dialog();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ProgrammeActivityActivity.this.finish();
						// The static root reference may be unset, so it is finished only when
						// present.
						if (RootActivity.historyRootActivity != null) {
							RootActivity.historyRootActivity.finish();
						}
						// Runs after both finish calls; onTerminate is called directly on the
						// Application object.
						ProgrammeActivityActivity.this.getApplication()
								.onTerminate();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
