/*
 * Shows a user's followed list in a pull-to-refresh list. The user is the one whose user_id came
 * in the launching intent, or the logged-in user when that id is null or empty. onCreate sets up
 * the title and list and calls initThread, which creates the shared runnable and a main-thread
 * handler. onStart starts a worker every time the screen starts, and each pull starts another. The
 * worker fetches and parses the list and posts a code. The handler shows a dialog or installs the
 * list into MyFansAdapter's static list, and for the own list it also updates the friend count.
 */
package com.jallelio.ui.personnal.activity;

import android.os.AsyncTask;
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
import com.jallelio.parse.handler.UserAttentionsListHandler;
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

/**
 * 
 * 
 *我的关注列表
 */
public class MyAttentionActivity extends RootActivity{
	private PullToRefreshListView mPullRefreshListView;
	private Date date;
	private MyFansAdapter adapter;
	
	private Handler handler;
	private Thread thread;
	private Runnable runnable;
	
	private DialogUtils dialogUtils;
	
	/**
	 * Target user id from the intent; null or empty means the logged-in user.
	 */
	String user_id;
	ArrayList<UserBean> list = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		dialogUtils = new DialogUtils();
		user_id=this.getIntent().getStringExtra("user_id");
		// Cached profile for that id; when it is found, its full name goes into the title.
		UserInfoSelfBean userInfoSelfBean=Constant.userinfos.get(user_id);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		
		if (userInfoSelfBean!=null) {
	    	tv_title.setText(userInfoSelfBean.getUser_fullname()+"的关注");
		}else {
			tv_title.setText("我的关注");
		}
		
		LogUtlis.i("info", "user_id=================>"+user_id);
		
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPullRefreshListView= (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		//增加分割线
		adapter = new MyFansAdapter(this);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setDivider(getResources().getDrawable(R.drawable.line_gz));  
		actualListView.setDividerHeight(2);
		actualListView.setAdapter(adapter);
		date=new Date();
		String refreshTime=DateUtil.getFullSqlDateString(date);
		LoadingLayout startLabels= mPullRefreshListView.getHeaderLayout();
		if (startLabels!=null) {
			TextView time_text=(TextView) startLabels.findViewById(R.id.time_text);
			time_text.setText("时间更新于："+refreshTime);
		}
		
		//设置刷新事件
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			// Always leaves a new, started thread in the field. The runnable is assigned by
			// initThread later in onCreate, and that finishes before any pull event is handled.
			@Override
			public void onRefresh() {
				if (thread != null) {
					thread = null;
				}
				if (thread == null) {
					thread = new Thread(runnable);
					thread.start();
				}
			}
		});
		
		//初始化线程
		initThread();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back to this screen reloads the list.
		thread=new Thread(runnable);
		thread.start();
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
					Message message = handler.obtainMessage();
					InputStream isStream =null;
					// Uses the intent's id when present, otherwise the logged-in user's id. If
					// that profile bean is null, the call throws and the catch posts 0.
					if(user_id!=null&&!"".equals(user_id)){
						isStream = HttpUtil.getRequest(Constant.USER_friendlist_URL+"?user_id="+user_id);
						LogUtlis.i("info", "=====2222222222=================");
					}else{
						isStream = HttpUtil.getRequest(Constant.USER_friendlist_URL+"?user_id="+UserinfoselfHandler.userInfoSelfBean.getUser_id());
						LogUtlis.i("info", "=====1111111111=================");
					}
					if(isStream!=null){
						// This local shadows the Handler field only inside this block, so
						// sendMessage below uses the field.
						UserAttentionsListHandler handler=new UserAttentionsListHandler();
						MyParse.SigninBeanParse(isStream, handler);
						UserFansListBean baseBean=UserAttentionsListHandler.userAttentionsListBean;
						if (baseBean!=null) {
							int code=Integer.parseInt(baseBean.getCode());
							LogUtlis.i("info", "code======================>"+code);
							// 2000 maps to -1 and other codes map to 2. A null bean leaves what at
							// 0, for which the default branch only ends the refresh.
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
					 exception.printStackTrace();
					 handler.sendEmptyMessage(0);
				}
				
			}
		};
		
		//2、初始化handler
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
					// Clears the worker reference once its result arrives; the interrupt only
					// affects a worker still inside run.
					if (thread!=null&&thread.isAlive()) {
						thread.interrupt();
						thread=null;
					}
					// -1: success, 1: network error, 2: server error
					switch (msg.what) {
					case 2:
						if(!MyAttentionActivity.this.isFinishing()){
						  dialogUtils.dialog(MyAttentionActivity.this, UserAttentionsListHandler.userAttentionsListBean.getError_text());
						}
						mPullRefreshListView.onRefreshComplete();
						break;
					case 1:
						if(!MyAttentionActivity.this.isFinishing()){
						  dialogUtils.dialog(MyAttentionActivity.this, getString(R.string.neterror));
						}
						mPullRefreshListView.onRefreshComplete();
						break;
					case -1:
						if(UserAttentionsListHandler.userAttentionsListBean!=null){
							//时间更新于
							date=new Date();
							String refreshTime=DateUtil.getFullSqlDateString(date);
							LoadingLayout startLabels= mPullRefreshListView.getHeaderLayout();
							if (startLabels!=null) {
								TextView time_text=(TextView) startLabels.findViewById(R.id.time_text);
								time_text.setText("时间更新于："+refreshTime);
							}
							
							// Replaces the static list shared by all MyFansAdapter instances with
							// the users just parsed.
							MyFansAdapter.list=UserAttentionsListHandler.userAttentionsListBean.getUsers();
							
							//更新用户个人信息数据统计
							if(UserinfoselfHandler.userInfoSelfBean!=null){
							  // Changes the count only for a non-null own list. With no user_id, a
							  // list of 3 users sets it to 3; any given user_id leaves it as is.
							  if(MyFansAdapter.list!=null&&(user_id==null||"".equals(user_id))){
								  // Set from the size of the own list just loaded.
								  UserinfoselfHandler.userInfoSelfBean.setNum_friends(MyFansAdapter.list.size());
							  }
						    }
							
							adapter.notifyDataSetChanged();
							mPullRefreshListView.onRefreshComplete();
						}
						break;

					default:
						// Also reached from the catch, which posts 0 for any exception in the
						// worker.
						mPullRefreshListView.onRefreshComplete();
						break;
					}
				}
		};
	}
	
	
	
	
	/**
	 * Loads the logged-in user's list through UserFanListHandler, then on the UI thread installs
	 * it and sets the fan count. Its result codes differ from the handler's scheme.
	 */
	class GetDataTask extends AsyncTask<Void , Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// The result is 0 for code 2000, 3 for other codes, 2 for a null bean and 1 for no
			// stream. Any exception is swallowed, and the result stays null.
			Integer result = null;
			try {
				LogUtlis.i("info", "GetDataTask=============>执行到这里了");
				InputStream is = HttpUtil.getRequest(Constant.USER_friendlist_URL+"?user_id="+UserinfoselfHandler.userInfoSelfBean.getUser_id());
				if (is != null) {
					UserFanListHandler handler = new UserFanListHandler();
					MyParse.SigninBeanParse(is, handler);
					UserFansListBean baseBean = UserFanListHandler.userFansListBean;
					if (baseBean != null) {
						int code = Integer.parseInt(baseBean.getCode());
						
						if (code == 2000) {
							result = 0;
						} else {
							result = 3;
						}
					} else {
						result = 2;
					}
				} else {
					result = 1;
				}
			} catch (Exception e) {
				
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Ignores result and reads the static bean directly, so userFansListBean, its user
			// list and userInfoSelfBean must all be non-null.
			MyFansAdapter.list=UserFanListHandler.userFansListBean.getUsers();
			
			//更新用户个人信息数据统计
			UserinfoselfHandler.userInfoSelfBean.setNum_fans(MyFansAdapter.list.size());
			
			adapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshListView.onRefreshComplete();
			
			super.onPostExecute(result);
		}

	}
}
