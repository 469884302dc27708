/*
 * Shows one player's profile: avatar, a row of picture and video thumbnails, and a comment list,
 * and lets the user post a comment or clap for the player. Each network read runs on a new worker
 * thread and ends by sending one Message to a Handler built on the main thread, which then updates
 * the views. A successful clap opens a popup, fills it from the vote result, and stores the share
 * text and image, which the Sina and Tencent share buttons later read. playerId comes from the
 * launching intent and is used by every request, and the sync receiver is registered only while
 * the activity is resumed.
 */
package com.jallelio.newui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.newui.adapter.ImageAdapter;
import com.jallelio.newui.adapter.SingalPlayerAdapter;
import com.jallelio.newui.view.MyListView;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.Cell;
import com.jallelio.service.api.entity.Pic;
import com.jallelio.service.api.entity.ShareTemplate;
import com.jallelio.service.api.entity.player.IdolPlayer;
import com.jallelio.service.api.entity.player.IdolPlayerVote;
import com.jallelio.service.api.entity.video.Video;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.service.thirdparty.Sina;
import com.jallelio.service.thirdparty.Tencent;
import com.jallelio.service.thirdparty.TencentResponse;
import com.jallelio.service.thirdparty.WalaOAuthV2;
import com.jallelio.util.DialogUtils;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SingalPlayerActivity extends Activity {
	MyListView listView;
	SingalPlayerAdapter adapter;
	/**
	 * Receives exactly one message from each startThread run and redraws the profile.
	 */
	SingalPlayerMsgHandler handler;
	/**
	 * Receives exactly one message from each startThread1 run and decides between the login toast,
	 * the share popup or an error dialog.
	 */
	SingalPlayerMsgHandler1 voteHandler;
	/**
	 * Read from the intent extras in onCreate; it stays null if the extras are missing, and then
	 * sending a comment does nothing.
	 */
	String playerId;
	private String playerName;
	TextView messageView;
	/**
	 * Built in onCreate but registered only between onResume and onPause, so sync broadcasts are
	 * handled only while the activity is in front.
	 */
	private SyncNowReceiver receiver;
	RelativeLayout relativelayout;
	ImageAdapter imageAdapter;
	ImageView imageView;
	ImageView playerImageView;
	ImageView vote_player_avatar;
	TableRow tablerow;
	/**
	 * At most one popup is kept; showPopupWindow dismisses and replaces any earlier one.
	 */
	PopupWindow mPopupWindow;
	ImageButton closeButton;
	ImageButton sinashareButton;
	ImageButton tencentshareButton;
	ImageButton guzhangButton;
	ShareTemplate shareTemplate;
	TextView tv_notice;
	TextView tv_thanks;
	/**
	 * Text posted by both share buttons; it is set only when a clap succeeds and its result
	 * carries a share template, so it keeps an earlier clap's value otherwise.
	 */
	String sharestring;
	/**
	 * Image address from the share template; null makes both share buttons post text only.
	 */
	String shareImg;
	ImageDownloader imageDownloader;
	/**
	 * Last clap result, assigned by the worker thread and again by the vote handler.
	 */
	IdolPlayerVote idolPlayerVote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 隐藏软键盘
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.activity_singal_player);
		imageDownloader = new ImageDownloader(this);
		playerImageView = (ImageView) findViewById(R.id.player_avatar);
		listView = (MyListView) findViewById(R.id.player_comment_listview);
		// A transparent selector and background mean no highlight is drawn when a row is pressed.
		listView.setSelector(android.R.color.transparent);
		listView.setBackgroundResource(android.R.color.transparent);
		tablerow = (TableRow) this.findViewById(R.id.player_information);
		/* 鼓掌 的Handler */
		voteHandler = new SingalPlayerMsgHandler1();

		/* 点击鼓掌 按钮 */
		guzhangButton = (ImageButton) this.findViewById(R.id.ib_guzhang);
		// Each tap starts a new clap request; repeated taps send repeated requests.
		guzhangButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startThread1(SingalPlayerActivity.this);
			}
		});

		/* 获取输入框当前内容 */
		final InputMethodManager manager = (InputMethodManager) getSystemService("input_method");
		messageView = (TextView) this.findViewById(R.id.player_comment_text);
		ImageButton sendMsg = (ImageButton) this
				.findViewById(R.id.player_cm_sendbutton);
		// Posts the typed text as a comment, clears the box, hides the keyboard, then reloads the
		// profile.
		sendMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final String message = messageView.getText().toString();
				// Only a fully empty box is rejected; text made only of spaces still gets posted.
				if ("".equals(message)) {
					AlertDialog alertDialog = new AlertDialog.Builder(v
							.getContext()).setMessage("内容未空").setTitle("错误")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									messageView.requestFocus();// 获取焦点
								}

							}).create();
					alertDialog.show();
				} else {
					// With no playerId nothing is posted and the user gets no message.
					if (playerId != null) {
						WalaAPI.getInstance(SingalPlayerActivity.this)
								.postIdolPlayer(playerId, message, null);
						messageView.setText("");
						messageView.clearFocus();// 去除焦点
						manager.hideSoftInputFromWindow(messageView
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

						// Reloading the profile gives the adapter fresh data, so the list can show
						// the new comment.
						startThread(SingalPlayerActivity.this);
					}
				}
			}
		});

		adapter = new SingalPlayerAdapter(this);
		listView.setAdapter(adapter);
		// The handler is assigned before startThread runs at the end of onCreate, so the worker
		// always has a handler to send to.
		handler = new SingalPlayerMsgHandler();
		// Catching Throwable covers an intent with no extras: playerId stays null and the name
		// label keeps its layout text.
		try {
			playerId = this.getIntent().getExtras().getString("playerId");
			playerName = this.getIntent().getStringExtra("playerName");
			/* 显示明星名字 */
			TextView tv = (TextView) this.findViewById(R.id.tv_player_name);
			tv.setText(playerName);
		} catch (Throwable t) {

		}
		// First load of the profile; it runs even when playerId is null.
		startThread(this);

		// SyncNowHandler gets the list view, so a sync broadcast can act on the comment list.
		Handler syncNowHandler = new SyncNowHandler(this, listView);
		receiver = new SyncNowReceiver(syncNowHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only broadcasts with this exact action string reach the receiver.
		registerReceiver(receiver, new IntentFilter("com.jalvaro.receiver.syncnow"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes the registration made in onResume, so the two calls stay paired.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	// 显示鼓掌成功的分享弹窗
	public void showPopupWindow() {
		// 加载布局
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh view is inflated on every call, and the popup fields below are rebound to it;
		// the vote handler fills them only after this method returns.
		View share_PopWindow = inflater.inflate(R.layout.vote_player, null);
		// 找到关闭按钮
		closeButton = (ImageButton) share_PopWindow
				.findViewById(R.id.ib_closepop);
		// 找到新浪分享按钮
		sinashareButton = (ImageButton) share_PopWindow
				.findViewById(R.id.ib_sinafenxiang);
		// 找到腾讯分享按钮
		tencentshareButton = (ImageButton) share_PopWindow
				.findViewById(R.id.ib_tengxunfenxiang);
		// 找到明星头像
		vote_player_avatar = (ImageView) share_PopWindow
				.findViewById(R.id.player_id);
		// 找到鼓掌成功 感谢 text控件
		tv_thanks = (TextView) share_PopWindow.findViewById(R.id.tv_thanks);
		// 找到鼓掌成功 提示 text控件
		tv_notice = (TextView) share_PopWindow.findViewById(R.id.tv_notice);

		// Closes and drops any earlier popup so that only the newest one is on screen.
		if (mPopupWindow != null) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();// 关闭
			}
			mPopupWindow = null;
		}
		// 设置大小显示位置
		mPopupWindow = new PopupWindow(share_PopWindow,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centered over the activity's root view; the popup's size comes from its own content.
		mPopupWindow.showAtLocation((View) findViewById(R.id.activity_singal_player),
				Gravity.CENTER, 0, 0);
		mPopupWindow.setOutsideTouchable(true);

		// Close only dismisses the popup; sharestring and shareImg keep their values.
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();// 关闭
				}
			}
		});
		// If Sina is already authorized, it posts at once; otherwise it authorizes first and posts
		// from the authorization callback, using the same text or picture choice.
		sinashareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Sina.isAuth(SingalPlayerActivity.this)) {
					// A non-null shareImg is downloaded to a local file so its path can be posted
					// with the text.
					if (shareImg != null) {
						File file = imageDownloader.downloadFile(shareImg);
						Sina.postWeiboWithPic(SingalPlayerActivity.this,
								sharestring, file.getAbsolutePath(),
								new RequestListener() {

									@Override
									public void onIOException(
											IOException e) {
										// The SDK calls back on its request thread; the toast
										// and the popup are handled on the UI thread.
										runOnUiThread(new Runnable() {
											public void run() {
												if (mPopupWindow != null
														&& mPopupWindow.isShowing()) {
													mPopupWindow.dismiss();// 关闭
												}
												Toast.makeText(
														SingalPlayerActivity.this,
														"分享失败:" + e.getMessage(),
														Toast.LENGTH_LONG).show();
												Log.e("error", e.toString());
											}
										});
									}

									@Override
									public void onError(WeiboException e) {
										runOnUiThread(new Runnable() {
											public void run() {
												if (mPopupWindow != null
														&& mPopupWindow.isShowing()) {
													mPopupWindow.dismiss();// 关闭
												}
												Toast.makeText(
														SingalPlayerActivity.this,
														"分享失败:" + e.getMessage(),
														Toast.LENGTH_LONG).show();
												Log.e("error", e.toString());
											}
										});
									}

									// On success the toast is shown and the popup closed; every
									// failure callback also closes the popup and shows the error
									// message.
									@Override
									public void onComplete(String response) {
										runOnUiThread(new Runnable() {
											public void run() {
												Toast.makeText(
														SingalPlayerActivity.this,
														"分享成功", Toast.LENGTH_LONG)
														.show();
												Log.e("successed", response.toString());
												if (mPopupWindow != null
														&& mPopupWindow.isShowing()) {
													mPopupWindow.dismiss();// 关闭
												}
											}
										});
									}
								});
					} else {
						// Text-only post when the template had no image; the callbacks close the
						// popup and show a toast, just as in the picture branch.
						Sina.postWeiboWithoutPic(SingalPlayerActivity.this,
								sharestring, new RequestListener() {

									@Override
									public void onIOException(
											IOException e) {
										runOnUiThread(new Runnable() {
											public void run() {
												if (mPopupWindow != null
														&& mPopupWindow.isShowing()) {
													mPopupWindow.dismiss();// 关闭
												}
												Toast.makeText(
														SingalPlayerActivity.this,
														"分享失败:" + e.getMessage(),
														Toast.LENGTH_LONG).show();
												Log.e("error", e.toString());
											}
										});
									}

									@Override
									public void onError(WeiboException e) {
										runOnUiThread(new Runnable() {
											public void run() {
												if (mPopupWindow != null
														&& mPopupWindow.isShowing()) {
													mPopupWindow.dismiss();// 关闭
												}
												Toast.makeText(
														SingalPlayerActivity.this,
														"分享失败:" + e.getMessage(),
														Toast.LENGTH_LONG).show();
												Log.e("error", e.toString());
											}
										});
									}

									@Override
									public void onComplete(String response) {
										runOnUiThread(new Runnable() {
											public void run() {
												if (mPopupWindow != null
														&& mPopupWindow.isShowing()) {
													mPopupWindow.dismiss();// 关闭
												}
												Toast.makeText(
														SingalPlayerActivity.this,
														"分享成功", Toast.LENGTH_LONG)
														.show();
												Log.e("successed", response.toString());
										
											}
										});
									}
								});
					}

				} else {
					// Authorization failures are only logged; the popup stays open and no toast
					// appears.
					Sina.anthorize(SingalPlayerActivity.this,
							new Sina.SinaAuthListner(SingalPlayerActivity.this) {
								@Override
								public void onWeiboException(
										WeiboException e) {
									Log.e("onWeiboException", e.toString());

								}

								@Override
								public void onError(Throwable e) {
									Log.e("onError", e.toString());
								}

								@Override
								public void onError(WeiboDialogError e) {
									Log.e("WeiboDialogError",
											e.toString());
								}

								@Override
								public void onComplete(String access_token,
										String remind_in, String expires_in,
										String uid) {
									// Runs after a new authorization and chooses between a picture
									// post and a text-only post by shareImg, like the authorized
									// path.
									if (shareImg != null) {
										File file = imageDownloader
												.downloadFile(shareImg);
										Sina.postWeiboWithPic(
												SingalPlayerActivity.this,
												sharestring,
												file.getAbsolutePath(),
												new RequestListener() {

													@Override
													public void onIOException(
															IOException e) {
														runOnUiThread(new Runnable() {
															public void run() {
																if (mPopupWindow != null
																		&& mPopupWindow
																				.isShowing()) {
																	mPopupWindow
																			.dismiss();// 关闭
																}
																Toast.makeText(
																		SingalPlayerActivity.this,
																		"分享失败:"
																				+ e.getMessage(),
																		Toast.LENGTH_LONG)
																		.show();
																Log.e("error",
																		e.toString());
															}
														});
													}

													@Override
													public void onError(
															WeiboException e) {
														runOnUiThread(new Runnable() {
															public void run() {
																if (mPopupWindow != null
																		&& mPopupWindow
																				.isShowing()) {
																	mPopupWindow
																			.dismiss();// 关闭
																}
																Toast.makeText(
																		SingalPlayerActivity.this,
																		"分享失败:"
																				+ e.getMessage(),
																		Toast.LENGTH_LONG)
																		.show();
																Log.e("error",
																		e.toString());
															}
														});
													}

													@Override
													public void onComplete(
															String response) {
														runOnUiThread(new Runnable() {
															public void run() {
																if (mPopupWindow != null
																		&& mPopupWindow
																				.isShowing()) {
																	mPopupWindow
																			.dismiss();// 关闭
																}
																Toast.makeText(
																		SingalPlayerActivity.this,
																		"分享成功",
																		Toast.LENGTH_LONG)
																		.show();
																Log.e("successed",
																		response.toString());
															}
														});
													}
												});
									} else {
										Sina.postWeiboWithoutPic(
												SingalPlayerActivity.this,
												sharestring,
												new RequestListener() {
													@Override
													public void onIOException(
															IOException e) {
														runOnUiThread(new Runnable() {
															public void run() {
																if (mPopupWindow != null
																		&& mPopupWindow
																				.isShowing()) {
																	mPopupWindow
																			.dismiss();// 关闭
																}
																Toast.makeText(
																		SingalPlayerActivity.this,
																		"分享失败:"
																				+ e.getMessage(),
																		Toast.LENGTH_LONG)
																		.show();
																Log.e("error",
																		e.toString());
															}
														});
													}

													@Override
													public void onError(
															WeiboException e) {
														runOnUiThread(new Runnable() {
															public void run() {
																if (mPopupWindow != null
																		&& mPopupWindow
																				.isShowing()) {
																	mPopupWindow
																			.dismiss();// 关闭
																}
																Toast.makeText(
																		SingalPlayerActivity.this,
																		"分享失败:"
																				+ e.getMessage(),
																		Toast.LENGTH_LONG)
																		.show();
																Log.e("error",
																		e.toString());
															}
														});
													}

													@Override
													public void onComplete(
															String response) {
														runOnUiThread(new Runnable() {
															public void run() {
																if (mPopupWindow != null
																		&& mPopupWindow
																				.isShowing()) {
																	mPopupWindow
																			.dismiss();// 关闭
																}
																Toast.makeText(
																		SingalPlayerActivity.this,
																		"分享成功",
																		Toast.LENGTH_LONG)
																		.show();
																Log.e("successed",
																		response.toString());
															}
														});
													}
												});
									}
								}

								// Cancelling authorization leaves the popup open and posts
								// nothing.
								@Override
								public void onCancel() {
								}
							});
				}
			}
		});
		// Tencent calls return a TencentResponse right away instead of calling back, so the result
		// is checked in this handler.
		tencentshareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Tencent.getInstance().isAuth(SingalPlayerActivity.this)) {
					TencentResponse resp = null;
					if (shareImg != null) {
						File file = imageDownloader.downloadFile(shareImg);
						resp = Tencent.getInstance()
								.postWeiboWithPic(SingalPlayerActivity.this,
										sharestring, file.getAbsolutePath());
					} else {
						resp = Tencent.getInstance().postWeiboWithoutPic(
								SingalPlayerActivity.this, sharestring);
					}
					// A success toast appears only for error code 0; any other code or a null
					// response shows nothing, yet the popup is still closed below.
					if (resp != null && resp.getErrcode() == 0L) {
						Toast.makeText(SingalPlayerActivity.this, "分享成功",
								Toast.LENGTH_LONG).show();
					}
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();// 关闭
					}
				} else {
					// Without authorization, it authorizes first and the same posting and
					// dismissal run in onComplete.
					Tencent.getInstance().auth(SingalPlayerActivity.this,
							new Tencent.TecentAuthor(SingalPlayerActivity.this) {
								@Override
								public void onComplete(WalaOAuthV2 oAuth) {
									TencentResponse resp = null;
									if (shareImg != null) {
										File file = imageDownloader
												.downloadFile(shareImg);
										resp = Tencent
												.getInstance()
												.postWeiboWithPic(
														SingalPlayerActivity.this,
														sharestring,
														file.getAbsolutePath());
									} else {
										resp = Tencent.getInstance()
												.postWeiboWithoutPic(
														SingalPlayerActivity.this,
														sharestring);
									}
									if (resp != null
											&& resp.getErrcode() == 0L) {
										Toast.makeText(
												SingalPlayerActivity.this,
												"分享成功", Toast.LENGTH_LONG)
												.show();
									}
									if (mPopupWindow != null
											&& mPopupWindow.isShowing()) {
										mPopupWindow.dismiss();// 关闭
									}
								}
							});
				}
			}
		});
	}

	/**
	 * Loads the player profile on a new thread; the finally block makes sure exactly one message
	 * reaches handler.
	 */
	private void startThread(Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					IdolPlayer result = WalaAPI.getInstance(
							SingalPlayerActivity.this)
							.getIdolPlayer(playerId);
					// If the result is null or its code is not 2000, msg keeps what 0 with a null
					// obj, which the handler ignores; for example, code 2100 gives no redraw.
					if (result != null && result.getCode() == 2000L) {
						msg.obj = result;
						msg.what = 0;
					}

				} catch (Throwable e) {
					// A thrown error becomes what 1, which the handler does not act on, so the
					// screen keeps its old content.
					msg.what = 1;
				} finally {
					handler.sendMessage(msg);
				}

			}

		}).start();

	}

	/**
	 * Runs on the main thread and rebuilds the avatar, the thumbnail row and the comment list from
	 * one IdolPlayer.
	 */
	private class SingalPlayerMsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// Both checks guard against the empty message sent for a non-2000 or null result.
				if (msg.obj != null && (msg.obj instanceof IdolPlayer)) {

					IdolPlayer idolPlayer = (IdolPlayer) msg.obj;
					List<Cell> cells = idolPlayer.getInformation().getCell();
					int size = cells.size();
					if (idolPlayer.getAvatar() != null
							&& playerImageView != null) {
						imageDownloader.download(idolPlayer.getAvatar(),
								playerImageView);
					}
					// The row is cleared first so that a reload after posting a comment does not
					// add a second set of thumbnails.
					tablerow.removeAllViews();
					for (int i = 0; i < size; i++) {
						// Only PIC and VIDEO cells make a thumbnail; for example, cells PIC, TEXT,
						// VIDEO give two items in the row, and the TEXT cell is skipped.
						if (cells.get(i).getType().equals("PIC")) {// 图片
							RelativeLayout relativelayout = (RelativeLayout) LayoutInflater
									.from(SingalPlayerActivity.this).inflate(
											R.layout.gallery_item, null);
							ImageView imageView = (ImageView) relativelayout
									.findViewById(R.id.gallery_item);
							Pic pic = (Pic) cells.get(i).getValue();
							String url = pic.getUrl();
							imageDownloader.download(url, imageView);
							tablerow.addView(relativelayout);
						} else if (cells.get(i).getType().equals("VIDEO")) {// 视频
							RelativeLayout relativelayout = (RelativeLayout) LayoutInflater
									.from(SingalPlayerActivity.this).inflate(
											R.layout.gallery_item_video, null);
							ImageView imageView = (ImageView) relativelayout
									.findViewById(R.id.gallery_item_video);
							Video video = (Video) cells.get(i).getValue();
							String url = video.getCover_img();
							imageDownloader.download(url, imageView);
							tablerow.addView(relativelayout);
						}
					}
					/******************************************************************
					 * 评论
					 *****************************************************************/
					adapter.setIdolPlayer(idolPlayer);
					// Once the adapter holds the new player, the comment list redraws.
					adapter.notifyDataSetChanged();
				}
			}

		}
	}

	// 鼓掌的点击事件
	private void startThread1(Context context) {
		// Sends the clap request on a new thread; exactly one message reaches voteHandler either way.
		// idolPlayerVote is written here on the worker thread and again in the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If voteIdolPlayer returns null, obj is null with what 0, and the vote handler
				// then does nothing.
				Message msg = new Message();
				try {
					idolPlayerVote = WalaAPI.getInstance(
							SingalPlayerActivity.this).voteIdolPlayer(playerId,
							null, null);
					msg.obj = idolPlayerVote;
					msg.what = 0;
				} catch (Throwable e) {
					msg.what = 1;
				} finally {
					voteHandler.sendMessage(msg);
				}

			}

		}).start();

	}

	/**
	 * Result codes: 2900 asks the user to log in, 2000 opens the share popup, and any other code
	 * shows the server's error text in a dialog.
	 */
	private class SingalPlayerMsgHandler1 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (msg.obj != null && (msg.obj instanceof IdolPlayerVote)) {
					idolPlayerVote = (IdolPlayerVote) msg.obj;
					if (idolPlayerVote.getCode() == 2900L) {
						Toast.makeText(SingalPlayerActivity.this, "请先登录", 3000)
								.show();
					} else if (idolPlayerVote.getCode() == 2000L) {
						/* 鼓掌成功显示pop窗口 */
						showPopupWindow();
						String url = idolPlayerVote.getPlayer_avatar();
						// The avatar bitmap is downloaded and passed through bitmapRCB before it
						// is shown in the popup.
						vote_player_avatar.setImageBitmap(imageDownloader
								.bitmapRCB(imageDownloader
										.downloadBitmap(url)));
						shareTemplate = idolPlayerVote.getShareTemplate();
						// With no template, sharestring and shareImg keep their earlier values,
						// which may be null.
						if (shareTemplate != null) {
							sharestring = shareTemplate.getForOnlyText();
							shareImg = shareTemplate.getBgImg();
						}
						tv_thanks.setText(idolPlayerVote.getThanks());
						tv_notice.setText(idolPlayerVote.getNotice());
					} else {
						// Any code other than 2000 or 2900 shows the result's error text.
						DialogUtils diaLog = new DialogUtils();
						diaLog.dialog(SingalPlayerActivity.this,
								idolPlayerVote.getError_text());
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only Back closes the activity; the key is still passed on to the default
		 // handling.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 finish();
		 }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The popup is dismissed before the activity is destroyed, since it is shown on this
		// activity's window.
		if (mPopupWindow != null) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();// 关闭
			}
			mPopupWindow = null;
		}
		super.onDestroy();
	}
}
