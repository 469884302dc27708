/*
 * Gives subclasses a shared screen frame: a title bar, four bottom tab images and a horizontal
 * scroll container whose left side menu is filled according to the login flag. onCreate hides the
 * window title and inflates the base layout, then runs initWidget, initLeftMenu and setListen in
 * that order. The logged-in menu can sign out: it swaps the menu to the logged-out layout and
 * clears the user state. initThread1 then builds a handler and a background request whose result
 * code that handler acts on. The scroll view, both menus and the content view sit in static
 * fields, so the most recently created instance owns them.
 */
package com.jallelio.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CacheManager;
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
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.more.activity.AboutActivity;
import com.jallelio.ui.more.activity.FeedBackActivity;
import com.jallelio.ui.more.activity.LoginActivity;
import com.jallelio.ui.more.activity.RegisterActivity;
import com.jallelio.ui.more.activity.SetActivity;
import com.jallelio.ui.personnal.activity.MyMessageActivity;
import com.jallelio.ui.personnal.activity.MyTaskActivity;
import com.jallelio.ui.personnal.utils.IntentUtil;
import com.jallelio.ui.view.MyHorizontalScrollView;
import com.jallelio.ui.view.SizeCallbackForMenu;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class BaseActivity extends RootActivity {
	protected TextView tv_title_name;
	protected ImageButton ib_left;
	protected ImageButton ib_right;
	protected LinearLayout ll_all;
	protected RelativeLayout rl_title_bar;
	protected ImageView iv_sd_bt;
	protected ImageView iv_task_bt;
	protected ImageView iv_mall_bt;
	protected ImageView iv_personal_bt;
	/**
	 * Static, so every onCreate overwrites leftMenu, rightMenu, view and scrollView, and listeners
	 * from earlier instances then act on the latest instance's views.
	 */
	public static View leftMenu;
	public static View rightMenu;
	public static View view;
	public static MyHorizontalScrollView scrollView;
	public LinearLayout li_button;
	protected JalleLioApplication svApp;
	/**
	 * Written only by the scroll view's status listener: true while the reported state is 1, false
	 * for any other state.
	 */
	private boolean ishow;
	private Handler handler;
	private View leftContent;
	private Thread thread;
	private Thread signOutThread;
	private Runnable userInfoRunnable;
	private Runnable signOutRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before any content is set, so this must
		// stay above setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_base);
		// setListen dereferences rl_title_bar and ll_all, which initWidget assigns, so initWidget
		// must come first; li_button's click needs scrollView from initLeftMenu, which is set
		// before any click can arrive.
		initWidget();
		initLeftMenu();
		setListen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 进度
	 */
	private void initPd() {
	}

	protected void showPd() {
	}

	protected void dismissPd() {
	}

	protected void initWidget() {
		tv_title_name = (TextView) findViewById(R.id.tv_title);
		rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title);
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		iv_sd_bt = (ImageView) findViewById(R.id.iv_fgbt);
		iv_task_bt = (ImageView) findViewById(R.id.iv_sgbt);
		iv_mall_bt = (ImageView) findViewById(R.id.iv_tgbt);
		iv_personal_bt = (ImageView) findViewById(R.id.iv_fogbt);
		li_button = (LinearLayout) findViewById(R.id.li_button);
		li_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// scrollView is static, so this toggles the scroll view of whichever BaseActivity
				// ran initLeftMenu last.
				scrollView.clickLeftButton();
			}
		});
	}

	/**
	 * Reads JalleLioApplication.isLogin once and inflates either the logged-in or the logged-out
	 * menu layout into leftMenu, wiring each item to its screen, then hands the three-part layout
	 * to the scroll view.
	 */
	protected void initLeftMenu() {
		leftMenu = findViewById(R.id.main_leftmenu);
		rightMenu = findViewById(R.id.main_rightmenu);
		scrollView = (MyHorizontalScrollView) findViewById(R.id.main_hsv);
		view = findViewById(R.id.rl_main);
		if (JalleLioApplication.isLogin) {
			leftContent = LayoutInflater.from(this).inflate(R.layout.activity_more_yes, null);
			if (leftContent != null) {
				((LinearLayout) leftMenu).addView(leftContent);
				// Published to the application so the sign-out listener can reach the menu
				// container and replace its contents.
				JalleLioApplication.leftMenu = leftMenu;
				LogUtlis.i("info","==============>"+JalleLioApplication.isLogin);
				TextView nameText = (TextView) leftContent.findViewById(R.id.tv_title);
				// When isLogin is true, UserinfoselfHandler.userInfoSelfBean must already be
				// non-null; sign-out clears both values together to keep that pairing.
				nameText.setText(UserinfoselfHandler.userInfoSelfBean.getUser_fullname());
				leftContent.findViewById(R.id.li_mymessage).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IntentUtil.classToActivity(BaseActivity.this, MyMessageActivity.class, -1);
					}
				});
				leftContent.findViewById(R.id.li_mytask).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IntentUtil.classToActivity(BaseActivity.this, MyTaskActivity.class, -1);
					}
				});
				leftContent.findViewById(R.id.li_reset).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((LinearLayout) JalleLioApplication.leftMenu).removeAllViews();
						View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.activity_more_no, null);
						((LinearLayout) JalleLioApplication.leftMenu).addView(view);
						// Local login state is cleared before the server request is sent, so the
						// app shows logged out whatever the request returns.
						UserinfoselfHandler.userInfoSelfBean = null;
						JalleLioApplication.isLogin = false;
						IntentUtil.classToActivity(BaseActivity.this, MainActivity.class, -1);
						// initThread1 must run before signOutThread is created, because it builds
						// signOutRunnable and the handler that signOutRunnable posts to. signOutThread is never
						// reset to null, so one instance sends the sign-out request at most once.
						initThread1();
						if (signOutThread == null) {
							signOutThread = new Thread(signOutRunnable);
							signOutThread.start();
						}
						
					}
				});
				leftContent.findViewById(R.id.li_set).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IntentUtil.classToActivity(BaseActivity.this, SetActivity.class, -1);
					}
				});
				leftContent.findViewById(R.id.li_feedback).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IntentUtil.classToActivity(BaseActivity.this, FeedBackActivity.class, -1);
					}
				});
				leftContent.findViewById(R.id.li_about).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IntentUtil.classToActivity(BaseActivity.this, AboutActivity.class, -1);
					}
				});
				leftContent.findViewById(R.id.li_delete).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//判断是否存在缓存文件夹
						File file=CacheManager.getCacheFileBaseDir();
						LogUtlis.i("info","file===========>"+file);
						if (file!=null&&file.exists()&&file.isDirectory()){
							for (File item:file.listFiles()){
								LogUtlis.i("info", "item===========>"+item.getName());
								item.delete();
							}
							file.delete();
						}
						//删除cache文件夹
						clearCacheFolder(getCacheDir(),System.currentTimeMillis());
						//删除数据库文件
						deleteDatabase("webview.db");
						// deleteDatabase returns false when the named database does not exist, and
						// that result is ignored.
						deleteDatabase("webviewCache.db");
						// The confirmation is shown whatever the individual deletions returned.
						dialog("清除成功");
					}
				});
			}
		} else {
			leftContent = LayoutInflater.from(this).inflate(R.layout.activity_more_no, null);
			if (leftContent != null) {
				((LinearLayout) leftMenu).addView(leftContent);
				JalleLioApplication.leftMenu = leftMenu;
				leftContent.findViewById(R.id.li_login).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IntentUtil.classToActivity(BaseActivity.this, LoginActivity.class, -1);
					}
				});
				leftContent.findViewById(R.id.li_register).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IntentUtil.classToActivity(BaseActivity.this, RegisterActivity.class, -1);
					}
				});
				leftContent.findViewById(R.id.li_set).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IntentUtil.classToActivity(BaseActivity.this, SetActivity.class, -1);
					}
				});
				leftContent.findViewById(R.id.li_feedback).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IntentUtil.classToActivity(BaseActivity.this, FeedBackActivity.class, -1);
					}
				});
				leftContent.findViewById(R.id.li_about).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IntentUtil.classToActivity(BaseActivity.this, AboutActivity.class, -1);
					}
				});
				// Same cache clearing as the logged-in menu, so both menu states offer it.
				leftContent.findViewById(R.id.li_delete).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//判断是否存在缓存文件夹
						File file=CacheManager.getCacheFileBaseDir();
						LogUtlis.i("info","file===========>"+file);
						if (file!=null&&file.exists()&&file.isDirectory()){
							for (File item:file.listFiles()){
								LogUtlis.i("info", "item===========>"+item.getName());
								item.delete();
							}
							file.delete();
						}
						//删除cache文件夹
						clearCacheFolder(getCacheDir(),System.currentTimeMillis());
						//删除数据库文件
						deleteDatabase("webview.db");
						deleteDatabase("webviewCache.db");
						dialog("清除成功");
					}
				});
			}
		}
		// The scroll view gets three children in the order left spacer, main content, right
		// spacer; the spacers are transparent, so whatever lies beneath them shows through.
		View left = new View(this);
		View right = new View(this);
		left.setBackgroundColor(Color.TRANSPARENT);
		right.setBackgroundColor(Color.TRANSPARENT);
		View[] children = new View[] { left, view, right };
		// 将三个视图添加到ScrollView中
		scrollView.initViews(children, new SizeCallbackForMenu(), leftMenu, rightMenu);

		scrollView.setOnChangeStatusListener(new MyHorizontalScrollView.onChangeStatusListener() {

			@Override
			public void changeListener(int state) {
				ishow = false;
				if (state == 1) {
					ishow = true;
				}
			}
		});
	}

	protected void setListen() {
		// Setting even a null click listener marks a view clickable, so taps on the title bar and
		// ll_all are consumed here instead of reaching views underneath.
		rl_title_bar.setOnClickListener(null);
		ll_all.setOnClickListener(null);
	}

	/**
	 * Blocking network read, so it must be called off the main thread; it returns null for a
	 * malformed URL, an I/O error or data BitmapFactory cannot decode.
	 */
	protected Bitmap getBitmapFromUrl(String imgUrl) {
		URL url;
		Bitmap bitmap = null;
		try {
			url = new URL(imgUrl);
			InputStream is = url.openConnection().getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	// 删除缓存
	private int clearCacheFolder(File dir, long cutoffMillis) {
	    int deletedFiles = 0;
	    if (dir!= null && dir.isDirectory()) {
	        try {
	            // listFiles returns null when the directory cannot be listed; the resulting
	            // exception is caught below and the count so far is returned.
	            for (File child:dir.listFiles()) {
	            	LogUtlis.i("info", "child=========="+child.getName());
	                if (child.isDirectory()) {
	                    deletedFiles += clearCacheFolder(child, cutoffMillis);
	                }
	                // A file modified at or after the cutoff keeps its parent directory non-empty,
	                // so that directory's delete fails and is not counted.
	                if (child.lastModified() < cutoffMillis) {
	                    if (child.delete()) {
	                        deletedFiles++;
	                    }
	                }
	            }
	        } catch(Exception e) {
	            e.printStackTrace();
	        }
	    }
	    return deletedFiles;
	}
	/**
	 * Shows text in the custom dialog layout; its single button dismisses the dialog.
	 */
	public void dialog(String text) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		final LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog, null);
		final TextView content=(TextView) layout.findViewById(R.id.content_text);
		content.setText(text);
		Button button_query=(Button) layout.findViewById(R.id.query_button);
		// The dialog is created before the button listener so the listener can capture the final
		// reference and dismiss it.
		final AlertDialog dialog=builder.create();
		button_query.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Zero padding lets the custom layout fill the dialog without the default spacing around a
		// custom view.
		dialog.setView(layout, 0, 0, 0, 0);
		dialog.show();
	}
	/**
	 * Builds both runnables and the handler. The handler binds to the calling thread's looper, so
	 * call this on the main thread before either runnable runs. signOutRunnable result codes: -1 for
	 * code "2000", 2 for any other code, 1 for no response, 0 if the parsed bean is null.
	 */
	public void initThread1() {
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
					// Sent with what left at 0 whatever the parse outcome, and the handler's
					// switch has no case for 0.
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		signOutRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					LogUtlis.i("info", "=====线程执行=================");
					Message message = handler.obtainMessage();
					InputStream inputStream = HttpUtil.getRequest(Constant.USER_SIGNOUT);
					if (inputStream != null) {
						ParseBaseHandler parseBaseHandler = new ParseBaseHandler();
						MyParse.SigninBeanParse(inputStream, parseBaseHandler);
						BaseBean signOutBean = ParseBaseHandler.baseBean;
						if (signOutBean != null) {
							int code = Integer.parseInt(signOutBean.getCode());
							LogUtlis.i("info","code======================>" + code);
							if (signOutBean.getCode().equals("2000")) {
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
				}
			}
		};
		// The runnables dereference handler only when they run, so creating it last is fine as
		// long as neither runnable starts before initThread1 returns.
		handler = new Handler() {
			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any message stops signOutThread if it is still running.
				if (signOutThread != null && signOutThread.isAlive()) {
					signOutThread.interrupt();
				}
				switch (msg.what) {
				case -1:
					LogUtlis.i("info", "runnable=============>start");
					// MainActivity.historymActivity is a static reference that must be non-null
					// here, or this throws on the main thread.
					MainActivity.historymActivity.startThread();
					Intent intent = new Intent(BaseActivity.this, MainActivity.class);
					SharedPreferences sharedata = getSharedPreferences(getPackageName(), 0);
					SharedPreferences.Editor editor = sharedata.edit();
					editor.putString("reset", "1");
					// commit writes synchronously, so "reset" is stored under the package-named
					// preferences before MainActivity starts.
					editor.commit();
					startActivity(intent);
					break;
				// Result 1 (no response) and result 2 (a code other than "2000") change nothing
				// beyond the sign-out already done locally.
				case 1:
					break;
				}
			}
		};
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key code, so no key reaches the default handling; only back does
		// anything.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			LogUtlis.e("ListTabActivity=====>", "======>OnKeyDown");
			dialog();
		}
		return true;
	}

	/**
	 * Exit confirmation: confirming finishes this activity and also RootActivity's static
	 * historyRootActivity, which must be non-null at that point.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				BaseActivity.this.finish();
				historyRootActivity.finish();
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
