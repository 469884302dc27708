package com.jallelio.ui.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CacheManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.entity.BaseBean;
import com.jallelio.entity.UserMsgCheckBean;
import com.jallelio.entity.VersionBean;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.manager.UpdateManager;
import com.jallelio.newui.activity.ProgrammeActivityActivity;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.parse.handler.UserMsgCheckHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.parse.handler.VersionHandler;
import com.jallelio.ui.ProgrammeGroups.GroupActivity;
import com.jallelio.ui.more.activity.AboutActivity;
import com.jallelio.ui.more.activity.FeedBackActivity;
import com.jallelio.ui.more.activity.LoginActivity;
import com.jallelio.ui.more.activity.RegisterActivity;
import com.jallelio.ui.more.activity.SetActivity;
import com.jallelio.ui.personnal.activity.MyAppointmentActivity;
import com.jallelio.ui.personnal.activity.MyMessageActivity;
import com.jallelio.ui.personnal.activity.MyTaskActivity;
import com.jallelio.ui.personnal.utils.IntentUtil;
import com.jallelio.ui.view.MyHorizontalScrollView;
import com.jallelio.ui.view.SizeCallbackForMenu;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：客户端主框架
 */
public class FrameActivity extends ActivityGroup implements OnClickListener {
	public static FrameActivity historyFrameActivity;
	// radiogroup 按钮切换
	private RelativeLayout rl_mainBt, rl_tvBt, rl_taskBt, rl_mallBt;
	private ImageView iv_main, iv_tv, iv_task, iv_mall;
	private TextView tv_main, tv_tv, tv_task, tv_mall, tv_title_name;
	private ImageButton ib_left, ib_refresh;
	private Button ib_refresh1;
	private boolean ll_all_1_flag = true, ll_all_3_flag = true,
			ll_all_4_flag = true;
	public boolean ll_all_2_flag = true;
	private LinearLayout ll_all_1, ll_all_3, ll_all_4, ll_ib_left;
	public LinearLayout ll_all_2;
	private ImageView iv_yy;
	private boolean isVis = false;
	WebView webView;
	private ImageDownloader imageDownloader;
	private DialogUtils dialogUtils;

	private View leftContent;
	private Handler handler;
	private Runnable signOutRunnable, userInfoRunnable, versionRunnable;
	private Thread signOutThread, thread, versionThread;
	private UserMsgCheckBean userMsgBean;
	private TextView tv_msg_num;

	public static MyHorizontalScrollView scrollView;
	public static View leftMenu;
	public static View rightMenu;
	public static View view;
	public static ImageView iv_user_face;
	public static TextView full_name;
	public static TextView tv_user_score;

	public LinearLayout li_no, li_yes;
	public RelativeLayout li_info;

	protected JalleLioApplication svApp;

	private TimerTask mTimerTask;
	public Timer mTimer;

	private boolean ishow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_frame);

		historyFrameActivity = this;

		imageDownloader = new ImageDownloader(this);
		imageDownloader.setCorner(true);

		dialogUtils = new DialogUtils();

		initThread();

		LogUtlis.i("info", "=========注销后执行了============");

		initLeftMenu();

		rl_mainBt = (RelativeLayout) findViewById(R.id.rl_mainBt);
		rl_tvBt = (RelativeLayout) findViewById(R.id.rl_tvBt);
		rl_taskBt = (RelativeLayout) findViewById(R.id.rl_taskBt);
		rl_mallBt = (RelativeLayout) findViewById(R.id.rl_mallBt);
		ll_all_1 = (LinearLayout) findViewById(R.id.ll_all_1);
		ll_all_2 = (LinearLayout) findViewById(R.id.ll_all_2);
		ll_all_3 = (LinearLayout) findViewById(R.id.ll_all_3);
		ll_all_4 = (LinearLayout) findViewById(R.id.ll_all_4);

		iv_main = (ImageView) findViewById(R.id.iv_main);
		iv_tv = (ImageView) findViewById(R.id.iv_tv);
		iv_task = (ImageView) findViewById(R.id.iv_task);
		iv_mall = (ImageView) findViewById(R.id.iv_mall);

		tv_main = (TextView) findViewById(R.id.tv_main);
		tv_tv = (TextView) findViewById(R.id.tv_tv);
		tv_task = (TextView) findViewById(R.id.tv_task);
		tv_mall = (TextView) findViewById(R.id.tv_mall);
		tv_title_name = (TextView) findViewById(R.id.tv_title);
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		ll_ib_left = (LinearLayout) findViewById(R.id.ll_ib_left);
		ib_refresh = (ImageButton) findViewById(R.id.ib_refresh);
		ib_refresh1 = (Button) findViewById(R.id.ib_refresh1);

		findViewById(R.id.rl_main).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtlis.i("info", "===============onclick============");
					}
				});

		rl_mainBt.setOnClickListener(this);
		rl_tvBt.setOnClickListener(this);
		rl_taskBt.setOnClickListener(this);
		rl_mallBt.setOnClickListener(this);

		switchActivity(1);
		ib_left.requestFocus();

		ib_left.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (scrollView != null) {
							scrollView.clickLeftButton();
						}
						if (!isVis) {
							iv_yy.setVisibility(View.VISIBLE);
							isVis = true;
						} else {
							iv_yy.setVisibility(View.GONE);
							isVis = false;
						}
					}
				});
		ll_ib_left.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (scrollView != null) {
							scrollView.clickLeftButton();
						}
						if (!isVis) {
							iv_yy.setVisibility(View.VISIBLE);
							isVis = true;
						} else {
							iv_yy.setVisibility(View.GONE);
							isVis = false;
						}
					}
				});

		ib_refresh.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (webView != null) {
							webView.loadUrl(Constant.TV_WEB);
						}
					}
				});

		ib_refresh1.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(FrameActivity.this, DreamWorkHomeActivity.class);
						startActivity(intent);
					}
				});

	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (historyFrameActivity == this) {
			historyFrameActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * 启动定时器
	 */
	private void StartTimer() {
		if (mTimer == null) {
			mTimerTask = new TimerTask() {
				public void run() {
					try {
						LogUtlis.i("info", "=====线程执行=================");
						Message message = handler.obtainMessage();
						InputStream inputStream = HttpUtil.getRequest(
								Constant.USER_MSGCHECK);
						LogUtlis.i("info", "inputStream=============>" + inputStream);
						if (inputStream != null) {
							UserMsgCheckHandler userMsgCheckHandler = new UserMsgCheckHandler();
							MyParse.SigninBeanParse(inputStream, userMsgCheckHandler);
							userMsgBean = UserMsgCheckHandler.userMsgCheckBean;
							if (userMsgBean != null) {
								int code = Integer
										.parseInt(userMsgBean.getCode());
								LogUtlis.i("info", "code======================>" + code);
								if (code == 2000) {
									message.what = 17;
								} else {
									message.what = 18;
								}
							}
						}
						handler.sendMessage(message);

					} catch (Exception e) {
					}
				}
			};
			mTimer = new Timer();
			mTimer.schedule(mTimerTask, 2000, 5000);

		}

	}

	// 初始化线程
	public void initThread() {
		versionRunnable = new Runnable() {
			public void run() {
				try {
					Thread.sleep(500);
					LogUtlis.i("info", "=====线程执行=================");
					Message message = handler.obtainMessage();
					InputStream inputStream = HttpUtil.getRequest(Constant.VERSION_CHECK);
					if (inputStream != null) {
						VersionHandler versionHandler = new VersionHandler();
						MyParse.SigninBeanParse(inputStream, versionHandler);
						VersionBean versionBean = VersionHandler.versionBean;
						if (versionBean != null) {
							int code = Integer.parseInt(versionBean.getCode());
							LogUtlis.i("info", "code======================>" + code);
							if (code == 2000) {
								message.what = 4;
							} else {
								message.what = 5;
							}
						}
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}
		};

		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				if (signOutThread != null && signOutThread.isAlive()) {
					signOutThread.interrupt();
				}
				switch (msg.what) {
					case 1:
						if (!FrameActivity.this.isFinishing()) {
							dialogUtils
									.dialog(FrameActivity.this,
											getString(R.string.neterror));
						}
						break;
					case 2:
						if (!FrameActivity.this.isFinishing()) {
							dialogUtils
									.dialog(FrameActivity.this,
											ParseBaseHandler.baseBean.getError_text());
						}
						break;

					case -1:
						LogUtlis.i("info", "runnable=============>" + "start");
						JalleLioApplication.cookieStore = null;
						SharedPreferences.Editor sharedata = getSharedPreferences(FrameActivity.this
								.getPackageName(), Context.MODE_PRIVATE).edit();
						sharedata.putString("reset", "1");
						JalleLioApplication.isLogin = false;
						sharedata.commit();
						Intent restartIntent = new Intent(FrameActivity.this, FrameActivity.class);
						startActivity(restartIntent);
						finish();
						break;

					case 4:
						if (VersionHandler.versionBean != null) {
							if (!VersionHandler.versionBean.getVersion_a().equals(
									Constant.version_a)) {
								dialogUpdate(VersionHandler.versionBean.getUpdate_text_a());
							} else {
								if (!FrameActivity.this.isFinishing()) {
									dialogUtils.dialog(FrameActivity.this, "目前版本是最新版本!");
								}
							}
						}
						break;
					case 5:
						if (VersionHandler.versionBean != null & !FrameActivity.this.isFinishing()) {
							dialogUtils.dialog(FrameActivity.this, VersionHandler.versionBean
									.getError_text());
						}
						break;
					case 17:

						if (tv_msg_num != null) {
							if (userMsgBean != null && userMsgBean.getNum_total() > 0) {
								tv_msg_num.setVisibility(View.VISIBLE);
								tv_msg_num.setText(userMsgBean.getNum_total() + "");
							} else {
								tv_msg_num.setVisibility(View.GONE);
							}
						}

						break;
					case 18:
						if (userMsgBean != null && userMsgBean.getError_text() != null
								&& !FrameActivity.this.isFinishing()) {
							dialogUtils.dialog(FrameActivity.this, userMsgBean.getError_text());
						}
						break;
					default:
						break;
				}
			}

		};

	}

	// 按钮切换点击事件
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_mainBt) {
			switchActivity(1);
		} else if (v.getId() == R.id.rl_tvBt) {
			switchActivity(2);
		} else if (v.getId() == R.id.rl_taskBt) {
			switchActivity(3);
		} else if (v.getId() == R.id.rl_mallBt) {
			switchActivity(4);
		}

	}

	// 窗口切换
	public void switchActivity(int oper) {
		ib_left.requestFocus();
		MobclickAgent.onEvent(this, String.valueOf(oper));
		switch (oper) {
			case 1:
				if (ll_all_1_flag) {
					Intent intent_main = new Intent(this, BaseFrameActivity.class);
					View view = getLocalActivityManager().startActivity("subActivity", intent_main)
							.getDecorView();
					ll_all_1.addView(view);
					ll_all_1_flag = false;
					LogUtlis.i("frame", "ll_all_1_flag=============>" + ll_all_1_flag);
				}
				ll_all_1.setVisibility(View.VISIBLE);
				ll_all_2.setVisibility(View.GONE);
				ll_all_3.setVisibility(View.GONE);
				ll_all_4.setVisibility(View.GONE);

				ib_refresh.setVisibility(View.INVISIBLE);
				iv_main.setBackgroundResource(R.drawable.main);
				iv_tv.setBackgroundResource(R.drawable.icon_tv_1);
				iv_task.setBackgroundResource(R.drawable.icon_task_1);
				iv_mall.setBackgroundResource(R.drawable.icon_mall_1);
				tv_main.setTextColor(getResources().getColor(R.color.white));
				tv_tv.setTextColor(getResources().getColor(R.color.lightblack));
				tv_task.setTextColor(getResources().getColor(R.color.lightblack));
				tv_mall.setTextColor(getResources().getColor(R.color.lightblack));
				tv_title_name.setText("哇啦");
				break;
			case 2:
				if (ll_all_2_flag || ll_all_2.getChildCount() == 0) {
					webView = (WebView) findViewById(R.id.web_tv);
					webView.setBackgroundColor(0);
					WebSettings settings = webView.getSettings();
					settings.setJavaScriptEnabled(true);
					webView.setWebViewClient(new MyWebViewClient());
					CookieSyncManager.createInstance(this);
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.setAcceptCookie(true);
					if (JalleLioApplication.COOKIE != null) {
						cookieManager.setCookie(Constant.TV_WEB, JalleLioApplication.COOKIE
								.split(",")[0]);
						cookieManager.setCookie(Constant.TV_WEB, JalleLioApplication.COOKIE
								.split(",")[1]);
					}
					webView.loadUrl(Constant.TV_WEB);
					ll_all_2_flag = false;
					LogUtlis.i("frame", "ll_all_2_flag=============>" + ll_all_2_flag);
				}
				ll_all_1.setVisibility(View.GONE);
				ll_all_2.setVisibility(View.VISIBLE);
				ll_all_3.setVisibility(View.GONE);
				ll_all_4.setVisibility(View.GONE);
				ib_refresh.setVisibility(View.VISIBLE);
				tv_title_name.setText("电视墙");
				iv_main.setBackgroundResource(R.drawable.main_1);
				iv_tv.setBackgroundResource(R.drawable.icon_tv_2);
				iv_task.setBackgroundResource(R.drawable.icon_task_1);
				iv_mall.setBackgroundResource(R.drawable.icon_mall_1);
				tv_main.setTextColor(getResources().getColor(R.color.lightblack));
				tv_tv.setTextColor(getResources().getColor(R.color.white));
				tv_task.setTextColor(getResources().getColor(R.color.lightblack));
				tv_mall.setTextColor(getResources().getColor(R.color.lightblack));
				break;
			case 3:
				if (ll_all_3_flag || ll_all_3.getChildCount() == 0) {
					Intent intent_task = new Intent(this, ProgrammeActivityActivity.class);
					View view = getLocalActivityManager().startActivity("subActivity3", intent_task)
							.getDecorView();
					ll_all_3.removeAllViews();
					ll_all_3.addView(view);
					ll_all_3_flag = false;
					LogUtlis.i("frame", "ll_all_3_flag=============>" + ll_all_3_flag);
				}
				ll_all_1.setVisibility(View.GONE);
				ll_all_2.setVisibility(View.GONE);
				ll_all_3.setVisibility(View.VISIBLE);
				ll_all_4.setVisibility(View.GONE);
				ib_refresh.setVisibility(View.INVISIBLE);
				tv_title_name.setText("活动");
				iv_main.setBackgroundResource(R.drawable.main_1);
				iv_tv.setBackgroundResource(R.drawable.icon_tv_1);
				iv_task.setBackgroundResource(R.drawable.icon_task_2);
				iv_mall.setBackgroundResource(R.drawable.icon_mall_1);
				tv_main.setTextColor(getResources().getColor(R.color.lightblack));
				tv_tv.setTextColor(getResources().getColor(R.color.lightblack));
				tv_task.setTextColor(getResources().getColor(R.color.white));
				tv_mall.setTextColor(getResources().getColor(R.color.lightblack));
				break;
			case 4:
				if (ll_all_4_flag || ll_all_4.getChildCount() == 0) {
					Intent intent_mall = new Intent(this, MallActivity.class);
					View view = getLocalActivityManager().startActivity("subActivity4", intent_mall)
							.getDecorView();
					ll_all_4.removeAllViews();
					ll_all_4.addView(view);
					ll_all_4_flag = false;
					LogUtlis.i("frame", "ll_all_4_flag=============>" + ll_all_4_flag);
				}
				ll_all_1.setVisibility(View.GONE);
				ll_all_2.setVisibility(View.GONE);
				ll_all_3.setVisibility(View.GONE);
				ll_all_4.setVisibility(View.VISIBLE);
				ib_refresh.setVisibility(View.INVISIBLE);
				tv_title_name.setText("商城");
				iv_main.setBackgroundResource(R.drawable.main_1);
				iv_tv.setBackgroundResource(R.drawable.icon_tv_1);
				iv_task.setBackgroundResource(R.drawable.icon_task_1);
				iv_mall.setBackgroundResource(R.drawable.icon_mall_2);
				tv_main.setTextColor(getResources().getColor(R.color.lightblack));
				tv_tv.setTextColor(getResources().getColor(R.color.lightblack));
				tv_task.setTextColor(getResources().getColor(R.color.lightblack));
				tv_mall.setTextColor(getResources().getColor(R.color.white));
				break;
			default:
				break;
		}

	}

	/**
	 * 弹出下载窗口
	 */
	protected void dialogUpdate(String content) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		final View dialogView = inflater.inflate(R.layout.dialog, null);
		dialogView.setMinimumHeight(130);
		dialogView.setMinimumWidth(300);
		TextView textViewContent = (TextView) dialogView.findViewById(R.id.content_text);
		textViewContent.setText(content);
		dialogView.findViewById(R.id.query_button).setVisibility(View.GONE);
		dialogView.findViewById(R.id.li_button).setVisibility(View.VISIBLE);
		final AlertDialog alert = dialog.create();
		Button button_positibe = (Button) dialogView.findViewById(R.id.positive_button);
		Button button_negetive = (Button) dialogView.findViewById(R.id.nagetive_button);
		button_positibe.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						UpdateManager updateManager = new UpdateManager(FrameActivity.this,
								VersionHandler.versionBean.getUpdateurl_a(),
								VersionHandler.versionBean.getVersion_a());
						updateManager.checkUpdate();
					}
				});

		button_negetive.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				});

		alert.setView(dialogView, 0, 0, 0, 0);
		alert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (ll_all_2.getVisibility() == View.VISIBLE) {
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
						webView.goBack();
					} else {
						LogUtlis.e("info", "======>OnKeyDown");
						dialog();
					}
				} else {
					LogUtlis.e("info", "======>OnKeyDown");
					dialog();
				}
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				FrameActivity.this.finish();
				getApplication().onTerminate();
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 初始化侧边栏
	 */
	public void initLeftMenu() {
		leftMenu = findViewById(R.id.main_leftmenu);
		rightMenu = findViewById(R.id.main_rightmenu);
		iv_yy = (ImageView) findViewById(R.id.iv_yy);
		isVis = false;
		iv_yy.setVisibility(View.GONE);

		scrollView = (MyHorizontalScrollView) findViewById(R.id.main_hsv);
		view = findViewById(R.id.rl_main);

		LogUtlis.e("info", "isLogin==============>" + JalleLioApplication.isLogin);
		leftContent = LayoutInflater.from(this).inflate(R.layout.activity_more_no,
				null);
		li_no = (LinearLayout) leftContent.findViewById(R.id.li_no);
		li_yes = (LinearLayout) leftContent.findViewById(R.id.li_yes);
		li_info = (RelativeLayout) leftContent.findViewById(R.id.rl_title);
		full_name = (TextView) leftContent.findViewById(R.id.tv_fullname);
		tv_user_score = (TextView) leftContent.findViewById(R.id.user_score);
		iv_user_face = (ImageView) leftContent.findViewById(R.id.iv_user_touxiang);
		tv_msg_num = (TextView) leftContent.findViewById(R.id.tv_my_message_num);

		LogUtlis.e("info", "li_no==============>" + li_no);
		LogUtlis.e("info", "li_yes==============>" + li_yes);
		if (leftContent != null) {
			((LinearLayout) leftMenu).removeAllViews();
			((LinearLayout) leftMenu).addView(leftContent);
			svApp.leftMenu = leftMenu;

			//个人中心
			li_info.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IntentUtil.classToActivity(FrameActivity.this, NewPersonalCenterActivity.class, -1);
					FrameActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.no_anim);
				}
			});

			if (!JalleLioApplication.isLogin || UserinfoselfHandler.userInfoSelfBean == null) {
			} else {
				full_name.setText(UserinfoselfHandler.userInfoSelfBean.getUser_fullname());
				Log.e("user score--->", UserinfoselfHandler.userInfoSelfBean.getUser_score()+"------"+UserinfoselfHandler.userInfoSelfBean.getUser_avatar());
				tv_user_score.setText(UserinfoselfHandler.userInfoSelfBean.getUser_score() + "");
				if (UserinfoselfHandler.userInfoSelfBean.getUser_avatar() != null) {
					imageDownloader.download(UserinfoselfHandler.userInfoSelfBean.getUser_avatar(), iv_user_face);
				}
			}


			//我的消息
			leftContent.findViewById(R.id.li_mymessage).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IntentUtil.classToActivity(FrameActivity.this, MyMessageActivity.class, -1);
					FrameActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.no_anim);
				}
			});

			//我的任务
			leftContent.findViewById(R.id.li_mytask).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IntentUtil.classToActivity(FrameActivity.this, MyTaskActivity.class, -1);
					FrameActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.no_anim);
				}
			});


			initThread1();

			//注销
			leftContent.findViewById(R.id.li_reset).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					UserinfoselfHandler.userInfoSelfBean = null;

					switchActivity(1);
					signOutThread = new Thread(signOutRunnable);
					signOutThread.start();
				}
			});

			//设置
			leftContent.findViewById(R.id.li_set_1).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IntentUtil.classToActivity(FrameActivity.this, SetActivity.class, -1);
					FrameActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.no_anim);
				}
			});
			
			leftContent.findViewById(R.id.li_my_appointment).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IntentUtil.classToActivity(FrameActivity.this, MyAppointmentActivity.class, -1);
					FrameActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.no_anim);
				}
			});//设置
			leftContent.findViewById(R.id.li_set_2).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IntentUtil.classToActivity(FrameActivity.this, SetActivity.class, -1);
					FrameActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.no_anim);
				}
			});

			leftContent.findViewById(R.id.li_feedback_1).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IntentUtil.classToActivity(FrameActivity.this, FeedBackActivity.class, -1);
					FrameActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.no_anim);
				}
			});

			leftContent.findViewById(R.id.li_feedback_2).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IntentUtil.classToActivity(FrameActivity.this, FeedBackActivity.class, -1);
					FrameActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.no_anim);
				}
			});

			leftContent.findViewById(R.id.li_about_1).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IntentUtil.classToActivity(FrameActivity.this, AboutActivity.class, -1);
					FrameActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.no_anim);
				}
			});

			leftContent.findViewById(R.id.li_about_2).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IntentUtil.classToActivity(FrameActivity.this, AboutActivity.class, -1);
					FrameActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.no_anim);
				}
			});

			leftContent.findViewById(R.id.li_delete_1).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					File cacheFileBaseDir = CacheManager
							.getCacheFileBaseDir();
					LogUtlis.i("info", "file===========>" + cacheFileBaseDir);
					if (cacheFileBaseDir != null && cacheFileBaseDir.exists()
							&& cacheFileBaseDir.isDirectory()) {
						for (File item : cacheFileBaseDir.listFiles()) {
							LogUtlis.i("info", "item===========>" + item.getName());
							item.delete();
						}
						cacheFileBaseDir.delete();
					}
					clearCacheFolder(getCacheDir(), System.currentTimeMillis());
					deleteDatabase("webview.db");
					deleteDatabase("webviewCache.db");
					dialog("清除成功");
				}
			});

			leftContent.findViewById(R.id.li_delete_2).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					File cacheFileBaseDir = CacheManager
							.getCacheFileBaseDir();
					LogUtlis.i("info", "file===========>" + cacheFileBaseDir);
					if (cacheFileBaseDir != null && cacheFileBaseDir.exists()
							&& cacheFileBaseDir.isDirectory()) {
						for (File item : cacheFileBaseDir.listFiles()) {
							LogUtlis.i("info", "item===========>" + item.getName());
							item.delete();
						}
						cacheFileBaseDir.delete();
					}
					clearCacheFolder(getCacheDir(), System.currentTimeMillis());
					deleteDatabase("webview.db");
					deleteDatabase("webviewCache.db");
					dialog("清除成功");
				}
			});

			leftContent.findViewById(R.id.li_login).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IntentUtil.classToActivity(FrameActivity.this, LoginActivity.class, -1);
					FrameActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.no_anim);
				}
			});

			leftContent.findViewById(R.id.li_register).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					IntentUtil.classToActivity(FrameActivity.this, RegisterActivity.class, -1);
					FrameActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.no_anim);
				}
			});

			leftContent.findViewById(R.id.li_update2).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (versionThread != null) {
						versionThread = null;
					}
					versionThread = new Thread(versionRunnable);
					versionThread.start();
				}
			});

			leftContent.findViewById(R.id.li_update_1).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (versionThread != null) {
						versionThread = null;
					}
					versionThread = new Thread(versionRunnable);
					versionThread.start();
				}
			});
		}
		if (JalleLioApplication.isLogin) {
			li_no.setVisibility(View.GONE);
			li_yes.setVisibility(View.VISIBLE);
			li_info.setVisibility(View.VISIBLE);
		} else {
			li_no.setVisibility(View.VISIBLE);
			li_yes.setVisibility(View.GONE);
			li_info.setVisibility(View.GONE);
		}
		if (JalleLioApplication.isLogin) {

		} else {
		}

		View leftView = new View(this);
		View rightView = new View(this);
		leftView.setBackgroundColor(0);
		rightView.setBackgroundColor(0);
		View[] children = new View[]{leftView, view, rightView};
		// 初始化
		scrollView.initViews(children, new SizeCallbackForMenu(), leftMenu, rightMenu);
		scrollView.setOnChangeStatusListener(
				new MyHorizontalScrollView.onChangeStatusListener() {
					@Override
					public void changeListener(int currentStatus) {
						ishow = false;
						if (currentStatus == 1) {
							ishow = true;
						}
					}
				});
		StartTimer();
	}

	public void initThread1() {
		// 获取用户信息
		userInfoRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					Message message = handler.obtainMessage();
					InputStream inputStream = HttpUtil.getRequest(Constant.USER_INFO_SELF_URL);
					if (inputStream != null) {
						UserinfoselfHandler userinfoselfHandler = new UserinfoselfHandler();
						MyParse.SigninBeanParse(inputStream, userinfoselfHandler);
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		signOutRunnable = new Runnable() {
			public void run() {
				try {
					LogUtlis.i("info", "=====注销====线程执行=================");
					Message message = handler.obtainMessage();
					InputStream inputStream = HttpUtil.getRequest(Constant.USER_SIGNOUT);
					if (inputStream != null) {
						ParseBaseHandler baseHandler = new ParseBaseHandler();
						MyParse.SigninBeanParse(inputStream, baseHandler);
						BaseBean baseBean = ParseBaseHandler.baseBean;
						if (baseBean != null) {
							int code = Integer.parseInt(baseBean.getCode());
							LogUtlis.i("info", "code======================>" + code);
							if (baseBean.getCode().equals("2000")) {
								message.what = -1;
							} else {
								message.what = 2;
							}
						}
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}
		};
	}

	private int clearCacheFolder(final File dir, final long cutoffMillis) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					LogUtlis.i("info", "child==========" + child.getName());
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, cutoffMillis);
					}
					if (child.lastModified() < cutoffMillis) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	/**
	 * 截取URL进行跳转
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.indexOf("href:") < 0) {
				String result = URLDecoder.decode(url);
				String groupname = result.substring(result.indexOf("=") + 1, result.indexOf("&"));
				String channelname = result.substring(result.lastIndexOf("=") + 1, result.length());

				Log.e("----", groupname + "----" + channelname);
				Intent intent = new Intent(FrameActivity.this, GroupActivity.class);
				intent.putExtra("channelname", channelname);
				intent.putExtra("groupname", groupname);
				startActivity(intent);
			}
			return true;
		}
	}

	public void dialog(String info) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View dialogView = inflater.inflate(R.layout.dialog, null);
		dialogView.setMinimumHeight(160);
		dialogView.setMinimumWidth(300);
		TextView textViewContent = (TextView) dialogView.findViewById(R.id.content_text);
		textViewContent.setText(info);
		Button button_query = (Button) dialogView.findViewById(R.id.query_button);
		final AlertDialog alert = dialog.create();
		button_query.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				});
		alert.setView(dialogView, 0, 0, 0, 0);
		alert.show();
	}
}
