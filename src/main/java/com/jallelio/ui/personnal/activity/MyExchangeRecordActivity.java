/*
 * Shows the logged-in user's exchange records in a pull-to-refresh list. onCreate builds the list
 * and calls initThread to create the shared runnable and a main-thread handler. It then starts the
 * first load and accepts pulls, each of which starts another worker. The worker fetches and parses
 * the records and posts a code. The handler shows a dialog or installs the parsed items into
 * MyExchangeRecordAdapter's static list.
 */
package com.jallelio.ui.personnal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.ShopOklogBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ShopOklogHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.adapter.MyExchangeRecordAdapter;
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
 * 
 * 我的兑奖记录
 *
 */
public class MyExchangeRecordActivity extends RootActivity{
	private PullToRefreshListView mPullRefreshListView;
	private Date date;
	private MyExchangeRecordAdapter adapter;
	private DialogUtils dialogUtils;
	private Handler handler;
	private Thread thread;
	private Runnable runnable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_exchange_record);
		dialogUtils = new DialogUtils();
		
		
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPullRefreshListView= (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		adapter = new MyExchangeRecordAdapter(this);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(adapter);
		//初始化线程对象
		initThread();
		if (thread == null) {
			thread = new Thread(runnable);
			thread.start();
		}
		date=new Date();
		String refreshTime=DateUtil.getFullSqlDateString(date);
		LoadingLayout startLabels= mPullRefreshListView.getHeaderLayout();
		if (startLabels!=null) {
			TextView time_text=(TextView) startLabels.findViewById(R.id.time_text);
			time_text.setText("时间更新于："+refreshTime);
		}
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Always leaves a new, started thread in the field; the earlier reference is just
				// dropped.
				if (thread != null) {
					thread = null;
				}
				if (thread == null) {
					thread = new Thread(runnable);
					thread.start();
				}
			}
		});
	}
	
	/**
	 * 
	 *类方法描述：初始化线程对象
	 */
	public void initThread(){
		runnable = new Runnable() {
			@Override
			public void run() {
				try {
					LogUtlis.i("info", "=====线程执行=================");
					// The message's what starts at 0 and stays 0 if the parsed bean is null.
					Message message = handler.obtainMessage();
					// Builds the URL from SHOP_OKLOG and the logged-in user's id. A null profile
					// bean throws into the catch.
					InputStream isStream = HttpUtil.getRequest(Constant.SHOP_OKLOG+"?user_id="
							+UserinfoselfHandler.userInfoSelfBean.getUser_id());
					if(isStream!=null){
					    // This local shadows the Handler field in this block, so sendMessage below
					    // uses the field.
					    ShopOklogHandler handler=new ShopOklogHandler();
						MyParse.SigninBeanParse(isStream, handler);
						ShopOklogBean baseBean=ShopOklogHandler.shopOklogBean;
						if (baseBean!=null) {
							// A non-numeric code throws here. The catch then logs it and sends
							// an error message.
							int code=Integer.parseInt(baseBean.getCode());
							LogUtlis.i("info", "code======================>"+code);
							// For example, "2000" gives what -1, while "2001" gives 2.
							if (code==2000) {
								message.what =-1;
							}else {
								message.what =2;
							}
						}
					}else{
						message.what =1;
					}
					handler.sendMessage(message);
				} catch (Exception exception) {
					LogUtlis.i("info", "shop oklog load failed: " + exception);
					// Every exception, from parsing or elsewhere, is posted as what 1, so the user
					// sees the network-error text.
					handler.sendEmptyMessage(1);
					
				}
				
			}
		};
		
		//2、初始化handler
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
					// Clears the worker reference once its result arrives; the interrupt only
					// reaches a worker still inside run.
					if (thread!=null&&thread.isAlive()) {
						thread.interrupt();
						thread=null;
					}
					// -1: success, 1: network error, 2: server error
					switch (msg.what) {
					case 2:
						if(!MyExchangeRecordActivity.this.isFinishing()){
							// Shows the error text from the static bean the worker parsed, unless
							// the screen is finishing.
							dialogUtils.dialog(MyExchangeRecordActivity.this, ShopOklogHandler.shopOklogBean.getError_text());
						}
						mPullRefreshListView.onRefreshComplete();
						break;
					case 1:
						if(!MyExchangeRecordActivity.this.isFinishing()){
							dialogUtils.dialog(MyExchangeRecordActivity.this, getString(R.string.neterror));
						}
						mPullRefreshListView.onRefreshComplete();
						break;
					case -1:
						if (ShopOklogHandler.shopOklogBean!=null) {
							//时间更新于
							date=new Date();
							String refreshTime=DateUtil.getFullSqlDateString(date);
							LoadingLayout startLabels= mPullRefreshListView.getHeaderLayout();
							if (startLabels!=null) {
								TextView time_text=(TextView) startLabels.findViewById(R.id.time_text);
								time_text.setText("时间更新于："+refreshTime);
							}
							
							// Replaces the static list shared by all MyExchangeRecordAdapter
							// instances with the parsed items, then redraws.
							MyExchangeRecordAdapter.list=ShopOklogHandler.shopOklogBean.getShopitems();
							adapter.notifyDataSetChanged();
							mPullRefreshListView.onRefreshComplete();
						}
						break;

					// Code 0, sent when the parsed bean is null, lands here.
					default:
						break;
					}
				}
		};
	}	
	
}
