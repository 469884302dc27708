/*
 * Lets the user pick a cover image from a channel's video covers and post it with a text message
 * to a group, with two share flags. On create it starts a background fetch for the channel and
 * group named in the launching intent. The fetch stores its result code in getDataCode, and its
 * cover list reaches MyImageAdapter.list through a message to the main-thread Handler. Choosing a
 * gallery item records its url, which the send thread later looks up in the file cache and uploads
 * as a multipart post. Both worker threads report back only through message codes that the Handler
 * turns into dialogs or gallery updates.
 */
package com.jallelio.ui.ProgrammeGroups;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.entity.ChannelGetvideoBean;
import com.jallelio.entity.CommonBean;
import com.jallelio.entity.UserInfoSelfBean;
import com.jallelio.imgdownloader.FileCache;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ChannelGetvideoHandler;
import com.jallelio.parse.handler.CommonHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.ProgrammeGroups.adapter.MyImageAdapter;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.more.activity.BindTengxunActivity;
import com.jallelio.ui.more.activity.LoginActivity;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class CutPictureActivity extends RootActivity {
	private Intent intent;
	private String groupname, channelname;
	private Gallery image_gallery;
	private int selectedPosition;
	private ImageView image_text;
	/**
	 * Cover url of the current gallery selection; it is null until the first onItemSelected and is
	 * the key the send thread uses to find the cached file.
	 */
	private String url;
	private ImageDownloader imageDownloader;// 拿到网络图片
	/** 进度条 */
	private ProgressDialog progressDialog;
	private MyImageAdapter adapter;
	private Button send_button;
	private EditText editText_talk;
	private ImageView tengxun_image, xinlang_image;
	private boolean isQQ = false;// 是否是qq
	/**
	 * Kept in step with isQQ: qqTag 0 always pairs with isQQ true and 1 with false, and only isQQ
	 * is posted.
	 */
	private int qqTag = 0;// 等于1表示没有绑定，等于0表示绑定成功
	private ImageView tengxun_icon_img, xinlang_icon_img;
	private boolean isSina = false;
	private int sinaTag = 0;// 等于1表示没有绑定，等于0表示绑定成功
	private UserInfoSelfBean bean;
	private String filename;
	/**
	 * Overlay of the currently selected gallery item, remembered so that the next selection can
	 * make it visible again.
	 */
	private ImageView iv_cover_black;// 黑色覆盖

	/** 发布回复接口数据 */
	private CommonBean fbBean;
	private Bitmap bitmap;
	// 一系列控制
	private Handler handler;
	private Thread sendMessageThread, getDataThread;
	private Runnable sendMessageRunnable, getDataRunnable;
	private DialogUtils dialogUtils;
	/**
	 * Result code of the last cover fetch, written by the fetch thread; it stays 0 until a fetch
	 * parses, so sending is refused until one returns 2000.
	 */
	private int getDataCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cut_picture);
		dialogUtils = new DialogUtils();
		imageDownloader = new ImageDownloader(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("图片上传中...,请稍等!");
		intent = getIntent();// Intent 又名意向，它被用来在不同Activity之间传递消息。
		groupname = intent.getStringExtra("groupname");// 获取群组名
		channelname = intent.getStringExtra("channelname");// 获取节目名
		// Must run before the thread below is built, because it creates getDataRunnable and the
		// Handler that the runnable posts to.
		initThread();
		// 获取数据监听
		getDataThread = new Thread(getDataRunnable);
		// Started before the views are looked up, which works because the Handler belongs to the
		// main thread: its reply is handled only after onCreate returns and image_gallery and
		// adapter are set.
		getDataThread.start();
		// 查找id
		image_text = (ImageView) findViewById(R.id.image_text);
		image_gallery = (Gallery) findViewById(R.id.image_gallery);// 水平居中的picture
		send_button = (Button) findViewById(R.id.send_button);
		editText_talk = (EditText) findViewById(R.id.editText_talk);
		tengxun_icon_img = (ImageView) findViewById(R.id.tengxun_icon_img);
		xinlang_icon_img = (ImageView) findViewById(R.id.xinlang_icon_img);
		bean = UserinfoselfHandler.userInfoSelfBean;
		// 腾讯绑定状况
		if (JalleLioApplication.isLogin && bean != null) {
			if (bean.getQqwb() != null && "1".equals(bean.getQqwb())) {
				tengxun_icon_img.setImageResource(R.drawable.share_btnqq_active);
				isQQ = true;
				qqTag = 0;
			} else {
				isQQ = false;
				qqTag = 1;
			}
		} else {
			isQQ = false;
			qqTag = 1;
		}
		// sinaTag = 0绑定成功，sinaTag = 1没有绑定
		if (JalleLioApplication.isLogin && bean != null) {
			if (bean.getWb() != null && "1".equals(bean.getWb())) {
				xinlang_icon_img
						.setImageResource(R.drawable.share_btnsina_active);
				isSina = true;
				sinaTag = 0;
			} else {
				isSina = false;
				sinaTag = 1;
			}
		} else {
			isSina = false;
			sinaTag = 1;
		}
		// 腾讯的监听
		tengxun_icon_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a profile, getQqwb() "0" opens the binding screen and any other value flips
				// the share flag and icon; with no profile it opens login.
				if (bean != null) {
					if (bean.getQqwb() != null && "0".equals(bean.getQqwb())) {
						// Reuses the launching intent, so its groupname and channelname extras
						// travel with it to the next screen.
						intent.setClass(CutPictureActivity.this,
								BindTengxunActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("type", "tengxun");
						startActivity(intent);
					} else {
						if (qqTag == 0) {
							tengxun_icon_img
									.setImageResource(R.drawable.share_btn_qq);
							isQQ = false;
							qqTag = 1;
						} else {
							tengxun_icon_img
									.setImageResource(R.drawable.share_btnqq_active);
							isQQ = true;
							qqTag = 0;
						}
					}
				} else {
					intent.setClass(CutPictureActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		// Same flow as the toggle above, for getWb() and the isSina/sinaTag pair, with type
		// "xinlang".
		xinlang_icon_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean != null) {
					if (bean.getWb() != null && "0".equals(bean.getWb())) {
						intent.setClass(CutPictureActivity.this,
								BindTengxunActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("type", "xinlang");
						startActivity(intent);
					} else {
						if (sinaTag == 0) {
							xinlang_icon_img
									.setImageResource(R.drawable.share_btn_sina);
							sinaTag = 1;
							isSina = false;
						} else {
							xinlang_icon_img
									.setImageResource(R.drawable.share_btnsina_active);
							isSina = true;
							sinaTag = 0;
						}
					}
				} else {
					intent.setClass(CutPictureActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		// Refreshes the cover list by running the fetch again; each click starts a new thread.
		findViewById(R.id.ib_right).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDataThread = new Thread(getDataRunnable);
				getDataThread.start();
			}
		});
		findViewById(R.id.ib_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// **********************发送文字、图片接口*****************//
		send_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editText_talk.clearFocus();
				// Sending is blocked unless the last fetch returned 2000; the error text shown is
				// the one that fetch parsed.
				if (getDataCode != 2000) {
					if (!isFinishing()) {
						dialogUtils.dialog(CutPictureActivity.this,
								ChannelGetvideoHandler.channelGetvideoBean
										.getError_text());
					}
					return;
				} else {
					// The Handler dismisses this dialog whatever message the send thread sends
					// back.
					progressDialog.show();
					sendMessageThread = new Thread(sendMessageRunnable);
					sendMessageThread.start();
				}

			}
		});
		adapter = new MyImageAdapter(this);
		image_gallery.setAdapter(adapter);
		image_gallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						// Reads from the static list that the Handler replaced with the fetched
						// covers.
						url = MyImageAdapter.list.get(position);// 拿到image_gallery上的图片url
						imageDownloader.download(url, image_text);
						// Takes everything after the last '=' and appends .jpg, e.g. a url ending
						// in id=42 gives 42.jpg; with no '=' lastIndexOf returns -1 and the whole
						// url is used.
						filename = url.substring(url.lastIndexOf("=")
								+ "1".length(), url.length())
								+ ".jpg";
						selectedPosition = position;

						// Shows the overlay again on the previous item before hiding it on the new
						// one, so only the selected cover appears uncovered.
						if (iv_cover_black != null) {
							iv_cover_black.setVisibility(View.VISIBLE);
						}
						iv_cover_black = (ImageView) view
								.findViewById(R.id.cut_img);
						iv_cover_black.setVisibility(View.GONE);

						LogUtlis.i("info", "url============>" + url);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

	}

	/**
	 * Builds both worker runnables and the Handler that receives their results; it is called from
	 * onCreate, so the Handler binds to the main thread's Looper and its callbacks can touch
	 * views.
	 */
	public void initThread() {
		// 发生文本监听
		sendMessageRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					LogUtlis.i("info", "=====线程执行=================");
					// Obtained up front so every path below fills in the same message; if parsing
					// yields no bean, what stays 0 and the Handler only closes the progress
					// dialog.
					Message message = handler.obtainMessage();
					// **********************HttpUtil************************//
					MultipartEntity mpEntity = new MultipartEntity();
					String msg = editText_talk.getText().toString().trim();
					FileBody bin = null;
					StringBody sbGroupName = null, sbMsg = null, sbIs_post_to_weibo = null, sbIs_post_to_qq = null;
					FileCache fc = new FileCache(CutPictureActivity.this);
					// Parts are built only when the selected url has a cached file; otherwise the
					// multipart entity is posted with no parts.
					File file = fc.getFromFileCache(url);
					if (file != null) {
						bin = new FileBody(file);
						sbGroupName = new StringBody(groupname, Charset.forName("UTF-8"));
						sbMsg = new StringBody(msg, Charset.forName("UTF-8"));
						// The share flags are sent as the strings "true" or "false".
						sbIs_post_to_weibo = new StringBody(String.valueOf(isSina));
						sbIs_post_to_qq = new StringBody(String.valueOf(isQQ));
					}
					LogUtlis.i("info", (sbMsg != null ? sbMsg.getCharset() : null)+"====msg==============>"+ msg);
					try {
						if (bin != null) {
							mpEntity.addPart("file", bin);
							mpEntity.addPart("groupname", sbGroupName);
							mpEntity.addPart("is_post_to_weibo", sbIs_post_to_weibo);
							mpEntity.addPart("is_post_to_qq", sbIs_post_to_qq);
							mpEntity.addPart("message", sbMsg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Blocking network call on this worker thread; a null stream is reported as a
					// network error.
					InputStream inputStream = HttpUtil.MyPostUploadImg(
							Constant.GROUP_CAPTV, mpEntity);
					if (inputStream != null) {
						CommonHandler comhandler = new CommonHandler();
						MyParse.SigninBeanParse(inputStream, comhandler);
						fbBean = comhandler.baseBean;
						if (fbBean != null) {
							// A non-numeric code throws into the outer catch, which reports a
							// network error and closes the progress dialog.
							int code = Integer.parseInt(fbBean.getCode());
							LogUtlis.i("fb--->info", "code======================>"
									+ code);
							// 2000 is the success code checked by both threads; any other code
							// becomes message 2 so the server's error text is shown.
							if (code == 2000) {
								message.what = -1;
							} else {
								// 数据错误box
								message.what = 2;
							}
						}
					} else {
						// 网络异常
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		};
		// 更新接口
		getDataRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					Message message = handler.obtainMessage();
					// **********************HttpUtil************************//
					InputStream inputStream = HttpUtil.getRequest(Constant.CHANNEL_GETVIDEO + "?channelname="
									+ channelname + "&groupname="
									+ groupname);
					LogUtlis.i("info", "请求链接======================"
							+ Constant.CHANNEL_GETVIDEO + "?channelname="
							+ channelname + "&groupname=" + groupname);
					if (inputStream != null) {
						// This local shadows the handler field only inside this block; the
						// sendMessage below still uses the Activity's Handler.
						ChannelGetvideoHandler handler = new ChannelGetvideoHandler();
						MyParse.SigninBeanParse(inputStream, handler);
						// Read from the parser's static field rather than the local instance; the
						// Handler and the send button read the same static bean later.
						ChannelGetvideoBean videoBean = ChannelGetvideoHandler.channelGetvideoBean;
						if (videoBean != null) {
							// Stored before the branch so that a non-2000 code also blocks
							// sending; a non-numeric code throws, is reported as a network error
							// and leaves getDataCode unchanged.
							int code = Integer.parseInt(videoBean.getCode());
							getDataCode = code;
							LogUtlis.i("info", "code======================>"
									+ code);
							if (code == 2000) {
								// 获取数据box
								message.what = 3;
							} else {
								// 数据错误box
								message.what = 4;
							}
						}
					} else {
						// 网络异常box
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		};
		// 处理线程结果
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any message ends an upload in progress: a still-running send thread is
				// interrupted and dropped, and the progress dialog is closed.
				if (sendMessageThread != null && sendMessageThread.isAlive()) {
					sendMessageThread.interrupt();
					sendMessageThread = null;
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Codes: -1 post accepted, 1 network failure, 2 post rejected, 3 covers fetched, 4
				// fetch rejected.
				switch (msg.what) {
				case -1:
					if (isFinishing())
						break;
					// Success uses the closing dialog, so confirming it also finishes the
					// activity; the quest message is appended only when getIs_quest_done() is "1".
					if (fbBean != null && fbBean.getIs_quest_done() != null
							&& fbBean.getIs_quest_done().equals("1")) {
						dialog(CutPictureActivity.this, "发布成功!"
								+ fbBean.getQuest_msg());
					} else {
						dialog(CutPictureActivity.this, "发布成功");
					}
					break;
				case 1:
					if (!isFinishing()) {
						dialogUtils.dialog(CutPictureActivity.this,
								getResources().getString(R.string.neterror));
					}
					break;
				case 2:
					if (!isFinishing()) {
						dialogUtils.dialog(CutPictureActivity.this,
								fbBean.getError_text());
					}
					break;
				case 3:
					// Swaps in the parsed cover list and selects the last cover, which fires
					// onItemSelected and sets url for the next send.
					MyImageAdapter.list = ChannelGetvideoHandler.video_covers;
					LogUtlis.i("info", "handler_size=========>"
							+ MyImageAdapter.list.size());
					adapter.notifyDataSetChanged();
					if (MyImageAdapter.list != null) {
						image_gallery.setSelection(MyImageAdapter.list.size() - 1);// 选中最后一个图片
					}
					break;
				case 4:
					// An error text containing this phrase uses the closing dialog, leaving the
					// screen; other fetch errors go through dialogUtils instead.
					if (ChannelGetvideoHandler.channelGetvideoBean
							.getError_text().contains("节目尚未播出")) {
						if (!isFinishing())
							dialog(CutPictureActivity.this,
									ChannelGetvideoHandler.channelGetvideoBean
											.getError_text());
					} else {
						if (!isFinishing())
							dialogUtils
									.dialog(CutPictureActivity.this,
											ChannelGetvideoHandler.channelGetvideoBean
													.getError_text());
					}
					break;
				}

			}
		};

	}

	/**
	 * Shows a one-button dialog from R.layout.dialog with the given text; its button both
	 * dismisses the dialog and finishes the activity, so callers use it for outcomes that should
	 * end this screen.
	 */
	public void dialog(Context context, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View alter = inflater.inflate(R.layout.dialog, null);
		TextView content = (TextView) alter.findViewById(R.id.content_text);
		content.setText(title);
		Button query_button = (Button) alter.findViewById(R.id.query_button);
		final AlertDialog dialog = builder.create();
		query_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		// Zero spacing so the inflated layout fills the dialog.
		dialog.setView(alter, 0, 0, 0, 0);
		dialog.show();
	}
}
