/*
 * Shows another user's profile with their name as the title, a follow/unfollow button, a message
 * button and a paged, pull-to-refresh list of their posts. Three runnables do the network work on
 * new threads and report to one main-thread Handler by message code. The profile request sends -1
 * on success and 2 on a server error, the posts request sends 9 and 10, and the follow request
 * sends 3 and 4. Code 1 means no stream came back, and for the profile and posts requests also an
 * exception. The profile loads first, and its success sets the button and starts posts page 1. The
 * list listener, the runnables and the handler share page, total_page, the two loading flags and
 * generation.
 */
package com.jallelio.ui.personnal.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bluemobi.pushlistview.PushListView;
import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.BaseBean;
import com.jallelio.entity.PostBean;
import com.jallelio.entity.UserDongtaiBean;
import com.jallelio.entity.UserInfoSelfBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.parse.handler.UserDongtaiHandler;
import com.jallelio.parse.handler.UserInfoHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.adapter.FansInfoAdapter;
import com.jallelio.util.DateUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 *    我的粉丝详情页面
 *
 */


public class FansInfoActivity extends RootActivity {

    private PushListView refreshListView;

	/**
	 * Page of posts most recently asked for, starting at 1; the posts runnable reads it when it
	 * runs, so it must be set before the thread starts.
	 */
	private int page=1;

	private boolean isStartdongtai=false;
	/**
	 * These flags tell stopLoading and case 9 which list indicator, header or footer, the pending
	 * request opened.
	 */
	private boolean onRefresh = false;// 刷新标志位
	private boolean loadMore = false;// 加载更多标志位
	private  Date date;
	/**
	 * Last page, taken from num_pages of the first posts reply after creation or a reload; until
	 * then it is 1, so load-more fetches nothing.
	 */
	private int total_page=1;
	/**
	 * True until the first posts reply of a load sets total_page; pull-to-refresh does not set it
	 * back, so total_page keeps that first value.
	 */
	private boolean firstNumpager = true;

	/**
	 * Static, so every instance shares it. The runnables read it when they run, not when they are
	 * built, so the id of the screen that started last is the one sent.
	 */
	public static String user_id;
	private Button bt_sixin;
	private Button bt_guanzhu;
	private DialogUtils dialogUtils;
	private Intent intent;
	private ProgressDialog progressDialog;
	private Thread thread,guanzhuThread;
	private Thread dongtaiThread; //动态Thread
	/** Counts the times the list is cleared; a posts reply asked for before the last one is dropped. */
	private int generation;
    private Runnable runnable, guanzhuRunnable;//执行获取用户信息，关注取消关注用户
	private Runnable dongtaiRunnable; //动态Runnable
	private Handler handler;
	/**
	 * The follow action the next click sends, "on" or "off"; setButtonStyles sets it and case 3
	 * flips it, and resultString is the toast shown when that action succeeds.
	 */
	private String type;
	private String resultString;
	/**
	 * Profile last loaded; case -1 also stores it in Constant.userinfos under user_id and hands it
	 * to the adapter.
	 */
	public UserInfoSelfBean userInfoBean;
	private TextView tv_title;
	private FansInfoAdapter adapter;
	/**
	 * Posts from every page loaded so far; refresh and reload empty it, and case 9 appends to it.
	 */
	private ArrayList<PostBean> dataList;
	private String httpUrl;
	private UserDongtaiBean dongtaiBean;
	public ArrayList<PostBean> dtList;
    /**
     * Static; onCreate sets it and onStop clears it, so onStart reloads only when the screen
     * returns after being stopped, not on its first start.
     */
    public static boolean isOncreate;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_center);
		
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("数据加载中请稍等!");

		dialogUtils=new DialogUtils();
		// initThread builds the runnables and the handler that the profile thread started at the
		// end of onCreate needs, and it runs before user_id is read, which is safe since the
		// runnable reads user_id only when it runs.
		initThread();
		init();

		intent=getIntent();
		user_id=intent.getStringExtra("user_id");



		dataList = new ArrayList<PostBean>();
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		refreshListView = (PushListView)findViewById(R.id.pull_refresh_list);
        initHeaderAndFooter();
		refreshListView.initWithContext(this);
	    refreshListView.setListViewListener(listViewListener);
	    refreshListView.setPullLoadEnable(true);
        initListview();
		// First profile request; a code 2000 reply goes on to fetch posts page 1.
		thread=new Thread(runnable);
		thread.start();
		progressDialog.show();
		isOncreate=true;
	}

	/* 下拉刷新、上拉更多的监听 */
	private PushListView.ListViewListener listViewListener = new PushListView.ListViewListener() {
		// Starts over at page 1 and bumps generation, so a posts reply already in flight is
		// dropped. Example: a page-2 request left with generation 0, refresh makes it 1, and that
		// reply's arg1 of 0 no longer matches.
		@Override
		public void onRefresh() { // 下拉刷新
			page=1;// 把起始页面设置为1
			dataList.clear();
			generation++;
			// 显示下拉刷新的进度条,开始更新数据
			if(progressDialog!=null){
				progressDialog.show();
			} 
			// Dropping the reference does not stop a thread already started; its reply still
			// reaches the handler, which drops it by its generation.
			if(dongtaiThread!=null)
			{
				dongtaiThread=null;
			}
			if(dongtaiThread==null)
			{
				onRefresh=true;	
				httpUrl=Constant.USER_DONGTAI+"?user_id="+user_id+"&page="+page;
				dongtaiThread = new Thread(dongtaiRunnable);
				dongtaiThread.start();	
			}					
		}

		// Fetches the next page only while page < total_page. Example: with total_page 2, page 1
		// becomes 2 and is fetched, and the next pull only stops the footer.
		@Override
		public void onLoadMore() { // 上拉更多			
			if(page<total_page)
			{
				page++;// 页面自增1
				// 显示上拉更多的进度条,开始更新数据
				if(progressDialog!=null){
					progressDialog.show();
				}
				if(dongtaiThread!=null)
				{
					dongtaiThread=null;
				}	
				if(dongtaiThread==null)
				{
					loadMore=true;	
					httpUrl=Constant.USER_DONGTAI+"?user_id="+user_id+"&page="+page;
					Log.i("----load more httpUrl====", "============" + httpUrl);
					dongtaiThread = new Thread(dongtaiRunnable);
					dongtaiThread.start();
				}					
			}else
			{			
				refreshListView.stopLoadMore();	
			}				
		}

	};
	
	/**
	 * user_id is read again because it is static and another instance's onCreate may have replaced
	 * it; page and total_page reset on every start.
	 */
	@Override
	protected void onStart() {	
		super.onStart();

		user_id=getIntent().getStringExtra("user_id");
		page=1;
		total_page=1;
		if(!isOncreate)
		{
			LogUtlis.e("on start------>", "userInfoBean=================");
			// 重新加载第一页，避免动态重复追加
			dataList.clear();
			// firstNumpager is set back so that the reloaded first page sets total_page again.
			generation++;
			firstNumpager=true;
			if(thread!=null)
			{
				thread=null;
			}
			thread=new Thread(runnable);
			thread.start();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		isOncreate=false;
	}

	/**
	 * Used after the profile loads; it sets neither onRefresh nor loadMore, so its reply closes no
	 * list indicator.
	 */
	private void startDongtaiThread()
	{
		if(dongtaiThread!=null)
		{
			dongtaiThread=null;
		}
	   dongtaiThread=new Thread(dongtaiRunnable);
	   dongtaiThread.start();
	}

	/**
	 * Clears each flag after closing its indicator so that a later reply does not close it again.
	 */
	private void stopLoading()
	{
		if(progressDialog!=null&&progressDialog.isShowing()) progressDialog.dismiss();
		if(onRefresh)
		{
			refreshListView.stopRefresh();
			onRefresh=false;
		}
		if(loadMore)
		{
			refreshListView.stopLoadMore();
			loadMore=false;
		}
	}

	/**
	 * Each click on the follow button starts a new thread that sends the current type; the message
	 * button passes the static user_id to LetterFansActivtiy as that_user_id.
	 */
	private void init(){
		tv_title  = (TextView) findViewById(R.id.tv_title) ;
		bt_guanzhu=(Button) findViewById(R.id.bt_guanzhu);
		bt_sixin=(Button) findViewById(R.id.bt_sendletter);
		
		bt_guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				guanzhuThread=new Thread(guanzhuRunnable);
				guanzhuThread.start();
			}
		});
		
		bt_sixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FansInfoActivity.this,LetterFansActivtiy.class);
				intent.putExtra("that_user_id", user_id);
				startActivity(intent);	
			}
		});		
	}	
	
	/**
	 * Needs userInfoBean, which case -1 sets before calling this. i_follow_him is compared as
	 * text, so a value of 1 shows the following style and arms "off"; any other value arms "on".
	 */
	private void setButtonStyles()
	{
		
		LogUtlis.i("info", "getI_follow_him====================>"+userInfoBean.getI_follow_him());

		tv_title.setText(userInfoBean.getUser_fullname());  //设置title

		if("1".equals(""+userInfoBean.getI_follow_him()))
		{
			bt_guanzhu.setBackgroundResource(R.drawable.duihuan_d);
			bt_guanzhu.setText("关注中");
			bt_guanzhu.setTextColor(Color.BLACK);
			type="off";
			resultString="取消关注成功";
		}else
		{
			bt_guanzhu.setBackgroundResource(R.drawable.guanzhu_o);
			bt_guanzhu. setText("关注");
			bt_guanzhu.setTextColor(Color.WHITE);
			type="on";
			resultString="关注成功";
		}
	}

	private void initListview() {
		adapter=new FansInfoAdapter(this);
		refreshListView.setAdapter(adapter);
	}
	
	private void initHeaderAndFooter() {
		/*设置头*/
        refreshListView.setHeader_layout(R.layout.header);
        refreshListView.setHeader_content(R.id.header_content);
        refreshListView.setHeader_time(R.id.header_time);
        refreshListView.setHeader_arrow(R.id.header_arrow);
        refreshListView.setHeader_progressbar(R.id.header_progressbar);      
        refreshListView.setHeader_textview(R.id.header_hint_textview);       
        refreshListView.setHeader_loading(R.string.header_hint_loading);
        refreshListView.setHeader_normal(R.string.header_hint_normal);
        refreshListView.setHeader_ready(R.string.header_hint_ready);
        /*设置脚*/
        refreshListView.setFooter_layout(R.layout.footer);
        refreshListView.setFooter_content(R.id.footer_content);
        refreshListView.setFooter_progressbar(R.id.footer_progressbar);      
        refreshListView.setFooter_textview(R.id.footer_hint_textview);
        refreshListView.setFooter_normal(R.string.footer_hint_normal);
        refreshListView.setFooter_ready(R.string.footer_hint_ready);
	}
	
   /**
    * The runnables look up the handler field when they run, so this must finish before any of
    * their threads starts.
    */
   private void initThread()
    {
    	runnable=new Runnable() {
			@Override
			public void run() {
				try {
					LogUtlis.i("info", "=====线程执行=================");
					// The message is taken first so that every path below fills it; if the bean is
					// null, what stays 0 and the handler's default case ignores it.
					Message msg=handler.obtainMessage();
					String url=Constant.USER_INFO+"?user_id="+user_id;
					InputStream inputStream = HttpUtil.getRequest(url);
					
					if(inputStream!=null)
					{
						// This local hides the handler field inside the block; the sendMessage
						// below uses the field again.
						UserInfoHandler handler=new UserInfoHandler();
						MyParse.SigninBeanParse(inputStream, handler);
						// The parse result comes back through a static field of UserInfoHandler,
						// which case -1 reads again and then clears.
						UserInfoSelfBean bean=UserInfoHandler.userInfoSelfBean;
						if(bean!=null)
						{
							// parseInt throws on a null or non-numeric code. The catch then sends
							// 1, which closes the progress dialog and shows the network error.
							int code=Integer.parseInt(bean.getCode());
							LogUtlis.i("info", "code======================>"+code);
							if(code==2000)
							{
								msg.what=-1;
							}else {
								msg.what=2;
							}							
						}					
					}else {
						msg.what=1;
					}	
					handler.sendMessage(msg);
			
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}			
			}
		};
		
	   dongtaiRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				LogUtlis.i("info", "=====线程执行=================");
				Message msg=handler.obtainMessage();
				// generation is read when this runs, not when the thread is made, and travels in
				// arg1 for case 9 to compare.
				msg.arg1=generation;
				String url=Constant.USER_DONGTAI+"?user_id="+user_id+"&page="+page;
				LogUtlis.e(" ----http url-----", "url=====>"+url);
				InputStream inputStream=HttpUtil.getRequest(url);
				if(inputStream!=null)
				{
					// This local hides the handler field inside the block; the sendMessage below
					// uses the field again.
					UserDongtaiHandler handler=new UserDongtaiHandler();
					// The parsed result comes through a static field of the parse handler, which
					// every parse fills, so the message carries this one's.
					synchronized (MyParse.class) {
						MyParse.SigninBeanParse(inputStream, handler);
						dongtaiBean=UserDongtaiHandler.userDongtaiBean;
						msg.obj=dongtaiBean;
					}
				
					if(dongtaiBean!=null)
					{
						int code=Integer.parseInt(dongtaiBean.getCode());
						LogUtlis.i("info", "code======================>"+code);
						if(code==2000)
						{
							msg.what=9;
							
						}else {	
							msg.what=10;					
						}
						
					}
				}else {
					msg.what=1;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				handler.sendEmptyMessage(1);
		
			}
		}
	   };
		// Sends the action held in type, and case 3 then flips type so the next click does the
		// opposite; an exception here is only printed, so no message reaches the handler.
		guanzhuRunnable=new Runnable() {	
				@Override
				public void run() {
					try {
						LogUtlis.i("info", "type====================="+type);
						Message msg=handler.obtainMessage();
						String url=Constant.USER_FOLLOW+"?user_id="+user_id+"&type="+type;
						InputStream inputStream = HttpUtil.getRequest(url);

						if(inputStream!=null)
						{
							ParseBaseHandler baseHandler=new ParseBaseHandler();
							MyParse.SigninBeanParse(inputStream, baseHandler);
							BaseBean bean=ParseBaseHandler.baseBean;
							
							if(bean!=null)
							{
								int code=Integer.parseInt(bean.getCode());
								LogUtlis.i("info", "code======================>"+code);
								if(code==2000)
								{
	
									msg.what=3;
								}else {
									msg.what=4;
								}							
							}					
						}else {
							msg.what=1;
						}	
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}		
				}
			};
		
		    // Made on the main thread in onCreate, so it can touch the views. Each message first
		    // interrupts and forgets the profile thread if it still runs, whichever runnable sent
		    // the message.
		    handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(thread!=null&&thread.isAlive()) 
				{
					thread.interrupt();
					thread=null;
				}
				switch(msg.what)
				{
				// Profile loaded: it is cached, given to the adapter and button, and the static
				// parse result is cleared before page 1 of posts is fetched.
				case -1:
				
				
					if(UserInfoHandler.userInfoSelfBean!=null)
					{
						
						Constant.userinfos.put(user_id, UserInfoHandler.userInfoSelfBean);
						userInfoBean=UserInfoHandler.userInfoSelfBean;
						adapter.userInfo=userInfoBean;		
						UserInfoHandler.userInfoSelfBean=null;	
						setButtonStyles();				
						startDongtaiThread();
					}
					break;
				// No stream or an exception; any loading state is closed before the error dialog,
				// which is skipped while the screen is finishing.
				case 1:					
					if(!FansInfoActivity.this.isFinishing())
					{
						stopLoading();
						dialogUtils.dialog(FansInfoActivity.this,getString(R.string.neterror));
					}					
					break;
				// Server error on the profile; the text comes from UserInfoHandler's static bean,
				// which this path leaves set.
				case 2:	
					if(!FansInfoActivity.this.isFinishing())
					{
					
					dialogUtils.dialog(FansInfoActivity.this, UserInfoHandler.userInfoSelfBean.getError_text());
					}
					break;
				// Follow change accepted: the stored flag is flipped to match the action sent,
				// then the button, type and resultString are set for the opposite action.
				case 3:
					Toast.makeText(FansInfoActivity.this, resultString, Toast.LENGTH_LONG).show();
					
					
					if(type.equals("off"))
					{
						userInfoBean.setI_follow_him(0);
						
					}else {
						userInfoBean.setI_follow_him(1);
						
					}
				 
					if("1".equals(""+userInfoBean.getI_follow_him()))
					{
						bt_guanzhu.setBackgroundResource(R.drawable.guanzhuzhong);
						bt_guanzhu.setText("关注中");
						bt_guanzhu.setTextColor(Color.BLACK);
						type="off";
						resultString="取消关注成功";
					}else
					{
						bt_guanzhu.setBackgroundResource(R.drawable.guanzhu);
						bt_guanzhu. setText("关注");
						bt_guanzhu.setTextColor(Color.WHITE);
						type="on";
						resultString="关注成功";
					}
					break;
				// Follow change refused; the text comes from ParseBaseHandler's static bean.
				case 4:
					if(!FansInfoActivity.this.isFinishing())
					{
					dialogUtils.dialog(FansInfoActivity.this, ParseBaseHandler.baseBean.getError_text());
					}
					break;
				case 9:
					// Only this case checks generation; a stale code 1 or 10 reply still closes
					// the loading state.
					if(msg.arg1!=generation) break;
					dongtaiBean=(UserDongtaiBean) msg.obj;
					// A posts success closes the progress dialog, as do codes 1 and 10.
					if(progressDialog!=null&&progressDialog.isShowing()) progressDialog.dismiss();
					if(dongtaiBean!=null)
					{
						if(firstNumpager){
							firstNumpager=false;
							// With num_pages absent, total_page stays 1 and load-more stays off.
							if(dongtaiBean.getNum_pages()!=null){								
								total_page=Integer.parseInt(dongtaiBean.getNum_pages());
							}
							LogUtlis.e("total_page---", "--------" + total_page);
						}

						if(loadMore){		
							LogUtlis.e("load more +++++++++++", "加载更多完毕！");
							// 停止刷新
							refreshListView.stopLoadMore();
							// 获得当前的时间
							date = new Date();
							//格式化时间
							String refreshTime = DateUtil.getFullSqlDateString(date);
							// 设置最近刷新的时间
							refreshListView.setRefreshTime(refreshTime);
							loadMore=false;
						}
						if(onRefresh)
						{
							LogUtlis.e("onRefresh+++++++++++", "刷新完毕！");
							// 停止刷新
							refreshListView.stopRefresh();
							// 获得当前的时间
							date = new Date();
							//格式化时间
							String refreshTime = DateUtil.getFullSqlDateString(date);
							// 设置最近刷新的时间
							refreshListView.setRefreshTime(refreshTime);
							onRefresh=false;
						}	
						// Posts are appended, and this screen's adapter reads the list.
						if(dongtaiBean.getPosts()!=null)
						dataList.addAll(dongtaiBean.getPosts());
	 
						adapter.posts=dataList;
						adapter.notifyDataSetChanged();
					}
					break;
				// Server error on posts: the loading state closes and no message is shown.
				case 10:
					stopLoading();
					break;
				default:
					break;
				} 
			}
		};
    }
}
