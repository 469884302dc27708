/*
 * Shows a head-to-head of two players and lets a logged-in user vote for one and share the result.
 * On create, a worker thread fetches the pairing through WalaAPI, and PlayerPKMsgHandler loads
 * both images and keeps the two player ids. A vote button starts a thread that votes for the
 * stored id. PlayerPKMsgHandler1 then opens a popup with the avatar, thanks and notice text, and
 * keeps the share text and image URL. The popup's buttons post that text, with the downloaded
 * image when there is one, to Sina or Tencent microblog, authorizing first when needed. Worker
 * threads return results only through the two Handlers or runOnUiThread, and mPopupWindow is
 * shared state that the back button, back key and share results dismiss.
 */
package com.jallelio.newui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.ShareTemplate;
import com.jallelio.service.api.entity.player.IdolPlayerPKResponse;
import com.jallelio.service.api.entity.player.IdolPlayerVote;
import com.jallelio.service.thirdparty.Sina;
import com.jallelio.service.thirdparty.Tencent;
import com.jallelio.service.thirdparty.TencentResponse;
import com.jallelio.service.thirdparty.WalaOAuthV2;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;

/**
 * 偶像PK
 * 
 * 加载明星图片，点击投票，弹出投票信息，显示通知信息
 */

public class PlayerPKActivity extends Activity {

	/**
	 * The two players' PK images, filled by PlayerPKMsgHandler once the pairing has loaded.
	 */
	ImageView imageView1;
	ImageView imageView2;
	ImageButton voteButton1;
	ImageButton voteButton2;
	ImageButton closeButton;
	ImageButton sinashareButton;
	ImageButton tencentshareButton;
	ImageButton menuBack;

	/**
	 * The vote popup; showPopupWindow dismisses and replaces any earlier one, and the back button
	 * and back key clear it before finishing.
	 */
	PopupWindow mPopupWindow;

	/**
	 * Ids of the shown players, set by PlayerPKMsgHandler and sent by startThread1 and
	 * startThread2; they stay null until the pairing load has been handled.
	 */
	String playerId1;
	String playerId2;

	/**
	 * Receives the pairing load result; it is assigned in onCreate before startThread runs, so the
	 * worker always has a receiver for sendMessage.
	 */
	PlayerPKMsgHandler handler;
	/**
	 * Shared by both vote threads; one handler serves either player's vote result.
	 */
	PlayerPKMsgHandler1 voteHandler;
	/**
	 * Downloads the two PK images into their views and, when sharing, the share image as a local
	 * File.
	 */
	ImageDownloader imageDownloader;
	/** Loads the voted player's avatar off the UI thread, corners rounded. */
	ImageDownloader avatarDownloader;
	/**
	 * Passed as the second argument of voteIdolPlayer by both vote threads.
	 */
	String PK = "PK";
	/**
	 * shareTemplate, sharestring and shareImg are set only by a vote reply with code 2000; a null
	 * shareImg makes every share path post text only.
	 */
	ShareTemplate shareTemplate;
	/**
	 * Popup views, reassigned each time showPopupWindow inflates a new layout, so they are valid
	 * only after that call.
	 */
	ImageView vote_player_avatar;
	TextView tv_thanks, tv_notice;
	String sharestring;
	String shareImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The handlers are built here on the main thread, so their handleMessage runs there even
		// though the messages come from worker threads.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playerpk);
		voteHandler = new PlayerPKMsgHandler1();
		imageDownloader = new ImageDownloader(this);
		// A second downloader is used so that corner rounding applies only to the avatar and not
		// to the PK images.
		avatarDownloader = new ImageDownloader(this);
		avatarDownloader.setCorner(true);
		imageView1 = (ImageView) findViewById(R.id.iv_PK1);
		imageView2 = (ImageView) findViewById(R.id.iv_PK2);
		voteButton1 = (ImageButton) findViewById(R.id.ib_vote_red);
		voteButton2 = (ImageButton) findViewById(R.id.ib_vote_blue);
		menuBack = (ImageButton) findViewById(R.id.ib_playerpk_back);

		// 点击返回按钮
		menuBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is dismissed and the field cleared before the activity finishes.
				if (mPopupWindow != null && mPopupWindow.isShowing()) {

					mPopupWindow.dismiss();
				}
				mPopupWindow = null;
				finish();
			}
		});

		// 明星一投票
		voteButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Voting for the first player is allowed only when JalleLioApplication.isLogin is
				// set. Otherwise a dialog asks the user to log in.
				if (JalleLioApplication.isLogin) {
					startThread1(PlayerPKActivity.this);
				} else {
					// Not logged in: only a message dialog is shown and no vote request is sent.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PlayerPKActivity.this);
					builder.setMessage("请先登录");
					builder.show();
				}
			}
		});
		// 明星二投票
		voteButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// As for the first player, only a logged-in user votes.
				if (JalleLioApplication.isLogin) {
					startThread2(PlayerPKActivity.this);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PlayerPKActivity.this);
					builder.setMessage("请先登录");
					builder.show();
				}
			}
		});

		// Assigned before startThread so the worker's sendMessage never reaches a null handler.
		handler = new PlayerPKMsgHandler();
		startThread(PlayerPKActivity.this);
	}

	/**
	 * 投票弹出popupwindow
	 */
	public void showPopupWindow() {
		// Each call inflates a fresh layout and rebinds the button and view fields, so the
		// listeners set below belong to this popup's buttons only.
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View share_PopWindow = layoutInflater.inflate(R.layout.vote_player,
				null);
		closeButton = (ImageButton) share_PopWindow
				.findViewById(R.id.ib_closepop);
		sinashareButton = (ImageButton) share_PopWindow
				.findViewById(R.id.ib_sinafenxiang);
		tencentshareButton = (ImageButton) share_PopWindow
				.findViewById(R.id.ib_tengxunfenxiang);
		vote_player_avatar = (ImageView) share_PopWindow.findViewById(R.id.player_id);// 球员的头像
		tv_thanks = (TextView) share_PopWindow.findViewById(R.id.tv_thanks);// 球员头像下面的文字
		tv_notice = (TextView) share_PopWindow.findViewById(R.id.tv_notice);// 底下的虚线框内的文字

		// Any earlier popup is closed before the field is replaced, so only one stays on screen.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {

			mPopupWindow.dismiss();
		}
		mPopupWindow = null;
		// Sized to its content and centered over the activity's root view.
		mPopupWindow = new PopupWindow(share_PopWindow,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.showAtLocation((View) findViewById(R.id.activity_playerpk),
				Gravity.CENTER, 0, 0);
		mPopupWindow.setOutsideTouchable(true);

		// 点击取消按钮
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only dismisses; the field keeps the closed popup until the next showPopupWindow
				// or back action replaces or clears it.
				if (mPopupWindow != null && mPopupWindow.isShowing()) {

					mPopupWindow.dismiss();
				}

			}
		});

		// 点击新浪分享按钮
		sinashareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 是否获取了对应微博的OAuth2.0的access token，如果access token在有效期内，则返回true否则返回false
				if (Sina.isAuth(PlayerPKActivity.this)) {
					// 有图片
					if (shareImg != null) {
						// The download is a network call, so it and the post run off the UI thread.
						new Thread(new Runnable() {
							public void run() {
								// The returned File supplies the local path that the picture post
								// uploads.
								final File file = imageDownloader.downloadFile(shareImg);
								// 分享图片微博
								Sina.postWeiboWithPic(PlayerPKActivity.this, sharestring, file.getAbsolutePath(), new RequestListener() {
									public void onComplete(String response) {
										// This callback can arrive off the main thread, so the popup and
										// the toast are handled on the UI thread.
										runOnUiThread(new Runnable() {
											public void run() {
												if (mPopupWindow != null && mPopupWindow.isShowing()) {
													mPopupWindow.dismiss();
												}
												Toast.makeText(PlayerPKActivity.this, "分享成功",Toast.LENGTH_LONG).show();
												Log.e("successed", response.toString());
											}
										});
									}
									public void onIOException(IOException e) {
										runOnUiThread(new Runnable() {
											public void run() {
												if (mPopupWindow != null && mPopupWindow.isShowing()) {
													mPopupWindow.dismiss();
												}
												Toast.makeText(PlayerPKActivity.this,"分享失败:" + e.getMessage(),Toast.LENGTH_LONG).show();
												Log.e("error", e.toString());
											}
										});
									}
									public void onError(WeiboException e) {
										runOnUiThread(new Runnable() {
											public void run() {
												if (mPopupWindow != null && mPopupWindow.isShowing()) {
													mPopupWindow.dismiss();
												}
												Toast.makeText(PlayerPKActivity.this,"分享失败:" + e.getMessage(),Toast.LENGTH_LONG).show();
												Log.e("error", e.toString());
											}
										});
									}
								});
							}
						}).start();

					} else {
						// 分享纯文本微博
						Sina.postWeiboWithoutPic(PlayerPKActivity.this,sharestring, new RequestListener() {
							public void onComplete(String response) {
								runOnUiThread(new Runnable() {
									public void run() {
										if (mPopupWindow != null && mPopupWindow.isShowing()) {
											mPopupWindow.dismiss();
										}
										Toast.makeText(PlayerPKActivity.this, "分享成功",Toast.LENGTH_LONG).show();
										Log.e("successed", response.toString());
									}
								});
							}

							public void onIOException(IOException e) {
								runOnUiThread(new Runnable() {
									public void run() {
										if (mPopupWindow != null && mPopupWindow.isShowing()) {
											mPopupWindow.dismiss();
										}
										Toast.makeText(PlayerPKActivity.this,"分享失败:" + e.getMessage(),Toast.LENGTH_LONG).show();
										Log.e("error", e.toString());
									}
								});
							}

							public void onError(WeiboException e) {
								runOnUiThread(new Runnable() {
									public void run() {
										if (mPopupWindow != null && mPopupWindow.isShowing()) {
											mPopupWindow.dismiss();
										}
										Toast.makeText(PlayerPKActivity.this,"分享失败:" + e.getMessage(),Toast.LENGTH_LONG).show();
										Log.e("error", e.toString());
									}
								});
							}
						});
					}
				} else {
					// 新浪授权
					Sina.anthorize(PlayerPKActivity.this,new Sina.SinaAuthListner(PlayerPKActivity.this) {
						// After a successful authorization the same choice is made as above: image
						// post on a worker thread when shareImg is set, text-only post otherwise.
						public void onComplete(String acessToken,String remindIn, String expiredIn, String uid) {
							if (shareImg != null) {
								// The download is a network call, so it and the post run off the UI thread.
								new Thread(new Runnable() {
									public void run() {
										final File file = imageDownloader.downloadFile(shareImg);
										Sina.postWeiboWithPic(PlayerPKActivity.this,sharestring, file.getAbsolutePath(),new RequestListener() {
													public void onComplete(String response) {
														runOnUiThread(new Runnable() {
															public void run() {
																if (mPopupWindow != null && mPopupWindow.isShowing()) {
																	mPopupWindow.dismiss();
																}
																Toast.makeText(PlayerPKActivity.this, "分享成功",Toast.LENGTH_LONG).show();
																Log.e("successed", response.toString());
															}
														});
													}

													public void onIOException(IOException e) {
														runOnUiThread(new Runnable() {
															public void run() {
																if (mPopupWindow != null && mPopupWindow.isShowing()) {
																	mPopupWindow.dismiss();
																}
																Toast.makeText(PlayerPKActivity.this,"分享失败:" + e.getMessage(),Toast.LENGTH_LONG).show();
																Log.e("error", e.toString());
															}
														});
													}

											public void onError(WeiboException e) {
												runOnUiThread(new Runnable() {
													public void run() {
														if (mPopupWindow != null && mPopupWindow.isShowing()) {
															mPopupWindow.dismiss();
														}
														Toast.makeText(PlayerPKActivity.this,"分享失败:" + e.getMessage(),Toast.LENGTH_LONG).show();
														Log.e("error", e.toString());
													}
												});
											}
										});
									}
								}).start();
							} else {
								Sina.postWeiboWithoutPic(PlayerPKActivity.this,sharestring,new RequestListener() {
											public void onComplete(String response) {
												runOnUiThread(new Runnable() {
													public void run() {
														if (mPopupWindow != null && mPopupWindow.isShowing()) {
															mPopupWindow.dismiss();
														}
														Toast.makeText(PlayerPKActivity.this, "分享成功",Toast.LENGTH_LONG).show();
														Log.e("successed", response.toString());
													}
												});
											}

									public void onIOException(IOException e) {
										runOnUiThread(new Runnable() {
											public void run() {
												if (mPopupWindow != null && mPopupWindow.isShowing()) {
													mPopupWindow.dismiss();
												}
												Toast.makeText(PlayerPKActivity.this,"分享失败:" + e.getMessage(),Toast.LENGTH_LONG).show();
												Log.e("error", e.toString());
											}
										});
									}

									public void onError(WeiboException e) {
										runOnUiThread(new Runnable() {
											public void run() {
												if (mPopupWindow != null
														&& mPopupWindow.isShowing()) {
													mPopupWindow.dismiss();
												}
												Toast.makeText(PlayerPKActivity.this,"分享失败:" + e.getMessage(),Toast.LENGTH_LONG).show();
												Log.e("error", e.toString());
											}
										});
									}
								});
							}

						}

						// Cancel and the error callbacks only log; the popup stays open and no
						// toast is shown.
						public void onCancel() {

						}

						public void onError(WeiboDialogError e) {
							Log.e("WeiboDialogError", e.toString());
						}

						public void onWeiboException(WeiboException e) {
							Log.e("onWeiboException", e.toString());
						}

						public void onError(Throwable e) {
							Log.e("onError", e.toString());
						}
					});
				}
			}
		});

		// 腾讯按钮分享按钮
		tencentshareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 是否已授权
				// The Tencent post returns its result directly, so success is judged here rather
				// than in a callback. The download and the post are network calls, so they run off
				// the UI thread, and the result is shown back on it.
				if (Tencent.getInstance().isAuth(PlayerPKActivity.this)) {
					new Thread(new Runnable() {
						public void run() {
							// Stays null if the post returns nothing, which the UI check below
							// treats as no success.
							TencentResponse res = null;
							if (shareImg != null) {
								final File file = imageDownloader.downloadFile(shareImg);
								// 分享图片微博
								res = Tencent.getInstance().postWeiboWithPic(PlayerPKActivity.this, sharestring, file.getAbsolutePath());
							}else{
								res = Tencent.getInstance().postWeiboWithoutPic(PlayerPKActivity.this, sharestring);
							}
							// A final copy is needed so the UI-thread Runnable can capture the
							// result.
							final TencentResponse result = res;
							runOnUiThread(new Runnable() {
								public void run() {
									// The success toast shows only for errcode 0; on any other
									// result nothing is shown, but the popup is still dismissed.
									if(result!= null && result.getErrcode().longValue() == 0)
										Toast.makeText(PlayerPKActivity.this, "分享成功",Toast.LENGTH_LONG).show();
									if (mPopupWindow != null && mPopupWindow.isShowing())
										mPopupWindow.dismiss();
								}
							});
						}
					}).start();
				} else {
					// Not authorized: authorization runs first and its onComplete repeats the post
					// above.
					Tencent.getInstance().auth(PlayerPKActivity.this, new Tencent.TecentAuthor(PlayerPKActivity.this) {
						@Override
						public void onComplete(WalaOAuthV2 oAuth) {
							new Thread(new Runnable() {
								public void run() {
									TencentResponse res = null;
									// 分享图片微博
									if (shareImg != null) {
										final File file = imageDownloader.downloadFile(shareImg);
										res = Tencent.getInstance().postWeiboWithPic(PlayerPKActivity.this, sharestring, file.getAbsolutePath());
									}else{
										res = Tencent.getInstance().postWeiboWithoutPic(PlayerPKActivity.this, sharestring);
									}
									final TencentResponse result = res;
									runOnUiThread(new Runnable() {
										public void run() {
											if(result!= null && result.getErrcode().longValue() == 0)
												Toast.makeText(PlayerPKActivity.this, "分享成功",Toast.LENGTH_LONG).show();
											if (mPopupWindow != null && mPopupWindow.isShowing()) 
												mPopupWindow.dismiss();
										}
									});
								}
							}).start();
						}
					});
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back get the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Back closes the popup, clears the field and finishes, and the event is still passed to
		// the superclass.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {

			mPopupWindow.dismiss();
		}
		mPopupWindow = null;
		finish();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles the loaded PK players
	 */
	private class PlayerPKMsgHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only a successful load (what 0 carrying an IdolPlayerPKResponse) is used; a failed
			// load (what 1) is ignored, leaving the images empty and both ids null.
			if (msg.what == 0 && msg.obj != null
					&& msg.obj instanceof IdolPlayerPKResponse) {
				IdolPlayerPKResponse idolPlayerPKResponse = (IdolPlayerPKResponse) msg.obj;
				String url1 = idolPlayerPKResponse.getPlayer_pk().getPlayer_1()
						.getPk_img();
				String url2 = idolPlayerPKResponse.getPlayer_pk().getPlayer_2()
						.getPk_img();
				imageDownloader.download(url1, imageView1);
				imageDownloader.download(url2, imageView2);
				// Ids are kept as strings because voteIdolPlayer takes them in that form.
				playerId1 = idolPlayerPKResponse.getPlayer_pk().getPlayer_1()
						.getId().toString();
				playerId2 = idolPlayerPKResponse.getPlayer_pk().getPlayer_2()
						.getId().toString();
			}
		}
	}

	/**
	 * Loads the PK players in the background
	 */
	private void startThread(final Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sent in finally, so the handler gets exactly one message: what 0 with the
				// response, or what 1 with no obj after any Throwable.
				Message msg = new Message();
				try {
					IdolPlayerPKResponse idolPlayerPKResponse = WalaAPI
							.getInstance(PlayerPKActivity.this)
							.getIdolPlayerPK();
					msg.obj = idolPlayerPKResponse;
					msg.what = 0;

				} catch (Throwable e) {
					msg.what = 1;

				} finally {
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Runnable for vote idol player's img
	 */
	private void startThread1(final Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				// If the response is null, the message keeps its default what of 0 and a null obj,
				// which PlayerPKMsgHandler1 ignores.
				Message msg = new Message();
				try {
					IdolPlayerVote response = WalaAPI.getInstance(
							PlayerPKActivity.this).voteIdolPlayer(playerId1,
							PK, null);
					// Any response is attached; PlayerPKMsgHandler1 acts on codes 2900 and 2000.
					if (response != null) {
						msg.obj = response;
						msg.what = 0;

					}
				} catch (Throwable e) {
					msg.what = 1;

				} finally {
					voteHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Runnable for vote idol player's img
	 */
	private void startThread2(final Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				Message msg = new Message();
				// Votes for playerId2; the message has the same shape as in startThread1.
				try {
					IdolPlayerVote idolPlayerVote = WalaAPI.getInstance(
							PlayerPKActivity.this).voteIdolPlayer(playerId2,
							PK, null);
					if (idolPlayerVote != null) {
						msg.obj = idolPlayerVote;
						msg.what = 0;

					}

				} catch (Throwable e) {
					msg.what = 1;

				} finally {
					voteHandler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * Handles the vote result
	 */
	private class PlayerPKMsgHandler1 extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 carrying an IdolPlayerVote is handled; thrown errors (what 1) and null
			// responses show nothing.
			if (msg.what == 0 && msg.obj != null
					&& msg.obj instanceof IdolPlayerVote) {
				IdolPlayerVote idolPlayerVote = (IdolPlayerVote) msg.obj;
				// Code 2900 gives a login toast, code 2000 opens the popup, and any other code
				// does nothing.
				if (idolPlayerVote.getCode().longValue() == 2900) {
					Toast.makeText(PlayerPKActivity.this, "请先登录",Toast.LENGTH_LONG).show();
				} else if (idolPlayerVote.getCode().longValue() == 2000L) {
					// Must run first because it inflates the popup and assigns vote_player_avatar,
					// tv_notice and tv_thanks used below.
					showPopupWindow();
					String url = idolPlayerVote.getPlayer_avatar();
					avatarDownloader.download(url, vote_player_avatar);
					
					shareTemplate = idolPlayerVote.getShareTemplate();
					// Without a template, sharestring and shareImg keep the values from an earlier
					// vote, or null on the first one.
					if(shareTemplate != null){
						sharestring = shareTemplate.getForOnlyText();
						shareImg = shareTemplate.getBgImg();
					}
					// Notice and thanks text come straight from the vote reply.
					tv_notice.setText(idolPlayerVote.getNotice());
					tv_thanks.setText(idolPlayerVote.getThanks());

				}
			}
		}
	}
}
