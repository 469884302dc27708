/*
 * Lets a logged-in user pick one of a channel's video covers and post it with a short message.
 * onCreate calls initThread, which builds the two runnables and the main-thread Handler, so it
 * must run before either worker thread starts. getDataRunnable fetches and parses the cover list,
 * and sendMessageRunnable uploads the chosen cover file, vip_id and message as a multipart POST.
 * Workers report back only through Handler codes: -1 posted, 1 network failure or exception, 2 and
 * 4 server errors, 3 covers loaded, while results pass through static fields on the parse handlers
 * and MyImageAdapter.
 */
package com.jallelio.ui.ProgrammeGroups;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.entity.BaseBean;
import com.jallelio.entity.ChannelGetvideoBean;
import com.jallelio.entity.UserInfoSelfBean;
import com.jallelio.imgdownloader.FileCache;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ChannelGetvideoHandler;
import com.jallelio.parse.handler.ParseBaseHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.ProgrammeGroups.adapter.MyImageAdapter;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.more.activity.BindTengxunActivity;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class CpShareActivity extends RootActivity {

	private TextView groupname_text;
	private ImageView image_text;
	private Gallery image_gallery;
	private MyImageAdapter adapter;
	private Button send_button;
	private EditText editText_talk;
	private Runnable sendMessageRunnable, getDataRunnable;
	private Thread sendMessageThread, getDataThread;
	private Handler handler;
	/**
	 * filename is the cached path of the selected cover and is written only by the gallery's
	 * selection listener; vip_id and channelname come from the launching intent.
	 */
	private String filename, vip_id, channelname;
	private Bitmap bitmap;
	private DialogUtils dialogUtils;
	private InputMethodManager imm;
	private ImageDownloader imageDownloader;
	private ImageView tengxun_image, xinlang_image;
	private int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order cannot be
		// swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cp_share);
		imageDownloader = new ImageDownloader(this);
		dialogUtils = new DialogUtils();

		// Tapping the background drops focus from the message box and hides the keyboard.
		findViewById(R.id.re_all).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editText_talk.clearFocus();
				imm.hideSoftInputFromWindow(send_button.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		Intent intent = getIntent();
		channelname = intent.getStringExtra("channelname");
		vip_id = intent.getStringExtra("vip_id");
		// The fetch starts before the views and adapter below are looked up, but its result is
		// handled on the main thread only after onCreate returns, so they exist by then.
		initThread();
		getDataThread = new Thread(getDataRunnable);
		getDataThread.start();

		groupname_text = ((TextView) findViewById(R.id.groupname_text));
		image_text = (ImageView) findViewById(R.id.image_text);
		image_gallery = (Gallery) findViewById(R.id.image_gallery);
		send_button = (Button) findViewById(R.id.send_button);
		editText_talk = (EditText) findViewById(R.id.editText_talk);
		ImageView tengxun_icon_img = (ImageView) findViewById(R.id.tengxun_icon_img);
		ImageView xinlang_icon_img = (ImageView) findViewById(R.id.xinlang_icon_img);
		// A value of "1" in the cached profile marks that share service as bound and switches its
		// icon to the active image.
		UserInfoSelfBean userInfoSelfBean = UserinfoselfHandler.userInfoSelfBean;
		if (JalleLioApplication.isLogin) {
			if (userInfoSelfBean != null) {
				if (userInfoSelfBean.getQqwb() != null && "1".equals(userInfoSelfBean.getQqwb())) {
					tengxun_icon_img.setImageResource(R.drawable.share_btnqq_active);
				}
				if (userInfoSelfBean.getWb() != null && "1".equals(userInfoSelfBean.getWb())) {
					xinlang_icon_img.setImageResource(R.drawable.share_btnsina_active);
				}
			}
		}
		// 腾讯
		tengxun_icon_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (JalleLioApplication.isLogin) {
					// Both icons open the same binding screen; only the type extra tells it which
					// service to bind.
					Intent intent = new Intent(CpShareActivity.this, BindTengxunActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("type", "tengxun");
					startActivity(intent);
				}
			}
		});
		xinlang_icon_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (JalleLioApplication.isLogin) {
					Intent intent = new Intent(CpShareActivity.this, BindTengxunActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("type", "xinlang");
					startActivity(intent);
				}
			}
		});
		// 刷新
		findViewById(R.id.ib_right).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A Thread cannot be started twice, so each refresh wraps the same runnable in a
				// new Thread.
				getDataThread = new Thread(getDataRunnable);
				getDataThread.start();

			}
		});
		// 返回
		findViewById(R.id.ib_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 隐藏输入法
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// Giving the send button focus keeps the message box from taking focus and raising the
		// keyboard when the screen opens.
		send_button.requestFocus();
		send_button.setClickable(true);
		send_button.setFocusable(true);
		send_button.setFocusableInTouchMode(true);
		imm.hideSoftInputFromWindow(send_button.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		send_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editText_talk.clearFocus();
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				// Each send uses a fresh thread; the Handler interrupts and clears it when any
				// result arrives.
				sendMessageThread = new Thread(sendMessageRunnable);
				sendMessageThread.start();

			}
		});

		adapter = new MyImageAdapter(this);

		groupname_text.setText(channelname);

		image_gallery.setAdapter(adapter);
		image_gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			private String url;

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
				// A null url leaves filename as it was, so the previous cover is still the one
				// sent.
				url = MyImageAdapter.list.get(position);
				if (url != null) {
					// The cover's file in the picture cache, where the gallery's download put it.
					filename = new FileCache(CpShareActivity.this).getFile(url).getPath();
				}
				selectedPosition = position;
				// Hides the cut_img overlay on the view that is now selected.
				// A selection made while the gallery is measured, before its tiles exist, has no view.
				if (view != null) view.findViewById(R.id.cut_img).setVisibility(View.GONE);
				LogUtlis.i("info", "url============>" + url);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * 初始化 开启线程数据
	 */
	public void initThread() {
		sendMessageRunnable = new Runnable() {

			// Builds the upload, posts it and turns the reply into a Handler code; any exception
			// on the way is reported as code 1.
			@Override
			public void run() {

				try {
					LogUtlis.i("info", "=====线程执行=================");
					// The Handler field is created later in initThread, but before any thread
					// runs, so it is set here.
					Message message = handler.obtainMessage();
					LogUtlis.i("info", "bitmap==============>" + bitmap);
					String filePath = filename;
					MultipartEntity reqEntity = new MultipartEntity();
					FileBody imageBody = null;
					StringBody vip_idBody = null;
					StringBody msgBody = null;
					String msg = editText_talk.getText().toString().trim();

					// With no cover selected, no parts are added and an empty multipart body is
					// still posted.
					if (filePath != null) {
						imageBody = new FileBody(new File(filePath));
						// Both text parts are encoded as UTF-8 so non-ASCII messages reach the
						// server intact.
						vip_idBody = new StringBody(vip_id, Charset.forName("UTF-8"));
						msgBody = new StringBody(msg, Charset.forName("UTF-8"));
					}
					LogUtlis.i("info", (msgBody != null ? msgBody.getCharset() : null) + "====msg==============>" + msg);

					if (imageBody != null) {

						try {
							reqEntity.addPart("file", imageBody);
							reqEntity.addPart("vip_id", vip_idBody);
							reqEntity.addPart("message", msgBody);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

					InputStream cpCaptvInputStream = HttpUtil.MyPostUploadImg(Constant.SD_VIP_CAPTV, reqEntity);

					if (cpCaptvInputStream != null) {

						ParseBaseHandler handler = new ParseBaseHandler();
						MyParse.SigninBeanParse(cpCaptvInputStream, handler);
						// The parse leaves its result in a static field rather than returning it.
						BaseBean baseBean = ParseBaseHandler.baseBean;
						if (null != baseBean) {
							// A non-numeric code throws here, and the catch reports it as a failed
							// send.
							int code = Integer.parseInt(baseBean.getCode());
							LogUtlis.i("info", "code======================>" + code);

							// A server code of 2000 means success; any other number becomes code
							// 2, which shows the server's error text. A null bean leaves what at
							// 0, which no case handles.
							if (2000 == code) {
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

		getDataRunnable = new Runnable() {

			// Requests the channel's covers and maps the reply to code 3 on 2000, 4 on any other
			// code and 1 when no stream comes back.
			@Override
			public void run() {
				try {
					Message message = handler.obtainMessage();
					// channelname is appended directly after the base address, followed by the
					// vip_id parameter.
					String url = Constant.SD_GET_VIDEO + channelname + "&vip_id=" + vip_id;
					InputStream inputStream = HttpUtil.getRequest(url);
					LogUtlis.i("info", "请求链接======================" + url);
					if (inputStream != null) {

						ChannelGetvideoHandler handler = new ChannelGetvideoHandler();
						MyParse.SigninBeanParse(inputStream, handler);
						// The parse stores both the bean and the cover list in static fields of
						// ChannelGetvideoHandler, which case 3 reads.
						ChannelGetvideoBean channelGetvideoBean = ChannelGetvideoHandler.channelGetvideoBean;
						if (null != channelGetvideoBean) {

							int code = Integer.parseInt(channelGetvideoBean.getCode());
							LogUtlis.i("info", "code======================>" + code);

							if (2000 == code) {
								message.what = 3;
							} else {
								message.what = 4;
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

			// Runs on the main thread, so it may touch views and show dialogs.
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Any message, including a cover-fetch result, stops a send thread that is still
				// running and clears the reference.
				if (null != sendMessageThread && sendMessageThread.isAlive()) {
					sendMessageThread.interrupt();
					sendMessageThread = null;
				}
				switch (msg.what) {
				case -1:
					// A dialog shown for an activity that is finishing can fail to attach to its
					// window, so every dialog case checks first.
					if (CpShareActivity.this.isFinishing())
						break;
					final AlertDialog.Builder builder = new AlertDialog.Builder(CpShareActivity.this);
					View dialogView = LayoutInflater.from(CpShareActivity.this).inflate(R.layout.dialog, null);
					TextView message = (TextView) dialogView.findViewById(R.id.content_text);
					message.setText("发布成功");
					Button queryButton = (Button) dialogView.findViewById(R.id.query_button);
					final AlertDialog dialog = builder.create();
					queryButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							// Closing the success dialog also closes this screen.
							CpShareActivity.this.finish();
						}
					});

					// Zero spacing lets the custom layout fill the whole dialog.
					dialog.setView(dialogView, 0, 0, 0, 0);
					dialog.show();

					break;
				case 1:
					if (!CpShareActivity.this.isFinishing())
						dialogUtils.dialog(CpShareActivity.this, getString(R.string.neterror));
					break;
				case 2:
					if (!CpShareActivity.this.isFinishing())
						dialogUtils.dialog(CpShareActivity.this, ParseBaseHandler.baseBean.getError_text());
					break;
				case 3:
					// The adapter reads its static list, so replacing the list and then notifying
					// redraws the gallery with the new covers.
					MyImageAdapter.list = ChannelGetvideoHandler.video_covers;
					LogUtlis.i("info", "handler_size=========>" + MyImageAdapter.list.size());
					adapter.notifyDataSetChanged();
					if (null != MyImageAdapter.list) {
						// Selecting the last cover (index 4 of 5, for example) fires
						// onItemSelected, which sets filename and selectedPosition for the next send.
						image_gallery.setSelection(MyImageAdapter.list.size() - 1);
					}
					break;
				case 4:
					if (!CpShareActivity.this.isFinishing())
						dialogUtils.dialog(CpShareActivity.this,
								ChannelGetvideoHandler.channelGetvideoBean.getError_text());
					break;

				}
			};

		};
	}

}
