/*
 * Shows a pull-to-refresh list of home items under two tabs and routes taps on those items to
 * other screens. Background threads fetch a tab's feed and parse it into one shared
 * NewHomeHandler, locking on it, then post the result to MyHandler. MyHandler runs on the main
 * thread, where it swaps the adapter's list, stamps the refresh header with the time and shows an
 * error dialog on failure. The field type records the selected tab and is read on both sides, so
 * results from a tab the user has left are dropped. The back key asks before closing.
 */
package com.jallelio.ui.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.entity.NewMainBean;
import com.jallelio.entity.NewMainItemBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.NewHomeHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.ProgrammeGroups.GroupActivity;
import com.jallelio.ui.ProgrammeGroups.GroupMoreWebActivity;
import com.jallelio.ui.adapter.BaseFrameAdapter;
import com.jallelio.ui.adapter.NewMainAdapter;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.ui.view.internal.LoadingLayout;
import com.jallelio.util.DateUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;
import com.umeng.analytics.MobclickAgent;
import com.jalvaro.multithreadingdownload.DownLoadFile;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class NewMainActivity extends RootActivity {
	
	private TextView tv_rebo;
	private TextView tv_tuijian;
	private LinearLayout ll_rb;
	private LinearLayout ll_tuijian;
	
	private PullToRefreshListView lv_mian_info_pull;
	private ListView lv_mian_info;
	private List<NewMainItemBean> reboInfo;
	private List<NewMainItemBean> tuijianInfo;
	
	
	private NewMainAdapter adapter;
	private MyHandler msgHandler;
	private Thread newHomeThread;
	private Thread newHomeThread2;
	/**
	 * Selected tab: 0 loads REBO_URL and 1 loads TUIJIAN_URL. Tab clicks and refreshes read it to
	 * choose a thread, and MyHandler reads it to accept or drop a result.
	 */
	private int type = 0;
	private Date date;
	/**
	 * Set true on the first pull and never reset in this class, so every later load also calls
	 * onRefreshComplete.
	 */
	private boolean onRefsh = false;
	
	/**
	 * Static and assigned in initView; it stays as laid out until a successful load makes it
	 * visible.
	 */
	public static LinearLayout ll_rebo;
	
	//界面跳转的频道名字
	private String channelName;
	private String groupName;
	/**
	 * Built once in onCreate for GroupActivity and reused for every group tap; each tap overwrites
	 * both extras before starting it.
	 */
	private Intent intent;

	// 保存解析的首页数据，便于使用
	private NewMainBean newMianBean = null;

	private NewMainBean MainBean = null;
	
	private DialogUtils dialogUtils;
	
	/**
	 * Shared parse target for both fetch threads; getData clears and refills its nmainBean, so
	 * callers hold its lock from fetch through read.
	 */
	private NewHomeHandler nHandler = null;
	
	
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there and may touch views.
	 * Codes: 1 means first-tab success, 3 second-tab success, 2 a non-success response code, and
	 * -1 no usable bean.
	 */
	private class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Drops a stale result. If the user taps the second tab (type=1) before the first
				// tab's reply arrives, message 1 is ignored.
				if (type != 0) {
					break;
				}
				newMianBean = (NewMainBean) msg.obj;
				date = new Date();
				String hotRefreshTime = DateUtil.getFullSqlDateString(date);
				LoadingLayout hotHeaderLayout = lv_mian_info_pull.getHeaderLayout();
				if (hotHeaderLayout != null) {
					TextView textView = (TextView) hotHeaderLayout.findViewById(R.id.time_text);
					textView.setText("时间更新于：" + hotRefreshTime);
				}
				// Replaces the adapter's list outright rather than appending; a refresh shows only
				// the newest feed.
				adapter.listInfo = newMianBean.getNewMain_info(); 
				adapter.notifyDataSetChanged();
				// Only a pull starts the header animation, so completion is signalled only once a
				// pull has happened.
				if (onRefsh) {
					lv_mian_info_pull.onRefreshComplete();
				}
				ll_rebo.setVisibility(View.VISIBLE);
				
				// After a first-tab load, fetches the user's own info when none is cached or its
				// code is not "2000". A null stream skips parsing, and any exception is printed
				// and dropped.
				if (UserinfoselfHandler.userInfoSelfBean==null||
						!"2000".equals(UserinfoselfHandler.userInfoSelfBean.getCode())) {
					new Thread() {
						public void run() {
							super.run();
							try {
								InputStream inputStream = HttpUtil.getRequest(Constant.USER_INFO_SELF_URL);
								LogUtlis.i("inputStream======>", inputStream);
								if (inputStream != null) {
									UserinfoselfHandler userinfoselfHandler = new UserinfoselfHandler();
									MyParse.SigninBeanParse(inputStream, userinfoselfHandler);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
				
				break;
			// Mirrors case 1 for the second tab, without the user info fetch.
			case 3:
				if (type != 1) {
					break;
				}
				newMianBean = (NewMainBean) msg.obj;
				date = new Date();
				String recommendRefreshTime = DateUtil.getFullSqlDateString(date);
				LoadingLayout recommendHeaderLayout = lv_mian_info_pull.getHeaderLayout();
				if (recommendHeaderLayout != null) {
					TextView textView = (TextView) recommendHeaderLayout.findViewById(R.id.time_text);
					textView.setText("时间更新于：" + recommendRefreshTime);
				}
				adapter.listInfo = newMianBean.getNewMain_info(); 
				adapter.notifyDataSetChanged();
				if (onRefsh) {
					lv_mian_info_pull.onRefreshComplete();
				}
				ll_rebo.setVisibility(View.VISIBLE);
				break;
			// Cases 2 and -1 act the same: stop the refresh animation and report a network error.
			case 2:
				if (onRefsh) {
					lv_mian_info_pull.onRefreshComplete();
				}
				// A reply can arrive after the user has chosen to exit, so the dialog is skipped
				// while the activity is finishing.
				if (!isFinishing()) {
					dialogUtils.dialog(NewMainActivity.this,"网络出现异常");
				}
				break;
			case -1:
				if (onRefsh) {
					lv_mian_info_pull.onRefreshComplete();
				}
				if (!isFinishing()) {
					dialogUtils.dialog(NewMainActivity.this,"网络出现异常");
				}
				break;
			default:
				break;
			}

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("main oncreate", "------");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_main);
		initView();
		dialogUtils = new DialogUtils();
		
		intent = new Intent(NewMainActivity.this,  GroupActivity.class);
		msgHandler = new MyHandler();
		nHandler = new NewHomeHandler();
		adapter =new NewMainAdapter(this);
		// The adapter is attached before any data exists; the list stays empty until the first
		// message 1 arrives.
		lv_mian_info.setAdapter(adapter);
		
		lv_mian_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is skipped and the rest shift down by one, so a tap at position 3 reads
				// index 2 of the bean's list.
				if(position>0){
					MobclickAgent.onEvent(NewMainActivity.this, String.valueOf(7));
					position=position-1;
					LogUtlis.e("------", newMianBean.getNewMain_info().get(position).getType()+"--------"+position);
					if(newMianBean != null){
						// A game item needs a login. The trimmed jump_url picks the target: "mlf"
						// launches or downloads an external package, while "maidong" and "mdhl"
						// open in-app screens. Any other name does nothing.
						if((newMianBean.getNewMain_info().get(position).getIs_game()!=null)&&newMianBean.getNewMain_info().get(position).getIs_game().equals("1")){
							if(JalleLioApplication.isLogin){
								String sGameName=newMianBean.getNewMain_info().get(position).getJump_url().trim();
								if(sGameName.equals("mlf")){
									PackageManager packageManager = getPackageManager();  
									PackageInfo packageInfo = null;  
									try {  
										// getPackageInfo throws when the package is absent; the
										// catch turns that into null, which selects the download
										// path.
										packageInfo = packageManager.getPackageInfo("com.all3media.thecube", 8192);  
									} catch (Exception e) {  
										packageInfo = null;  
										e.printStackTrace();  
									}     
									//如果没有安装, 就下载安装  
									if(packageInfo == null){  
										DownLoadFile downLoadFile = new DownLoadFile(NewMainActivity.this,"https://apps.example/apk/TheCubeProxyActivity.apk", "" , "/jallelio/game");
										downLoadFile.downloadFile(BaseFrameAdapter.class, null ,"您还没有安装梦立方游戏,请先下载...");
									}else{  
										//如果安装, 就启动  
										Intent resolveIntent = new Intent(Intent.ACTION_VIEW, null);  
										resolveIntent.setPackage(packageInfo.packageName);  
										List<ResolveInfo> resolveinfoList = packageManager.queryIntentActivities(resolveIntent, 0);  
										ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();  
										if (resolveinfo != null) {  
											String strPackageName = resolveinfo.activityInfo.packageName;  
											String className = resolveinfo.activityInfo.name;  
											Intent intent = new Intent();
											ComponentName cn = new ComponentName(strPackageName,className);
											intent.setComponent(cn);
											startActivity(intent);
										} 
									}
								}else if(sGameName.equals("maidong")){
									LogUtlis.e("------", sGameName+"--------"+position);
									Intent intent = new Intent();
									intent.setClass(NewMainActivity.this, DreamWorkHomeActivity.class);
									startActivity(intent);
								}else if(sGameName.equals("mdhl")){
									LogUtlis.e("------", sGameName+"--------"+position);
									Intent intent = new Intent();
									intent.setClass(NewMainActivity.this, DreamWorkMdBackActivity.class);
									startActivity(intent);
								}
								
							}else{
								Toast.makeText(NewMainActivity.this, "登录成功后才能进入游戏", Toast.LENGTH_SHORT).show();
							}
							// Returns so a game item never reaches the url and group checks below.
							return;
						}else if((newMianBean.getNewMain_info().get(position).getType().trim()).equals("url")){
							LogUtlis.e("------", newMianBean.getNewMain_info().get(position).getJump_url()+"--------"+position);
							Intent intent= new Intent(NewMainActivity.this, GroupMoreWebActivity.class);
							intent.putExtra("url",newMianBean.getNewMain_info().get(position).getJump_url());
							intent.putExtra("title_name", newMianBean.getNewMain_info().get(position).getTitle());
							startActivity(intent);
						}
						
						// This is a separate if and not an else, but a type equal to "url" cannot
						// also equal "group", so at most one screen starts.
						if(newMianBean.getNewMain_info().get(position).getType().trim().equals("group")){
							channelName=newMianBean.getNewMain_info().get(position).getChannel_name();
							groupName=newMianBean.getNewMain_info().get(position).getGroup_name();
							
							LogUtlis.e("------", channelName+groupName+"--------"+position);
							intent.putExtra("channelname", channelName);
							intent.putExtra("groupname",groupName);
							startActivity(intent);
						}
					}
				}
			}
		});
		
		// A pull reloads whichever tab is selected, reusing the same thread starters as the tab
		// clicks.
		lv_mian_info_pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

				@Override
				public void onRefresh() {
					onRefsh = true;
					if (type == 0) {
						startThread();
					} else {
						startThreadT();
					}
				}
			});
		
		// The first tab loads on start, which matches the initial type of 0.
		startThread();
		
	}
	
	/**
	 * Each call starts a new thread and overwrites newHomeThread; earlier threads are not stopped.
	 * A bean with code "2000" sends 1, any other non-null code sends 2, and a null bean or null
	 * code sends -1.
	 */
	public void startThread() {
		newHomeThread = new Thread() {
			public void run() {
				super.run();
				NewMainBean bean;
				// Without the lock, the other thread's getData could clear or replace nmainBean
				// between this parse and this read.
				synchronized (nHandler) {
					getData(Constant.REBO_URL);
					bean = nHandler.nmainBean;
				}
				Message msg = msgHandler.obtainMessage();
				msg.obj = bean;
				if (bean != null&& bean.getCode() != null) {
					if (bean.getCode().equals("2000")) {
						msg.what = 1;
						msgHandler.sendMessage(msg);
					} else {
						msg.what = 2;
						msgHandler.sendMessage(msg);
					}
				} else {
					msg.what = -1;
					msgHandler.sendMessage(msg);
				}
			}
		};
		newHomeThread.start();
	}
	
	/**
	 * Same as startThread for the second tab, with one difference: a non-null bean with a null
	 * code sends 2 here, while startThread sends -1.
	 */
	public void startThreadT() {
		newHomeThread2 = new Thread() {
			public void run() {
				super.run();
				NewMainBean bean;
				synchronized (nHandler) {
					getData(Constant.TUIJIAN_URL);
					bean = nHandler.nmainBean;
				}
				Message msg = msgHandler.obtainMessage();
				msg.obj = bean;
				if (bean != null) {
					if (bean.getCode() != null
							&& bean.getCode().equals("2000")) {
						msg.what = 3;
						msgHandler.sendMessage(msg);
					} else {
						msg.what = 2;
						msgHandler.sendMessage(msg);
					}
				} else {
					msg.what = -1;
					msgHandler.sendMessage(msg);
				}
			}
		};
		newHomeThread2.start();
	}
	
	/**
	 * Clears the previous result first, so a failed request or parse leaves null and the caller
	 * reports -1. Callers must hold the nHandler lock.
	 */
	private void getData(String url) {
		nHandler.nmainBean = null;
		try {
			Log.e("=====+++++", "+++++sss");
			MyParse.SigninBeanParse(HttpUtil.getRequest(url), nHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run before the adapter and listeners are set in onCreate, since it assigns lv_mian_info
	 * and the tab views.
	 */
	private void initView() {
		tv_rebo = (TextView) findViewById(R.id.tv_rebo);
		tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);

		lv_mian_info_pull = (PullToRefreshListView) findViewById(R.id.lv_newmain);
		lv_mian_info = lv_mian_info_pull.getRefreshableView();

		date = new Date();
		String refreshTime = DateUtil.getFullSqlDateString(date);
		LoadingLayout headerLayout = lv_mian_info_pull.getHeaderLayout();
		if (headerLayout != null) {
			TextView textView = (TextView) headerLayout
					.findViewById(R.id.time_text);
			// Initial header stamp; MyHandler replaces it with the time of each successful load.
			textView.setText("上次更新于：" + refreshTime);
		}
		ll_rebo = (LinearLayout) findViewById(R.id.ll_rebo);
		ll_rb = (LinearLayout) findViewById(R.id.ll_rb);
		ll_tuijian = (LinearLayout) findViewById(R.id.ll_tuijian);
		// Sets type before starting the thread so that MyHandler accepts this tab's result and
		// drops the other tab's.
		ll_rb.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(NewMainActivity.this, String.valueOf(5));
				type=0;
				ll_rb.setBackgroundResource(R.drawable.bg_main_rebo3);
				ll_tuijian.setBackgroundResource(R.drawable.bg_main_rebo2);
				tv_rebo.setTextColor(getResources().getColor(R.color.white));
				tv_tuijian.setTextColor(getResources().getColor(R.color.lightblack));
				startThread();
			}
		});
		ll_tuijian.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(NewMainActivity.this, String.valueOf(6));
				type=1;
				ll_rb.setBackgroundResource(R.drawable.bg_main_rebo1);
				ll_tuijian.setBackgroundResource(R.drawable.bg_main_rebo3);
				tv_rebo.setTextColor(getResources().getColor(R.color.lightblack));
				tv_tuijian.setTextColor(getResources().getColor(R.color.white));
				startThreadT();
			}
		});
	}

	/**
	 * Back is consumed and replaced by a confirmation dialog, so the activity never closes on a
	 * single press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtlis.e("info", "======>OnKeyDown");
			dialog();
			return true;
		}
		// Only back is reported as handled; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * On confirm, closes this activity and also RootActivity.historyRootActivity. Cancel only
	 * dismisses the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							NewMainActivity.this.finish();
							RootActivity.historyRootActivity.finish();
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
	/**
	 * Results from launched activities are ignored here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

}
