/*
 * Shows a user's fans in a pull-to-refresh list and loads them over HTTP on a worker thread.
 * onCreate sets up the views and then calls initThread, which builds the shared Runnable and a
 * Handler. onStart and each pull start a Thread on that Runnable. The Runnable fetches the list
 * and parses it into a static bean on UserFanListHandler. It then posts a what code to the
 * Handler: -1 for success, 2 for a server error, 1 for a network or parse failure. handleMessage
 * clears the thread field, moves the users into MyFansAdapter's static list or shows a dialog, and
 * ends the refresh animation.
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
import com.jallelio.entity.UserBean;
import com.jallelio.entity.UserFansListBean;
import com.jallelio.entity.UserInfoSelfBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.UserFanListHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.adapter.MyFansAdapter;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.ui.view.internal.LoadingLayout;
import com.jallelio.util.DateUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

public class MyFansActivity extends RootActivity {
	private PullToRefreshListView mPullRefreshListView;
	private MyFansAdapter adapter;
	ArrayList<UserBean> list = new ArrayList<UserBean>();
	private Thread thread;
	private Runnable runnable;
	private Handler handler;
	/**
	 * Id of the user whose fans are shown, read from the intent. When it is null or empty, the
	 * request uses the signed-in user's id instead.
	 */
	String user_id;
	private DialogUtils dialogUtils;
	
	/**
	 * Time of the latest refresh. It is shown in the list header and replaced after each
	 * successful load.
	 */
	private Date date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		dialogUtils =new DialogUtils();
		
		//判断是用户自己的还是他人的粉丝
		user_id = getIntent().getStringExtra("user_id");
		
		// The title names the user only when Constant.userinfos has an entry for this id.
		// Otherwise the layout's own title stays.
		UserInfoSelfBean bean = Constant.userinfos.get(user_id);
		if (bean != null) {
			TextView textView = (TextView) findViewById(R.id.tv_title);
			textView.setText(bean.getUser_fullname()+"的粉丝");
		}
		
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		adapter = new MyFansAdapter(this);
		
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setDivider(getResources().getDrawable(R.drawable.line_gz));

		//分隔线高度
		actualListView.setDividerHeight(2);
		actualListView.setAdapter(adapter);
		
		//设置上次刷新时间
		date = new Date();
		// The header first shows the time the screen was built, until the first successful load
		// replaces it.
		String refreshTime=DateUtil.getFullSqlDateString(date); 
		LoadingLayout loadingLayout = mPullRefreshListView.getHeaderLayout();
		
		if (loadingLayout != null) {
			TextView time_text = (TextView) loadingLayout.findViewById(R.id.time_text);
			time_text.setText("时间更新于："+refreshTime);
		}
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Because the field is dropped before the check, every pull starts a new request,
				// even while an earlier thread is still running.
				if(thread != null){
					thread = null;
				}
				if(thread == null){
					thread = new Thread(runnable);
					thread.start();
				}
			}
		});
		
		// This must run before onStart, which starts the Runnable this call creates. The activity
		// lifecycle calls onStart only after onCreate returns.
		initThread();
	}
	
	
	/**
	 * 开启线程
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		// A load starts only while no thread is held. handleMessage clears the field when the result
		// arrives.
		if(thread == null){
			thread = new Thread(runnable);
			thread.start();
		}
		
	}
	
	/**
	 * 线程
	 */
	public void initThread(){
		runnable = new Runnable() {
            public void run() {
            	try{
					LogUtlis.i("info", "=====线程执行=================");
					Message message = handler.obtainMessage();
					InputStream is = null;
					// A null or empty user_id means the signed-in user's own fans, whose id is
					// read from UserinfoselfHandler's static bean.
					if (user_id != null && !"".equals(user_id)) {
						//请求数据
						is = HttpUtil.getRequest(Constant.USER_Fanslist_URL+"?user_id="+user_id);
					}else{
						is = HttpUtil.getRequest(Constant.USER_Fanslist_URL+"?user_id="+UserinfoselfHandler.userInfoSelfBean.getUser_id());
					}
					
					if(is != null){
						//解析数据
						UserFanListHandler handler=new UserFanListHandler();
						MyParse.SigninBeanParse(is, handler);
						
						// The result is read from the handler's static field, so it holds whatever
						// the parse above just stored.
						UserFansListBean baseBean = UserFanListHandler.userFansListBean;
						if (baseBean != null) {
							String strCode = baseBean.getCode();
							// A non-numeric code throws here; the catch below then sends the
							// network error message.
							int code = Integer.parseInt(strCode);
							LogUtlis.i("info", "code======================>"+code);
							// Only the code 2000 counts as success; any other number, for example
							// 4001, posts what 2 and shows the bean's error_text. If the bean is
							// null, what keeps its default 0, which matches no case in
							// handleMessage.
							if (code == 2000) {
								//成功
								message.what = -1;
							}else{
								message.what = 2;
							}
						}
					}else{
						//网络异常
						message.what = 1;
					}
					//发送消息
					handler.sendMessage(message);
            	} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a failed request or parse, is reported the same way
					// as a network error.
					handler.sendEmptyMessage(1);
				}
            }
        };
        
      //处理结果
        handler = new Handler() {
        	// The Handler is created in onCreate on the main thread, so this method runs on the UI
        	// thread and may update views.
        	@Override
        	public void handleMessage(Message msg) {
        		super.handleMessage(msg);
        		if(thread != null){
        			thread.interrupt();
        			thread = null;
        		}
        		switch (msg.what){
        		//成功
            	case -1:
            		if (null != UserFanListHandler.userFansListBean) {
            			
            			//设置上次刷新时间
            			date = new Date();
            			String refreshTime=DateUtil.getFullSqlDateString(date); 
            			LoadingLayout loadingLayout = mPullRefreshListView.getHeaderLayout();
            			
            			if (loadingLayout != null) {
            				TextView time_text = (TextView) loadingLayout.findViewById(R.id.time_text);
            				time_text.setText("时间更新于："+refreshTime);
            			}
            			
                        //取出数据
                    	MyFansAdapter.list= UserFanListHandler.userFansListBean.getUsers();
                    	// The users were just placed in MyFansAdapter's static list, so this call
                    	// redraws the rows from it.
                    	adapter.notifyDataSetChanged();
                    	
                    	// Call onRefreshComplete when the list has been refreshed.
    					mPullRefreshListView.onRefreshComplete();
					}
                	break;
                //网络异常
            	case 1:
            		// The dialog is skipped once the activity is finishing, but the refresh
            		// animation is still stopped.
            		if(!isFinishing()){
	    				dialogUtils.dialog(MyFansActivity.this, getString(R.string.neterror));
	    			}
            		mPullRefreshListView.onRefreshComplete();
                break;
                //服务器返回错误
            	case 2:
            		if(!isFinishing()){
            			// The message text comes from the same static bean the worker just filled.
            			// what 2 is only sent when that bean is non-null.
            			dialogUtils.dialog(MyFansActivity.this,
            					((UserFanListHandler.userFansListBean.getError_text())));
	    			}
            		mPullRefreshListView.onRefreshComplete();
                break;
        		
        		}
            }
        };
        
        
	}

}
