/*
 * Shows one programme group's posts in a pull-to-refresh list, with a sidebar of extra group info
 * and buttons for screenshot, nearby friends, comment and check-in. Network work runs on plain
 * background threads that parse the response into static fields of parser handlers and report back
 * by posting numbered messages to PGroupHandler, which runs on the main thread and updates views
 * and dialogs. The posts list is paged: onStart and refresh clear dataList and start at page 1,
 * while load-more appends the next page until total_page is reached. httpUrl is shared by every
 * fetch and is set just before each thread starts.
 */
package com.jallelio.ui.ProgrammeGroups;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bluemobi.pushlistview.PushListView;
import com.jallelio.R;
import com.jallelio.clock.ClockHelper;
import com.jallelio.clock.ClockService;
import com.jallelio.constant.Constant;
import com.jallelio.entity.GroupMoreInfoBean;
import com.jallelio.entity.PostBean;
import com.jallelio.entity.Program;
import com.jallelio.entity.ProgramGroupBean;
import com.jallelio.entity.ToYuyueBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.GroupInfoHandler;
import com.jallelio.parse.handler.GroupMoreHandler;
import com.jallelio.parse.handler.ToYuyueHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.ProgrammeGroups.adapter.GroupMoreAdapter;
import com.jallelio.ui.ProgrammeGroups.adapter.GroupPostsAdapter;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.util.DateUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class GroupActivity extends RootActivity implements AnimationLayout.Listener{
	
	public final static String TAG = "Demo";
	
	private ImageButton ib_pgroup_back,ib_Menu,ib_cut_picture,ib_near,ib_comment,ib_check_in;

	private TextView tv_groups_name;

	/**
	 * Built once by initMore; each sidebar toggle runs it on a new thread.
	 */
	private Runnable moreInfoRunnable;
	
	private PgroupsListener listener;

	private LinearLayout ll_groups_menu;
	
	/**
	 * Static, so shared by every instance: onStart reloads only while it is true and then sets it
	 * back to true, so clearing it elsewhere skips exactly one reload.
	 */
	public static Boolean isMore = true; 

	protected ListView mList;

	private ProgramGroupBean pgroupBean;
	
	/**
	 * The launching intent; the button handlers retarget and reuse this same object, so each child
	 * activity also receives the extras this screen was started with.
	 */
	private Intent intent;
	
	private String channel_name,group_name;
	
	/**
	 * Read by PgroupRunnable and moreInfoRunnable when they run, so it is assigned immediately
	 * before each thread is started.
	 */
	private String httpUrl;
	
	private SyncNowReceiver receiver;
	
	private Thread pgThread;
	
	protected AnimationLayout mLayout;
	
	private PGroupHandler pgHandler;
	
	/**
	 * Posts from all loaded pages in order; the adapter is given this same list, so clearing it
	 * empties the shown rows once the adapter is notified.
	 */
	private ArrayList<PostBean> dataList;
	
	private GroupPostsAdapter adapter;
	
	private ToYuyueBean checkIn_Bean;
	
	private ProgressDialog progressDialog;
	
	private DialogUtils dialogUtils;
	
	private int page = 1;
	
	/**
	 * True until the first code-2000 posts response, which alone sets total_page and the title.
	 */
	private boolean firstNumpager = true;
	
	private Date date;
	
	/**
	 * Starts at 1, so load-more stops at once until the first response raises it.
	 */
	private int total_page = 1;

	private GroupMoreAdapter moreAdapter;

	private GroupMoreInfoBean gMoreInfo;
	
	private PushListView refreshListView;
	
	/**
	 * Set while a pull-to-refresh fetch is pending so the result handler knows to stop the header
	 * indicator and stamp the time.
	 */
	private boolean onRefresh = false;

	private Thread moreInfoThread;
	
	/**
	 * Set while a load-more fetch is pending; onRefresh refuses to start during it, so the two
	 * flags are not both raised by refresh.
	 */
	private boolean loadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_pgroups);
		
		dialogUtils = new DialogUtils();
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
		progressDialog.setMessage("数据努力加载中...");
		
		// Creates moreInfoRunnable before any sidebar click can start it.
		initMore();

        mList = (ListView) findViewById(R.id.sidebar_list);
        
        moreAdapter = new GroupMoreAdapter(this);
        
        mList.setAdapter(moreAdapter);

		mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
		mLayout.setListener(this);
		
		dataList = new ArrayList<PostBean>();
		pgroupBean = new ProgramGroupBean();
		
		// Created on the main thread, so its messages are handled there; it must exist before
		// initListview passes it to the adapter and before any fetch thread starts.
		pgHandler = new PGroupHandler();
		
		intent = getIntent();
		channel_name = intent.getStringExtra("channelname");
		group_name = intent.getStringExtra("groupname");
		LogUtlis.i("group & channel--->name", channel_name + "----" + group_name);
		
		initWidget();
		setListener();
		
		refreshListView = (PushListView) findViewById(R.id.pull_refresh_list);
		initHeaderAndFooter();
		
		refreshListView.initWithContext(this);
		refreshListView.setListViewListener(listViewListener);
		refreshListView.setPullLoadEnable(true);
		
		initListview();
		
		// The receiver is only created here; it is registered in onResume and unregistered in
		// onPause.
		Handler syncNowHandler = new SyncNowHandler(this,refreshListView);
		receiver = new SyncNowReceiver(syncNowHandler);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		registerReceiver(receiver, new IntentFilter("com.jalvaro.receiver.syncnow"));
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Each start reloads page 1 from scratch; this first URL carries no page parameter, unlike
		// the refresh and load-more URLs.
		if (isMore) {
			dataList.clear();
			page = 1;
			httpUrl = Constant.PROGRAM_GROUP+group_name+"&channelname="+channel_name;
			LogUtlis.i("----onstart httpUrl====", "============" + httpUrl);
			pgThread = new Thread(new PgroupRunnable());
			progressDialog.show();
			pgThread.start();
		}
		
		isMore = true;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Hides the action menu so it is closed when the screen returns.
		ll_groups_menu.setVisibility(View.INVISIBLE);
		ll_groups_menu.setVisibility(View.INVISIBLE);
		
		// Pairs with the registration in onResume.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	private void initWidget()
	{
		ib_pgroup_back = (ImageButton) findViewById(R.id.ib_pgroup_back);
		tv_groups_name = (TextView) findViewById(R.id.tv_pgroup_name);
		ib_Menu = (ImageButton) findViewById(R.id.ib_groups_menu);
		ll_groups_menu = (LinearLayout) findViewById(R.id.ll_groups_menu);
		ib_cut_picture = (ImageButton) findViewById(R.id.ib_cut_picture);
		ib_near = (ImageButton) findViewById(R.id.ib_near);
		ib_comment = (ImageButton) findViewById(R.id.ib_comment);
		ib_check_in = (ImageButton) findViewById(R.id.ib_check_in);
	}
	
	private void setListener() {
		listener = new PgroupsListener();
		
		ib_pgroup_back.setOnClickListener(listener);
		ib_Menu.setOnClickListener(listener);
		ib_cut_picture.setOnClickListener(listener);
		ib_near.setOnClickListener(listener);
		ib_comment.setOnClickListener(listener);
		ib_check_in.setOnClickListener(listener);
	}
	
	/**
	 * Every button except back and menu needs a logged-in profile: the cached
	 * UserinfoselfHandler.userInfoSelfBean must exist with code "2000", otherwise a dialog is
	 * shown instead of the action.
	 */
	private class PgroupsListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			int key = v.getId();
			
			switch (key) {
			case R.id.ib_pgroup_back:
				
				// Cancels the adapter's timer before the activity finishes.
				adapter.mTimer.cancel();
				finish();
				
				break;
				
			case R.id.ib_cut_picture:
				
				if (UserinfoselfHandler.userInfoSelfBean != null && "2000".equals(UserinfoselfHandler.userInfoSelfBean.getCode())) {
					
					// Reusing intent keeps its extras; groupname and channelname are set again
					// explicitly.
					intent.setClass(GroupActivity.this, CutPictureActivity.class);
					intent.putExtra("groupname", group_name);
					intent.putExtra("channelname",channel_name);
					startActivity(intent);
				}else {
					if (!isFinishing()) {
						dialogUtils.dialog(GroupActivity.this, "网络出现异常");
					}
				}
				
				break;
				
			case R.id.ib_near:
				
				if (UserinfoselfHandler.userInfoSelfBean != null && "2000".equals(UserinfoselfHandler.userInfoSelfBean.getCode())) {
					intent.setClass(GroupActivity.this, NearFriendsActivity.class);
					intent.putExtra("groupname",group_name);
					LogUtlis.i("info", "groupname==============>" + group_name);
					startActivity(intent);
				}else {
					if (!isFinishing()) {
						dialogUtils.dialog(GroupActivity.this, "网络出现异常");
					}
				}
				
				break;
				
			case R.id.ib_comment:

				if (UserinfoselfHandler.userInfoSelfBean != null && "2000".equals(UserinfoselfHandler.userInfoSelfBean.getCode())) {
					// Records an analytics event with id "8" before opening the comment screen.
					MobclickAgent.onEvent(GroupActivity.this, String.valueOf(8));
					intent.putExtra("groupName", group_name);
					intent.setClass(GroupActivity.this, CommentActivity.class);
					startActivity(intent);
				}else {
					if (!isFinishing()) {
						dialogUtils.dialog(GroupActivity.this, "网络出现异常");
					}
				}
				
				break;
				
			case R.id.ib_groups_menu:
				
				if (ll_groups_menu.getVisibility() == View.VISIBLE) {
					
					LogUtlis.i("可见", "设置不可见");
					ll_groups_menu.setVisibility(View.INVISIBLE);
				}else {
					LogUtlis.i("不可见", "设置可见");
					ll_groups_menu.setVisibility(View.VISIBLE);
				}
				
				break;
			case R.id.ib_check_in:
				
				if (UserinfoselfHandler.userInfoSelfBean != null && "2000".equals(UserinfoselfHandler.userInfoSelfBean.getCode())) {
					
					// Check-in runs on its own thread and reports through message 17 on code 2000
					// or 18 otherwise.
					new Thread() {
						@Override
						public void run() {
							super.run();
							
							HashMap<String, String>maps = new HashMap<String, String>();
							maps.put("groupname",group_name);
							
							InputStream is = HttpUtil.postRequest(Constant.GROUP_CHECK_IN, maps);
							
							LogUtlis.i("inputStream", "groupName------>" + group_name);
							
							if (is != null) {
								ToYuyueHandler yyHandler = new ToYuyueHandler();
								MyParse.SigninBeanParse(is, yyHandler);
								
								checkIn_Bean = ToYuyueHandler.yyBean;
								
								Message mg = pgHandler.obtainMessage();
								
								// Starts at -1, so a missing bean or non-numeric code, whose
								// exception is caught, ends up as message 18.
								int code = -1;
								try {
									code = Integer.parseInt(checkIn_Bean.getCode());
								} catch (Exception e) {
									LogUtlis.e("check in code error", "code 有误");
								}
								LogUtlis.i("签到  code", code);
								
								if (code == 2000) {
									mg.what = 17;
									pgHandler.sendMessage(mg);
								}else {
									mg.what = 18;
									pgHandler.sendMessage(mg);
								}
							}else {
								// A null stream is only logged; no message is posted, so no dialog
								// appears.
								LogUtlis.e("签到 inputStream error", "获取数据失败");
							}
						};
					}.start();
					
				}else {
					if (!isFinishing()) {
						dialogUtils.dialog(GroupActivity.this, "您尚未登录,请登录后签到!");
					}
				}
				
				break;

			default:
				break;
			}
		}

	}
    
    /**
     * Each call toggles the sidebar and refetches the more-info data, whether the sidebar is
     * opening or closing.
     */
    public void onClickContentButton(View v) {
        mLayout.toggleSidebar();
        
        MobclickAgent.onEvent(this, String.valueOf(9));
        
    	// Dropping the reference does not stop an earlier thread; a fresh one is started every
    	// time.
    	if (moreInfoThread != null) {
    		moreInfoThread = null;
		}
    	
    	// Overwrites the shared httpUrl with the more-info address before moreInfoRunnable reads
    	// it.
    	httpUrl = Constant.PROGRAM_GROUP_MORE + group_name;
    	Log.e("more url---->", httpUrl);
    	moreInfoThread = new Thread(moreInfoRunnable);
    	moreInfoThread.start();
    }

    @Override
    public void onSidebarOpened() {
        Log.d(TAG, "opened");
    }

    @Override
    public void onSidebarClosed() {
        Log.d(TAG, "opened");
    }

    @Override
    public boolean onContentTouchedWhenOpening() {
        Log.d(TAG, "going to close sidebar");
        mLayout.closeSidebar();
        return true;
    }
	
	/**
	 * Fetches one page of group posts from httpUrl. It posts 49 on code 2000, 50 on any other
	 * code, and -1 when there is no stream or no parsed bean. On an exception it logs and posts
	 * -1.
	 */
	private class PgroupRunnable implements Runnable
	{
		@Override
		public void run()
		{
			try
			{
				InputStream is = null;
				
				is = HttpUtil.getRequest(httpUrl);
				
				Message msg = pgHandler.obtainMessage();
				
				if (is != null)
				{
					GroupInfoHandler groupHandler = new GroupInfoHandler();
					
					// Parsing fills the static GroupInfoHandler.pgBean and pBeanList; pgBean is
					// copied into pgroupBean here and case 49 reads pBeanList from the same
					// handler.
					MyParse.SigninBeanParse(is, groupHandler);
					
					pgroupBean = GroupInfoHandler.pgBean;
					if (pgroupBean != null) {
					    
						// A non-numeric code makes parseInt throw, which lands in the catch below.
						int code = Integer.parseInt(pgroupBean.getCode());
						
						LogUtlis.i("code", code);
						
						if (code == 2000) {
							msg.what = 49;
							pgHandler.sendMessage(msg);
						}else {
							msg.what = 50;
							pgHandler.sendMessage(msg);
						}
					}else {
						msg.what = -1;
						pgHandler.sendMessage(msg);
					}
				}else {
					msg.what = -1;
					pgHandler.sendMessage(msg);
				}
				
			}
			catch (Exception e)
			{
				LogUtlis.i("节目读取error", e.getMessage());
				pgHandler.sendEmptyMessage(-1);
			}
		}
	}
	
	public class PGroupHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			

			switch (msg.what)
			{
			case -1:
				// 网络加载异常
				
				if (!isFinishing()) {
					dialogUtils.dialog(GroupActivity.this, "网络加载异常");
				}
				// Hides the progress dialog and ends whichever list indicator was running, so the
				// list can be pulled again.
				stopLoading();
				
				break;
				
			case 49:
				
				if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				
				if (pgroupBean == null) {
					if (!isFinishing()) {
						dialogUtils.dialog(GroupActivity.this, "网络加载异常");
					}
				}else {
				    
					// The fetch has already finished; the reference is cleared so refresh or
					// load-more starts a new thread.
					if (pgThread != null)
					{
						pgThread.interrupt();
						pgThread = null;
					}
					
					LogUtlis.e("加载数据zz", "--------");
					
					// Example: if the first response has num_pages "3", total_page becomes 3 and
					// later responses never change it, even after a refresh.
					if (firstNumpager) {
						firstNumpager = false;
						
						if (GroupInfoHandler.pgBean != null && GroupInfoHandler.pgBean.getNum_pages() != null) {
							total_page = Integer.parseInt(GroupInfoHandler.pgBean.getNum_pages());
							tv_groups_name.setText(GroupInfoHandler.pgBean.getTitle());
						}
						LogUtlis.e("total_page---", "--------" + total_page);
					}
					
					// A load-more result stops the footer indicator and stamps the current time on
					// the list.
					if (loadMore) {
						//加载更多
						LogUtlis.e("load more +++++++++++", "加载更多完毕！");
						refreshListView.stopLoadMore();
							
						   //获取当前时间   
						date = new Date();
		                String refreshTime = DateUtil.getFullSqlDateString(date);
		                refreshListView.setRefreshTime(refreshTime);
		                
		                loadMore = false;
					}
					
					// A refresh result stops the header indicator the same way.
					if (onRefresh) {
						//刷新完毕
						LogUtlis.e("onRefresh+++++++++++", "刷新完毕！");
						refreshListView.stopRefresh();
						
						  //获取当前时间   
					   date = new Date();    
			           String refreshTime = DateUtil.getFullSqlDateString(date);    
			           refreshListView.setRefreshTime(refreshTime);
			           
			           onRefresh = false;
					}
					
					// Appends rather than replaces, so refresh and onStart must clear dataList
					// before fetching page 1.
					if (GroupInfoHandler.pBeanList != null) {
						dataList.addAll(GroupInfoHandler.pBeanList);
					}
					
					// pgroupBean is replaced by each response, so the adapter's fields are
					// reassigned before notifying it.
					adapter.pgBean = pgroupBean;
					adapter.pBeanList = dataList;
					adapter.notifyDataSetChanged();
				}
			
				break;
				
			case 50:
				
				LogUtlis.i("帖子解析 error code", "帖子解析 code 有误");
				stopLoading();
				
				if (!isFinishing()) {
					// Shows the server's error text from the bean parsed for this response.
					dialogUtils.dialog(GroupActivity.this, pgroupBean.getError_text());
				}
				
				break;
				
			case 17:
				
				if (checkIn_Bean != null) {
					// Reads the same object stored in checkIn_Bean; is_quest_done "1" appends the
					// quest message to the success text.
					if (ToYuyueHandler.yyBean.getIs_quest_done().equals("1")) {
						if (!isFinishing()) {
							dialogUtils.dialog(GroupActivity.this, "签到成功!" + ToYuyueHandler.yyBean.getQuest_msg());
						}
					}else {
						if (!isFinishing()) {
							dialogUtils.dialog(GroupActivity.this, "签到成功");
						}
					}
				}else {
					if (!isFinishing()) {
						dialogUtils.dialog(GroupActivity.this, "网络连接失败");
					}
				}
				
				break;
				
			case 18:
				
				LogUtlis.i("check in error code", "-----check in code有误");
				
				if (checkIn_Bean != null) {
					if (!isFinishing()) {
						dialogUtils.dialog(GroupActivity.this, checkIn_Bean.getError_text());
					}
				}else {
					if (!isFinishing()) {
						dialogUtils.dialog(GroupActivity.this, "网络连接失败");
					}
				}
				
				break;
				
			// This class never sends 35, 36, 51 or 52; the cases read GroupPostsAdapter.yyBean,
			// and the handler reaches the adapter through initListview.
			case 35:
				if (GroupPostsAdapter.yyBean != null) {
					
					int questDone = Integer.parseInt(GroupPostsAdapter.yyBean.getIs_quest_done());
					if (questDone == 1) {
						LogUtlis.i("quest key", "--->" + questDone);
						if (!isFinishing()) {
							dialogUtils.dialog(GroupActivity.this, GroupPostsAdapter.yyBean.getQuest_msg());
						}
					}
				}else {
					if (!isFinishing()) {
						dialogUtils.dialog(GroupActivity.this, "网络连接失败");
					}
				}
				
				break;
			case 36:
				LogUtlis.i("取消预约  error code", "----取消 xml code有误");
				if (!isFinishing() && GroupPostsAdapter.yyBean != null) {
					dialogUtils.dialog(GroupActivity.this, GroupPostsAdapter.yyBean.getError_text());
				}
				break;
				
			case 51:
				
				if (GroupPostsAdapter.yyBean != null) {
					
					// An alarm is added only when the group has a non-empty play time.
					if (pgroupBean.getPlaytime_unix() != null && !"".equals(pgroupBean.getPlaytime_unix())) {
						//设置闹钟
						Program pro = new Program();
						pro.setInfo(GroupInfoHandler.pgBean.getTitle() + "将在5分钟后播出");
						long palytime = Long.parseLong(pgroupBean.getPlaytime_unix());
						// The play time is in seconds; e.g. 3600 gives 3,600,000 ms minus 300,000,
						// so the reminder fires at 3,300,000 ms, five minutes before.
						pro.setStartMilis(palytime * 1000 - 5 * 60 * 1000);
						// The shared reminder list is sorted and saved under "remind" before the
						// service starts, so the service sees the new entry.
						ClockHelper.listRemind.add(pro);
						//排序
						ClockHelper.sortRemind();
						//写入
						ClockHelper.saveObject(GroupActivity.this,
								ClockHelper.listRemind, "remind");
						// Each booking starts ClockService, which arms its one alarm for the
						// list's new head.
						// 启动闹铃
						Intent intent = new Intent(GroupActivity.this,
								ClockService.class);
						startService(intent);
						LogUtlis.e("闹钟service启动","---------");
						// Records globally that an alarm has been set.
						Constant.isClock = true;
						
					}
					
					int questDone = Integer.parseInt(GroupPostsAdapter.yyBean.getIs_quest_done());
					Log.e("key-->", questDone + "");
					if (questDone == 1) {
						LogUtlis.i("quest key", "--->" + questDone);
						if (!isFinishing()) {
							dialogUtils.dialog(GroupActivity.this, GroupPostsAdapter.yyBean.getQuest_msg());
						}
					}
				}else {
					if (!isFinishing()) {
						dialogUtils.dialog(GroupActivity.this, "网络连接失败");
					}
				}
				
				break;
			case 52:
				LogUtlis.i("预约  error code", "预约 xml code 有误");
				break;

			case 145:		//加载更多
				
				if (gMoreInfo != null) {
					// Checks the field set by the worker but shows the list held statically by
					// GroupMoreInfoBean.
					moreAdapter.gMoreList = GroupMoreInfoBean.getgMoreInfo();	
					moreAdapter.notifyDataSetChanged();
				}else{
					//加载异常
					if (!isFinishing()) {
						dialogUtils.dialog(GroupActivity.this, "网络连接失败");
					}
				}
				
				break;
				
			case 146:
				//error xml解析错误
				if (GroupMoreHandler.gMoreInfo != null) {
					//xml解析错误
					if (!isFinishing()) {
						// The more-info bean parsed but carried a code other than 2000; its error
						// text is shown.
						dialogUtils.dialog(GroupActivity.this, GroupMoreHandler.gMoreInfo.getError_text());
					}
				}else{
					if (!isFinishing()) {
						dialogUtils.dialog(GroupActivity.this, "网络连接失败");
					}
				}
				
				break;

			default:
				break;
			}
		}
		
	}
	
	private PushListView.ListViewListener listViewListener = new PushListView.ListViewListener() {
		
		@Override
		public void onRefresh() {
			// Ignores a pull while a load-more is pending and just closes the header.
			if (loadMore) {
				refreshListView.stopRefresh();
				return;
			}
			
			// Refresh always restarts at page 1 and discards the loaded pages.
			page = 1;
			dataList.clear();
			
			if (progressDialog != null) {
				progressDialog.show();
			}
			
			// Only the reference is cleared, so the check below always passes and a new fetch
			// thread is started.
			if (pgThread != null) {
				pgThread = null;
			}
			
			if (pgThread == null) {
				onRefresh = true;
				httpUrl = Constant.PROGRAM_GROUP+group_name+"&channelname="+channel_name +"&page="+ page;
				Log.i("----onrefresh httpUrl====", "============" + httpUrl);
				pgThread = new Thread(new PgroupRunnable());
				pgThread.start();
			}
		}
		
		@Override
		public void onLoadMore() {
			
			// Example: with total_page 3 and page 1, two calls fetch pages 2 and 3; a third call
			// only closes the footer.
			if (page < total_page) {
				
				page++;
				if (progressDialog != null) {
					progressDialog.show();
				}
				
				if (pgThread != null) {
					pgThread = null;
				}
				
				if (pgThread == null) {
					
					// Marks the pending result as load-more so case 49 appends it and stops the
					// footer.
					loadMore = true;
					httpUrl = Constant.PROGRAM_GROUP + group_name+"&channelname="+channel_name +"&page="+ page;
					Log.i("----load more httpUrl====", "============" + httpUrl);
					pgThread = new Thread(new PgroupRunnable());
					pgThread.start();
				}
			}else {
				Log.e("onLoadMore ok--->", "++++++++++");
				refreshListView.stopLoadMore();
			}
		}
	};

	/**
	 * Must run after refreshListView, pgHandler and the group and channel names are set, since the
	 * adapter receives them all here.
	 */
	private void initListview() {
		
		adapter = new GroupPostsAdapter(GroupActivity.this,dataList,pgroupBean,group_name,channel_name,pgHandler);
		refreshListView.setAdapter(adapter);
	}
	
	private void stopLoading() {
		// Cancels the dialog only while it shows and the activity is alive, then ends whichever
		// pull indicator is active and clears its flag.
		if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		if (loadMore) {
			refreshListView.stopLoadMore();
			loadMore = false;
		}
		if (onRefresh) {
			refreshListView.stopRefresh();
			onRefresh = false;
		}
	}
	
	//头部加载
	private void initHeaderAndFooter() {
		// The header and footer layouts and their view ids are set before initWithContext is
		// called in onCreate.
		refreshListView.setHeader_layout(R.layout.header);
		
		refreshListView.setHeader_content(R.id.header_content);
		refreshListView.setHeader_time(R.id.header_time);
		
		refreshListView.setHeader_arrow(R.id.header_arrow);
		refreshListView.setHeader_progressbar(R.id.header_progressbar);
		refreshListView.setHeader_textview(R.id.header_hint_textview);
		refreshListView.setHeader_loading(R.string.header_hint_loading);
		refreshListView.setHeader_normal(R.string.header_hint_normal);
		refreshListView.setHeader_ready(R.string.header_hint_ready);
		
		refreshListView.setFooter_layout(R.layout.footer);
		
		refreshListView.setFooter_content(R.id.footer_content);
		
		refreshListView.setFooter_progressbar(R.id.footer_progressbar);
		refreshListView.setFooter_textview(R.id.footer_hint_textview);
		refreshListView.setFooter_normal(R.string.footer_hint_normal);
		refreshListView.setFooter_ready(R.string.footer_hint_ready);
	}
	
	/**
	 * The runnable fetches the sidebar data from httpUrl and posts 145 on code 2000, 146 on
	 * another code, or -1 when the stream or parsed bean is null.
	 */
	private void initMore() {
		moreInfoRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					InputStream is = null;
					
					is = HttpUtil.getRequest(httpUrl);
					
					Message msg = pgHandler.obtainMessage();
					
					if (is != null) {
						GroupMoreHandler groupMoreHandler = new GroupMoreHandler();
						MyParse.SigninBeanParse(is, groupMoreHandler);
						
						// Copies the static parse result into gMoreInfo, which case 145 tests.
						gMoreInfo = GroupMoreHandler.gMoreInfo;
						if (gMoreInfo != null) {
							int code = Integer.parseInt(gMoreInfo.getCode());
							LogUtlis.i("more code", code);
							
							if (code == 2000) {
								msg.what = 145;
								pgHandler.sendMessage(msg);
							}else {
								msg.what = 146;
								pgHandler.sendMessage(msg);
							}
						}else {
							msg.what = -1;
							pgHandler.sendMessage(msg);
						}
					}else {
						msg.what = -1;
						pgHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					LogUtlis.i("group more error", e.getMessage());
				}
			}
		};
	}
}
