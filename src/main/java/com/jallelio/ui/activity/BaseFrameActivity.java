/*
 * Shows a list of recommended groups loaded in the background from WalaAPI. onCreate builds the
 * adapter and a main-thread MsgHandler, then starts a worker thread that posts its result as a
 * message. What 0 carries the list into the adapter, and on failure a retry is scheduled. Back
 * opens an exit dialog.
 */
package com.jallelio.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.jallelio.R;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.home.WalaGroup;
import com.jallelio.ui.adapter.BaseFrameAdapter;
import com.jallelio.util.CheckSystem;

import java.util.List;

public class BaseFrameActivity extends Activity {

	private ListView mListView;
	BaseFrameAdapter adapter;

	MsgHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, since window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		CheckSystem.checkSystemVersion();
		setContentView(R.layout.activity_frame_base);

		// Created on the main thread before startThread, so the worker's messages are handled
		// there and handler is non-null when the runnable uses it.
		handler = new MsgHandler();
		
		mListView = (ListView) findViewById(R.id.activity_frame_lv);

		adapter = new BaseFrameAdapter(this);
		mListView.setAdapter(adapter);

		startThread(this);
	}

	private void startThread(Context con) {
		// Each call starts a fresh thread running the same runnable field.
		new Thread(runnable).start();
		 
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			try {
				WalaAPI api = WalaAPI.getInstance(BaseFrameActivity.this);
				// An exception or null anywhere in this getter chain lands in the Throwable catch
				// below.
				List<WalaGroup> list = api.getHome().getTuijians().getTuijians();
				msg.obj = list;
				msg.what = 0;
			} catch (Throwable tb) {
				msg.what = 1;
				// Retried on a new thread 500 ms later, until the call succeeds or the screen is
				// left.
				handler.postDelayed(new Runnable() {
					public void run() {
						if (!isFinishing()) {
							startThread(BaseFrameActivity.this);
						}
					}
				}, 500);
			} finally {
				// Sent in both outcomes; what 1 is ignored by MsgHandler, so a failed load only
				// shows through the retry.
				handler.sendMessage(msg);
			}
		}
	};

	private class MsgHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The null check covers a getter chain that returned a null list without throwing.
			if (msg.what == 0 && msg.obj != null) {
				@SuppressWarnings("unchecked")
				List<WalaGroup> mList = (List<WalaGroup>) msg.obj;
				adapter.setData(mList);
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens the exit dialog; other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 添加退出对话框
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				BaseFrameActivity.this.finish();
				// RootActivity.historyRootActivity is static and must be non-null here, or the
				// confirm click throws.
				RootActivity.historyRootActivity.finish();
				getApplication().onTerminate();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
