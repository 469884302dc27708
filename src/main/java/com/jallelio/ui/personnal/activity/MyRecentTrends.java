/*
 * Shows two pull-to-refresh feeds of posts, switched by two tab buttons: the user's own posts and
 * the posts of followed users. onCreate sets up both lists and calls initThread, which builds one
 * Runnable per feed and a shared Handler on the main thread. switchActivty starts each feed's
 * first load only once and toggles which list is visible. Each Runnable fetches over HTTP, parses
 * through parseDongtai and posts the bean with a what code. handleMessage then gives the posts to
 * the static list of TrendsAdapter or FansTrendsAdapter. The two AsyncTask classes and the two
 * getters build other loaders on the same endpoints and fields.
 */
package com.jallelio.ui.personnal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.PostBean;
import com.jallelio.entity.UserDongtaiBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.UserDongtaiHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.adapter.FansTrendsAdapter;
import com.jallelio.ui.personnal.adapter.TrendsAdapter;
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
 * 最新动态
 * 
 */
public class MyRecentTrends extends RootActivity{
	private LinearLayout li_my_trends,li_fans_trends;
	private Thread thread,fansthread;
	private Runnable runnable,fansrunnable;
	private Handler handler;
	private PullToRefreshListView my_pull_refresh_list,fans_pull_refresh_list;
	private ArrayList<PostBean> my_posts,fans_posts;
	/**
	 * Page number sent with the own-feed request for the signed-in user. It is set to 1 before
	 * each first load and each pull.
	 */
	private int my_page,fans_page;
	private TrendsAdapter adapter;
	private FansTrendsAdapter fansadapter;
	private int my_totalPage,fans_totalPage;
	/**
	 * Holds the most recently created instance. It is set in onCreate and not cleared in this
	 * class.
	 */
	public static MyRecentTrends historyMyRecentTrends;
	private String user_id;
	/**
	 * Each flag stays true until its tab is first shown. switchActivty then starts that tab's
	 * first load and clears the flag, so later tab switches keep what is already loaded.
	 */
	private boolean myFirst = true,fansFirst = true;
	private Date date;
	
	private DialogUtils dialogUtils;
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recent_trends);
		dialogUtils=new DialogUtils();
		historyMyRecentTrends = this;
		
		user_id=getIntent().getStringExtra("user_id");
		my_posts = new ArrayList<PostBean>();
		fans_posts = new ArrayList<PostBean>();
		
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		li_my_trends = (LinearLayout) findViewById(R.id.li_my_trends);
		li_fans_trends = (LinearLayout) findViewById(R.id.li_fans_trends);
		my_pull_refresh_list = (PullToRefreshListView) findViewById(R.id.my_pull_refresh_list);
		fans_pull_refresh_list = (PullToRefreshListView) findViewById(R.id.fans_pull_refresh_list);
		fansadapter = new FansTrendsAdapter(this);
		adapter = new TrendsAdapter(this);
		
		// When another user's id was passed, both tabs start with that user's images before
		// switchActivty below sets them again.
		if (user_id != null && !"".equals(user_id)) {
			li_my_trends.setBackgroundResource(R.drawable.tadedongtai_d);
			li_fans_trends.setBackgroundResource(R.drawable.taguanzhude_d);
			
		}
		
		// This must run before switchActivty at the end of onCreate, which starts a thread on the
		// runnable created here.
		initThread();
		
		//自己动态本地或者别人的动态
		ListView myListView = my_pull_refresh_list.getRefreshableView();
		
		//设置上次刷新时间
		date = new Date();
		String refreshTime=DateUtil.getFullSqlDateString(date); 
		LoadingLayout loadingLayout = my_pull_refresh_list.getHeaderLayout();
		
		if (loadingLayout != null) {
			TextView time_text = (TextView) loadingLayout.findViewById(R.id.time_text);
			time_text.setText("时间更新于："+refreshTime);
		}
		
		// 自己的动态
		myListView.setAdapter(adapter);
		
		my_pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(thread != null){
					thread = null;
				}
				if(thread == null){
					// A pull discards the collected posts and asks for page 1 again. Because the
					// field is dropped first, every pull starts a new request.
					my_posts = new ArrayList<PostBean>();
					my_page = 1;
					thread = new Thread(runnable);
					thread.start();
				}
			}
		});
		
		// 关注的人的动态
		ListView fansListView = fans_pull_refresh_list.getRefreshableView();

		//设置上次刷新时间
		date = new Date();
		refreshTime=DateUtil.getFullSqlDateString(date); 
		loadingLayout = fans_pull_refresh_list.getHeaderLayout();
		
		if (loadingLayout != null) {
			TextView time_text = (TextView) loadingLayout.findViewById(R.id.time_text);
			time_text.setText("时间更新于："+refreshTime);
		}
		fansListView.setAdapter(fansadapter);
		
		fans_pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(fansthread != null){
					fansthread = null;
				}
				if(fansthread == null){
					// A pull on the followed feed starts a new request with no state reset, since
					// that feed sends no page and collects no posts.
					fansthread = new Thread(fansrunnable);
					fansthread.start();
				}
			}
		});
		li_my_trends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchActivty(R.id.li_my_trends);
			}
		});
		li_fans_trends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchActivty(R.id.li_fans_trends);
			}
		});
		// The screen opens on the own-posts tab, and this call also starts that feed's first load.
		switchActivty(R.id.li_my_trends);
		
	}
	
	public void switchActivty(int id){
		switch (id) {
		case R.id.li_my_trends:
			if(myFirst){
				// On first use, the load starts only if no own-feed thread is held, for example
				// one created earlier by getMyDongtaiTask.
				if(thread == null){
					my_page = 1;
					thread = new Thread(runnable);
					thread.start();
				}
				LogUtlis.i("info", "thread============>"+thread.isAlive());
				myFirst = false;
			}
			// The tab images depend both on which tab is selected and on whether another user's id
			// was passed.
			if (user_id != null && !"".equals(user_id)) {
				li_my_trends.setBackgroundResource(R.drawable.tadedongtai_d);
				li_fans_trends.setBackgroundResource(R.drawable.taguanzhude_d);
			}else{
				li_my_trends.setBackgroundResource(R.drawable.wodedongtai2);
				li_fans_trends.setBackgroundResource(R.drawable.wodeguanzhu1);
			}
			my_pull_refresh_list.setVisibility(View.VISIBLE);
			fans_pull_refresh_list.setVisibility(View.GONE);
			
			LogUtlis.i("info", "zhexingle============");
			break;
		case R.id.li_fans_trends:
			if(fansFirst){
				if(fansthread == null){
					fansthread = new Thread(fansrunnable);
					fansthread.start();
				}
				fansFirst =false;
			}
			if (user_id != null && !"".equals(user_id)) {
				li_my_trends.setBackgroundResource(R.drawable.tadedongtai_o);
				li_fans_trends.setBackgroundResource(R.drawable.taguanzhude_o);
			}else{
				li_my_trends.setBackgroundResource(R.drawable.wodedongtai1);
				li_fans_trends.setBackgroundResource(R.drawable.wodeguanzhu2);
			}
			my_pull_refresh_list.setVisibility(View.GONE);
			fans_pull_refresh_list.setVisibility(View.VISIBLE);
			
			break;
		}
	}
	
	/**
	 * Parses a feed reply. Both runnables parse under one lock, because the handler fills one
	 * static bean, and each passes its own bean to handleMessage.
	 */
	private static UserDongtaiBean parseDongtai(InputStream is) {
		synchronized (UserDongtaiHandler.class) {
			MyParse.SigninBeanParse(is, new UserDongtaiHandler());
			// The bean is read before the lock is released, because the next parse replaces the
			// static field.
			return UserDongtaiHandler.userDongtaiBean;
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
				
				// Only the signed-in user's request carries the page number. A request for another
				// user sends just user_id.
				if (user_id != null && !"".equals(user_id)) {
					//请求数据
					is = HttpUtil.getRequest(Constant.USER_DONGTAI+"?user_id="+user_id);
				}else{
					//请求数据
					is = HttpUtil.getRequest(Constant.USER_DONGTAI+"?user_id="+UserinfoselfHandler.userInfoSelfBean.getUser_id()+"&page="+my_page);
				}
				
				if(is != null){
					//解析数据
					UserDongtaiBean baseBean = parseDongtai(is);
					// The bean travels in msg.obj, so handleMessage reads this load's result
					// rather than whatever the static field holds later.
					message.obj = baseBean;
					if (baseBean != null) {
						String strCode = baseBean.getCode();
						// A non-numeric code throws, and the catch then reports a failed load.
						int code = Integer.parseInt(strCode);
						LogUtlis.i("info", "code======================>"+code);
						if (code == 2000) {
							//成功
							message.what = -1;
						}else{
							message.what = 2;
						}
					}else{
						// A reply that parses to no bean is treated as a failed load, the same as
						// a missing stream.
						message.what = 1;
					}
				}else{
					//网络异常
					message.what = 1;
				}
				//发送消息
				handler.sendMessage(message);
            }catch (Exception e) {
				// Any exception, such as a failed request or parse, sends what 1 with no bean.
				handler.sendEmptyMessage(1);
			}
           }
        };
        
      //用户所关注的人所发动态
        fansrunnable = new Runnable() {
            public void run() {
            try{
				LogUtlis.i("info", "=====线程执行=================");
				Message message = handler.obtainMessage();
				InputStream is = null;
				// Same flow as the own feed, but it uses codes 3 and 4 and sends no page
				// parameter.
				if (user_id != null && !"".equals(user_id)) {
					//请求数据
					is = HttpUtil.getRequest(Constant.USER_DONGTAIGUANZHU+"?user_id="+user_id);
				}else{
					//请求数据
					is = HttpUtil.getRequest(Constant.USER_DONGTAIGUANZHU+"?user_id="+UserinfoselfHandler.userInfoSelfBean.getUser_id());
				}
				
				if(is != null){
					//解析数据
					UserDongtaiBean baseBean = parseDongtai(is);
					message.obj = baseBean;
					if (baseBean != null) {
						String strCode = baseBean.getCode();
						// A non-numeric code throws here as well and ends in what 1.
						int code = Integer.parseInt(strCode);
						LogUtlis.i("info", "code======================>"+code);
						if (code == 2000) {
							//成功
							message.what = 3;
						}else{
							message.what = 4;
						}
					}else{
						message.what = 1;
					}
				}
				else{
					//网络异常
					message.what = 1;
				}
				//发送消息
				handler.sendMessage(message);
            } catch (Exception e) {
				handler.sendEmptyMessage(1);
			}
          }
        };
        
        // This Handler is built on the main thread inside onCreate, so messages from both workers
        // are handled on the UI thread one at a time.
        handler = new Handler() {
        	@Override
        	public void handleMessage(Message msg) {
        		super.handleMessage(msg);
        		// A result from either feed interrupts whichever worker threads are still alive.
        		// Only the own-feed field is cleared here.
        		if(thread != null && thread.isAlive()){
        			thread.interrupt();
        			thread = null;
        		}
        		if(fansthread != null && fansthread.isAlive()){
        			fansthread.interrupt();
        		}
        		// The what codes are -1 and 2 for the user's own posts, 3 and 4 for followed
        		// posts, and 1 for a failed request or parse in either.
        		UserDongtaiBean bean = (UserDongtaiBean) msg.obj;
        		switch (msg.what){
        		//成功
            	case -1:
            		if (null != bean) {
                        //取出数据
            			
            			//设置上次刷新时间
            			date = new Date();
            			String refreshTime=DateUtil.getFullSqlDateString(date); 
            			LoadingLayout loadingLayout = my_pull_refresh_list.getHeaderLayout();
            			
            			if (loadingLayout != null) {
            				TextView time_text = (TextView) loadingLayout.findViewById(R.id.time_text);
            				time_text.setText("时间更新于："+refreshTime);
            			}
            			
                    	if (bean.getPosts() != null) {
                    		// my_posts gathers the posts received since the last pull, but the
                    		// adapter below is given only this response's posts.
                    		my_posts.addAll(bean.getPosts());
    					}
                    	
                    	TrendsAdapter.posts= bean.getPosts();
                    	adapter.notifyDataSetChanged();
                    	my_pull_refresh_list.onRefreshComplete();
					}
                break;
                //网络异常
                case 1:
                // what 1 does not say which feed failed, so both lists stop refreshing.
                my_pull_refresh_list.onRefreshComplete();
                fans_pull_refresh_list.onRefreshComplete();
                if(!isFinishing()){
					dialogUtils.dialog(MyRecentTrends.this, getString(R.string.neterror));
				}
                break;
                //服务器返回错误
                case 2:
                    my_pull_refresh_list.onRefreshComplete();
                    if(!isFinishing()){
						dialogUtils.dialog(MyRecentTrends.this,
								((bean.getError_text())));
					}
                    break;
                case 3:
            		if (null != bean) {
                        //取出数据
            			
            			//设置上次刷新时间
            			date = new Date();
            			String refreshTime=DateUtil.getFullSqlDateString(date); 
            			LoadingLayout loadingLayout = fans_pull_refresh_list.getHeaderLayout();
            			
            			if (loadingLayout != null) {
            				TextView time_text = (TextView) loadingLayout.findViewById(R.id.time_text);
            				time_text.setText("时间更新于："+refreshTime);
            			}
                    	// Followed posts are not gathered: each result replaces the adapter's
                    	// list.
                    	FansTrendsAdapter.fansposts= bean.getPosts();
                    	fansadapter.notifyDataSetChanged();
                    	fans_pull_refresh_list.onRefreshComplete();
					}
                	break;
                case 4:
                    fans_pull_refresh_list.onRefreshComplete();
                    if(!isFinishing()){
						dialogUtils.dialog(MyRecentTrends.this,
								((bean.getError_text())));
					}
            		break;
        		}
            }
        };
	}
	
	/**
	 * 异步任务，粉丝动态
	 *
	 */
	class MyFansDongtaiTask extends AsyncTask<Void, Void, Integer>{

		@Override
		protected Integer doInBackground(Void... params) {
			Integer i = null;
			try {
				LogUtlis.i("info", "============评论Task================");
				
				//请求数据
				InputStream is = null;
				is = HttpUtil.getRequest(Constant.USER_DONGTAIGUANZHU+"?user_id="+UserinfoselfHandler.userInfoSelfBean.getUser_id());
				if(is != null){
					//解析数据
					UserDongtaiHandler handler=new UserDongtaiHandler();
					MyParse.SigninBeanParse(is, handler);
					
					UserDongtaiBean baseBean = UserDongtaiHandler.userDongtaiBean;
					if (baseBean != null) {
						String strCode = baseBean.getCode();
						int code = Integer.parseInt(strCode);
						if (code == 2000) {
							//成功
							i = 0;
						}else{
							i = 3;
						}
					}else{
						//解析异常
						i = 2;
					}
				}else{
					//网络异常
					i = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return i;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// The result code is ignored; whatever the static bean holds is shown, including a
			// bean left from an earlier parse.
			if (null != UserDongtaiHandler.userDongtaiBean) {
                //取出数据
            	FansTrendsAdapter.fansposts= UserDongtaiHandler.userDongtaiBean.getPosts();
            	fansadapter.notifyDataSetChanged();
            	fans_pull_refresh_list.onRefreshComplete();
			}
		}
	}
	
	
	/**
	 * 异步任务，自己的动态
	 *
	 */
	class MyDongtaiTask extends AsyncTask<Void, Void, Integer>{

		@Override
		protected Integer doInBackground(Void... params) {
			Integer i = null;
			try {
				LogUtlis.i("info", "============评论Task================");
				
				//请求数据
				InputStream is = null;
				
				// Same choice of user id as the own-feed runnable, but this task sends no page
				// number.
				if (user_id != null && !"".equals(user_id)) {
					//请求数据
					is = HttpUtil.getRequest(Constant.USER_DONGTAI+"?user_id="+user_id);
				}else{
					//请求数据
					is = HttpUtil.getRequest(Constant.USER_DONGTAI+"?user_id="+UserinfoselfHandler.userInfoSelfBean.getUser_id());
				}
				
				if(is != null){
					//解析数据
					UserDongtaiHandler handler=new UserDongtaiHandler();
					MyParse.SigninBeanParse(is, handler);
					
					UserDongtaiBean baseBean = UserDongtaiHandler.userDongtaiBean;
					if (baseBean != null) {
						String strCode = baseBean.getCode();
						int code = Integer.parseInt(strCode);
						if (code == 2000) {
							//成功
							i = 0;
						}else{
							i = 3;
						}
					}else{
						//解析异常
						i = 2;
					}
				}else{
					//网络异常
					i = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return i;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// As in the fans task, the result code is ignored and the static bean decides what is
			// shown.
			if (null != UserDongtaiHandler.userDongtaiBean) {
                //取出数据
                	TrendsAdapter.posts= UserDongtaiHandler.userDongtaiBean.getPosts();
                	adapter.notifyDataSetChanged();
                	my_pull_refresh_list.onRefreshComplete();
			}
			
		}
	}
	
	/**
	 * 创建线程
	 */
	 public Thread getMyDongtaiTask(){
		 // Replaces the own-feed thread field with a new, unstarted Thread, which the caller must
		 // start. While this field is non-null, the own tab's first show starts no thread of its
		 // own.
		 thread = new Thread(runnable);
		 return thread;
	 } 
	
	/**
	 * 创建线程
	 */
	 public Thread getFansDongtaiTask(){
		 // Replaces the fans thread field with a new, unstarted Thread on the followed-feed
		 // runnable, which the caller must start.
		 fansthread = new Thread(fansrunnable);
		 return fansthread;
		}
}
