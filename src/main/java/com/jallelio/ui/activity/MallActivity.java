/*
 * Shows the mall's item list in a pull-to-refresh list. onCreate and each pull start a
 * MallRunnable worker that fetches the list over HTTP and parses it with MallListHandler. The
 * worker posts a message whose what value selects success, server error or network failure.
 * MallHandler handles that message on the UI thread: it clears the shared thread field, hands the
 * parsed list to the adapter and ends the refresh. The Back key asks for confirmation before
 * closing this activity and historyRootActivity.
 */
package com.jallelio.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.MallBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.MallListHandler;
import com.jallelio.ui.adapter.MallAdapter;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.ui.view.internal.LoadingLayout;
import com.jallelio.util.DateUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.Date;

/**
 * 列表商城
 *
 */
public class MallActivity extends RootActivity{

	/**
	 * Written by the worker thread from the parser's static result and read on the UI thread by
	 * the handler; case 18 takes its error text from it.
	 */
	private MallBean mBean;

	private PullToRefreshListView lv_mall;
	private MallAdapter adapter;
	/**
	 * Non-null while a fetch is in flight; it is set only in onCreate or onRefresh and cleared
	 * only in MallHandler.handleMessage.
	 */
	private Thread thread=null;
	private MallHandler handler;
	private DialogUtils dialogUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		lv_mall = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Created on the main thread, so the no-argument Handler binds to the main looper and
		// handleMessage may touch views. It must exist before the worker starts, because run()
		// calls handler.obtainMessage().
		handler = new MallHandler();
		init();
		// Set before the worker starts, so the error cases always find it.
		dialogUtils=new DialogUtils();
		adapter = new MallAdapter(MallActivity.this);
		ListView actualListView = lv_mall.getRefreshableView();
		actualListView.setAdapter(adapter);
		
		if(thread==null){
			thread = new Thread(new MallRunnable());
			thread.start();
		}
		// 设置下载时间---
		Date now = new Date();
		// The header shows the load time from the first moment, before any data has arrived.
		String date = DateUtil.getFullSqlDateString(now);
		LoadingLayout headerLayout = lv_mall.getHeaderLayout();
		if (headerLayout != null) {
			TextView tv_header = (TextView) headerLayout
					.findViewById(R.id.time_text);
			tv_header.setText("时间更新于：" + date);
		}
		// 设置下拉刷新监听---
		lv_mall.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				
				// A fetch whose result is not yet handled ends this refresh when it arrives,
				// so no second worker starts.
				if(thread!=null){
					return;
				}
				if(thread==null){
					thread = new Thread(new MallRunnable());
					thread.start();
				}
			}
		});
	}

	private void init() {
	}

	private class MallRunnable implements Runnable {

		@Override
		public void run() {

			try {
				LogUtlis.i("info", "=====线程执行=========");
				// If parsing yields no bean, what keeps its default of 0 and the handler takes its
				// default branch.
				Message message = handler.obtainMessage();
				// 获取商城列表URL
				InputStream inputStream = HttpUtil.getRequest(Constant.GET_MALL_LIST);
				
				LogUtlis.i("inputStream---", "Mall_inputStream=========>"+inputStream);
				if (inputStream != null) {
					MallListHandler mallHandler = new MallListHandler();
					// Parsing fills static fields of MallListHandler, so the bean is read from the
					// class rather than from the instance created above.
					MyParse.SigninBeanParse(inputStream,mallHandler);

					mBean =MallListHandler.mBean;

					if (mBean != null) {
						// 正确发送的状态分类
						int code = Integer.parseInt(mBean.getCode());
						LogUtlis.i("mall code---", "code=========>"+code);
						if (code == 2000) {
							message.what = 17;
						}else {
							message.what = 18;
						}
					}
				} else {
					message.what = 19;
				}				
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, whether in the request, the parse or parseInt, reaches the UI as
				// 19.
				handler.sendEmptyMessage(19);
			}
		}
	}

	private class MallHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// 停止线程
			if (thread != null) {
				thread.interrupt();
				thread = null;
			}

			super.handleMessage(msg);
			switch (msg.what) {

			// 请求成功
			case 17:

				if (mBean != null) {
					// 设置下载时间---
					Date now = new Date();
					String date = DateUtil.getFullSqlDateString(now);
					LoadingLayout headerLayout = lv_mall.getHeaderLayout();
					if (headerLayout != null) {
						TextView tv_header = (TextView) headerLayout
								.findViewById(R.id.time_text);
						tv_header.setText("时间更新于：" + date);
					}					
					
					// This path ends the pull-to-refresh state when the list is present; cases 18
					// and 19 end it as well.
					if (MallListHandler.commodityList != null) {
								LogUtlis.i("mBean----", "MBean======" + MallListHandler.commodityList.size());
								// The adapter reads a static list, so the parsed list is handed
								// over by reference and then redrawn.
								MallAdapter.commodityList = MallListHandler.commodityList;
								adapter.notifyDataSetChanged();
								lv_mall.onRefreshComplete();
					}
				}
				break;
				
			// 服务器返回错误
			case 18:
				lv_mall.onRefreshComplete();
				if(!MallActivity.this.isFinishing()){
					// The isFinishing check keeps the dialog from being shown on an activity that
					// is closing.
					dialogUtils.dialog(MallActivity.this, mBean.getError_text());
					}
				break;
				
			// 网络异常
			case 19:
				lv_mall.onRefreshComplete();
				if(!MallActivity.this.isFinishing()){
				dialogUtils.dialog(MallActivity.this, "网络出现异常");
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		 LogUtlis.e("info", "======>OnKeyDown");
    		 dialog();
    		 return true;
        }
		
		// Back only opens the confirmation; other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	protected void dialog() {  
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        builder.setMessage("确认退出吗？");  
  
        builder.setTitle("提示");  
  
        builder.setPositiveButton("确认",  
                new DialogInterface.OnClickListener() {  
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                        dialog.dismiss();
                        // Both this activity and historyRootActivity are finished.
                        MallActivity.this.finish();
                        historyRootActivity.finish();
                    }  
        });  
  
        builder.setNegativeButton("取消",  
                new DialogInterface.OnClickListener() {  
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                        dialog.dismiss();  
                    }  
                });  
  
        builder.create().show();  
    }  
}
