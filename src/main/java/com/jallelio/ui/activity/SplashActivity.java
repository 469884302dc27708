/*
 * Runs the launch sequence as a chain of background fetches, each posting a code to one
 * main-thread Handler that starts the next step. onCreate records the installed version name,
 * shows the cached or bundled splash image and fetches the loading-page settings, falling back to
 * a cached XML copy. Code 10 downloads the splash picture, 25 saves its name and starts the
 * version check, 4 offers an update or calls cookieLogin, and 6 with a user bean or 7 opens
 * FrameActivity. Codes 1, 5 and 11 show a dialog and end the chain, and any other code, 0
 * included, opens FrameActivity.
 */
package com.jallelio.ui.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.entity.LoadingBean;
import com.jallelio.entity.UserInfoSelfBean;
import com.jallelio.entity.VersionBean;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.manager.UpdateManager;
import com.jallelio.newui.activity.FrameActivity;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.PageLoadingHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.parse.handler.VersionHandler;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.ui.personnal.utils.IntentUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.DistributeAPI;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.MD5;
import com.jallelio.util.SavaSDTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * LOGO页面
 */
public class SplashActivity extends RootActivity {
	private DialogUtils dialogUtils;
	private ImageDownloader imageDownloader;
	private Thread thread, versionThread;
	private Runnable runnable, versionRunnable, cookierunnable;
	private Handler handler;
	/**
	 * File name taken in case 10 from the last path segment of the picture URL, then stored as
	 * picName in the preferences.
	 */
	private String picName; // 下载图片名
	/**
	 * Replaced in onCreate by the stored picName, or "123.jpg" when none is stored.
	 */
	private String loadPicName = "123";
	private ImageView iv_splash;
	private Bitmap bm;
	/**
	 * Read from the loadingPic preferences; when it is 0 at case 25, the new picture is shown at
	 * once and 1 is stored.
	 */
	private int isDouble = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		DistributeAPI.activateDevice(this);
		iv_splash = (ImageView) findViewById(R.id.iv_splash);

		imageDownloader = new ImageDownloader(this);
		dialogUtils = new DialogUtils();
		// initThread must run before the loading-page thread below, which posts through handler.
		initThread();
		// 获得本地版本
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			// Compared with the server's version in case 4; if the lookup fails, the static field
			// keeps its previous value.
			Constant.version_a = version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		SharedPreferences sharedata = getSharedPreferences("loadingPic", 0);
		if (sharedata != null) {
			// Both defaults apply on a first run, when nothing has been saved yet.
			loadPicName = sharedata.getString("picName", "123.jpg");
			isDouble = sharedata.getInt("isDouble", 0);
			String picPath = SavaSDTools.saveDir + loadPicName;
			File tagFile = new File(picPath);
			if (tagFile.exists() == false) {
				// 首次安装 预置loading
				if (sharedata.getInt("one", 0) != 1) {
					iv_splash.setImageResource(R.drawable.launch_image);
					isDouble = 1;
				} else {
					isDouble = 0;
				}
			} else {
				bm = BitmapFactory.decodeFile(picPath);
				iv_splash.setImageBitmap(bm);
			}

		}

		new Thread() {
			public void run() {
				// The Message is taken up front, so the finally block posts it even when nothing
				// sets what; 0 then reaches the default case.
				Message message = handler.obtainMessage();
				try {
					boolean bQuestSuccess = false;

					// 文件名进行md5
					String sFistName = MD5.md5_string(Constant.LOADING_PAGE);

					// 网络获取数据
					InputStream inputStream = HttpUtil.getRequest(Constant.LOADING_PAGE);
					if (inputStream != null) {
						// The reply is kept in memory, so that after the parse it can still be
						// written to the cache.
						ByteArrayOutputStream reply = new ByteArrayOutputStream();
						for (int b = inputStream.read(); b != -1; b = inputStream.read()) {
							reply.write(b);
						}
						inputStream = new ByteArrayInputStream(reply.toByteArray());
						PageLoadingHandler handler = new PageLoadingHandler();
						MyParse.SigninBeanParse(inputStream, handler);
						LoadingBean loadingBean = PageLoadingHandler.loadingBean;
						if (loadingBean != null) {
							// A code that is not a number throws, and the catch posts 1.
							int code = Integer.parseInt(loadingBean.getCode());
							if (code == 2000) {
								// 成功获取数据,将接口数据写入xml,保存到本地
								bQuestSuccess = true;
								// reset on a ByteArrayInputStream returns to the start, so the
								// whole reply is written, not only what the parser left unread.
								inputStream.reset();
								SavaSDTools.WriteXml(inputStream, SavaSDTools.saveCacheDir + sFistName + ".xml");
								message.what = 10;
							} else {
								bQuestSuccess = false;
							}
						}
					}

					// Also reached when the reply parsed to a null bean, since bQuestSuccess is
					// still false then.
					if (bQuestSuccess == false || inputStream == null) {
						// 网络接口数据获取失败 从本地读取xml
						// Only a reply with another code is replaced by the cache. With no reply
						// the chain would stop at the version check, so the frame opens as before.
						if (inputStream != null) {
							inputStream = SavaSDTools.ReadXml(SavaSDTools.saveCacheDir + sFistName + ".xml");
						}
						if (inputStream != null) {
							PageLoadingHandler handler = new PageLoadingHandler();
							MyParse.SigninBeanParse(inputStream, handler);

							LoadingBean loadingBean = PageLoadingHandler.loadingBean;
							if (loadingBean != null) {
								int code = Integer.parseInt(loadingBean.getCode());
								if (code == 2000) {
									// 成功获取数据,将接口数据写入xml,保存到本地
									inputStream.reset();
									SavaSDTools.WriteXml(inputStream, SavaSDTools.saveCacheDir + sFistName + ".xml");
									message.what = 10;
								} else {
									// A cached copy with a non-2000 code leads to case 11, which
									// shows its error text.
									message.what = 11;
								}
							} else {
								// A cache file that yields no bean posts 1, the network error
								// dialog.
								message.what = 1;
							}
						}
					}

				} catch (Exception e) {
					message.what = 1;
				} finally {
					// Posted in finally, so exactly one message leaves this thread whatever
					// happened.
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * 初始化线程
	 */
	public void initThread() {
		runnable = new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
					Message message = handler.obtainMessage();
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		versionRunnable = new Runnable() {
			public void run() {
				// A reply that parses to a null bean leaves what at 0, so the default case opens
				// FrameActivity without any version result.
				Message message = handler.obtainMessage();
				try {
					InputStream inputStream = HttpUtil.getRequest(Constant.VERSION_CHECK);
					if (inputStream != null) {
						VersionHandler handler = new VersionHandler();
						MyParse.SigninBeanParse(inputStream, handler);
						VersionBean versionBean = VersionHandler.versionBean;
						if (versionBean != null) {
							// Code 2000 posts 4, where the bean's version is compared; any other
							// code posts 5 and shows the bean's error text.
							int code = Integer.parseInt(versionBean.getCode());
							if (code == 2000) {
								message.what = 4;
							} else {
								message.what = 5;
							}
						}
					} else {
						message.what = 1;
					}
				} catch (Exception e) {
					message.what = 1;
				} finally {
					handler.sendMessage(message);
				}
			}
		};
		// Checks the restored session. Code 2000 from the user-info request sets isLogin and posts
		// 6, a missing bean or any other code posts 7, and no reply or an exception posts 1.
		cookierunnable = new Runnable() {
			public void run() {
				Message message = handler.obtainMessage();
				try {
					InputStream inputStream = HttpUtil.getRequest(Constant.USER_INFO_SELF_URL);
					if (inputStream != null) {
						UserinfoselfHandler userinfoselfHandler = new UserinfoselfHandler();
						MyParse.SigninBeanParse(inputStream, userinfoselfHandler);

						if (UserinfoselfHandler.userInfoSelfBean != null) {
							if ("2000".equals(UserinfoselfHandler.userInfoSelfBean.getCode())) {
								// isLogin is set here on the worker thread, before the main thread
								// handles 6.
								JalleLioApplication.isLogin = true;
								message.what = 6;
							} else {
								message.what = 7;
							}
						} else {
							message.what = 7;
						}
					} else {
						message.what = 1;
					}
				} catch (Exception e) {
					message.what = 1;
				} finally {
					handler.sendMessage(message);
				}
			}
		};
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (thread != null) {
					thread.interrupt();
					thread = null;
				}
				switch (msg.what) {
				case 1:
					if (!isFinishing()) {
						dialogUtils.dialog(SplashActivity.this, getString(R.string.neterror), true);
					}
					break;
				case 4:
					// With a null bean neither branch runs and the chain stops here.
					if (VersionHandler.versionBean != null) {
						// Any difference in the string offers the update, not only a higher server
						// version; e.g. server "1.2" against installed "1.3" still shows the
						// dialog.
						if (!VersionHandler.versionBean.getVersion_a().equals(Constant.version_a)) {
							dialog("检查到有新版本");
						} else {
							cookieLogin();
						}
					}
					break;
				case 5:
					if (!isFinishing()) {
						dialogUtils.dialog(SplashActivity.this, VersionHandler.versionBean.getError_text());
					}
					break;
				case 6:
					if (UserinfoselfHandler.userInfoSelfBean != null) {
						UserInfoSelfBean user_detail = UserinfoselfHandler.userInfoSelfBean;
						JalleLioApplication application = (JalleLioApplication) getApplication();
						// The user id is stored globally before FrameActivity opens; with a null
						// bean, case 6 does nothing and the splash stays open.
						JalleLioApplication.user_id = String.valueOf(UserinfoselfHandler.userInfoSelfBean.getUser_id());
						IntentUtil.classToActivity(SplashActivity.this, FrameActivity.class, -1);
						finish();
					}
					break;
				case 7:
					IntentUtil.classToActivity(SplashActivity.this, FrameActivity.class, -1);
					finish();
					break;
				case 10:
					// 获取当前加载页URL
					String urlString = PageLoadingHandler.loadingBean.getPicurl();
					// lastIndexOf plus one keeps only the file name, e.g. "img/2/pic.jpg" gives
					// "pic.jpg"; with no slash, -1 + 1 = 0 keeps the whole string.
					picName = urlString.substring(urlString.lastIndexOf("/") + 1);
					// The download runs off the main thread; success posts 25 and any exception
					// posts 1.
					new Thread() {
						public void run() {
							try {
								SavaSDTools.saveFile(picName, PageLoadingHandler.loadingBean.getPicurl());
								handler.sendEmptyMessage(25);
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(1);
							}
						}
					}.start();
					break;
				case 11:
					if (!isFinishing()) {
						dialogUtils.dialog(SplashActivity.this, PageLoadingHandler.loadingBean.getErrorText());
					}
					break;
				case 25:
					// 存储当前接口返回的数据
					SharedPreferences sharedata = getSharedPreferences("loadingPic", 0);
					// isDouble 0 and one 1 are committed first; the block below may overwrite
					// isDouble with 1.
					SharedPreferences.Editor editor = sharedata.edit();
					editor.putString("picName", picName);
					editor.putInt("isDouble", 0);
					editor.putInt("one", 1);
					editor.commit();

					// 如果是第一次使用 更换loading页 （第二次后）
					if (isDouble == 0) {
						String picPath = SavaSDTools.saveDir + picName;
						File tagFile = new File(picPath);
						if (tagFile.exists() == true) {
							bm = BitmapFactory.decodeFile(picPath);
							iv_splash.setImageBitmap(bm);
						}
						editor.putInt("isDouble", 1);
						editor.commit();
					}
					// The version check starts only after the picture step, so a failed download
					// (case 1) never reaches it.
					versionThread = new Thread(versionRunnable);
					versionThread.start();
					break;
				// Covers 0, which a fetch posts when its reply parsed to a null bean or, for the
				// loading page, when no reply came at all.
				default:
					IntentUtil.classToActivity(SplashActivity.this, FrameActivity.class, -1);
					finish();
					break;
				}
			}
		};
	}

	/**
	 * @param content
	 *            dialog内容
	 */
	public void dialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Built from the custom dialog layout, with its single query button hidden and the
		// two-button row shown.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
		view.setMinimumHeight(160);
		view.setMinimumWidth(360);
		TextView content_text = (TextView) view.findViewById(R.id.content_text);
		content_text.setText(content);
		view.findViewById(R.id.query_button).setVisibility(View.GONE);
		view.findViewById(R.id.li_button).setVisibility(View.VISIBLE);
		final AlertDialog dialog = builder.create();
		// Not cancelable, so a button must be chosen; the update button leaves the dialog open
		// while UpdateManager runs.
		dialog.setCancelable(false);
		Button positive_button = (Button) view.findViewById(R.id.positive_button);
		Button negetive_button = (Button) view.findViewById(R.id.nagetive_button);
		positive_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the update URL and version from the static bean to UpdateManager.
				UpdateManager manager = new UpdateManager(SplashActivity.this,
						VersionHandler.versionBean.getUpdateurl_a(), VersionHandler.versionBean.getVersion_a());
				manager.checkUpdate();

			}
		});

		negetive_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Skipping the update continues the chain just as an unchanged version does in
				// case 4.
				cookieLogin();
			}
		});
		// Zero spacing lets the custom view fill the dialog.
		dialog.setView(view, 0, 0, 0, 0);
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 采用COOKIE登录
	 */
	public void cookieLogin() {
		// The session kept by the last sign-in (LoginActivity, BindTengxunActivity, MenuGuestActivity) goes back into
		// the client first.
		SharedPreferences kept = getSharedPreferences(getPackageName(), 0);
		// Cookies are restored only when an aName is stored; the user-info request below runs
		// either way.
		if (kept.getString("aName", null) != null) {
			// Both pairs go into the cookie store of the HttpClient held by WalaAPI.
			CookieStore cookies = WalaAPI.getInstance(this).getHttpClient().getCookieStore();
			cookies.addCookie(new BasicClientCookie(kept.getString("aName", null), kept.getString("aValue", null)));
			cookies.addCookie(new BasicClientCookie(kept.getString("bName", null), kept.getString("bValue", null)));
		}
		// The result comes back to the handler as 6, 7 or 1.
		new Thread(cookierunnable).start();
	}
}
