/*
 * Runs voice-signal messages (what 273) on this handler's thread. It submits the signal through
 * WalaAPI and, depending on the reply's type, shows a single-player vote popup or a two-player PK
 * popup centered over showView. A vote from either popup calls voteIdolPlayer, whose reply feeds
 * createVoteIfNotExist; on code 2000 that opens a result popup with Tencent and Sina share
 * buttons, authorizing first when needed. The popup fields and widget fields are shared by the
 * builders and their click listeners, and each builder inflates a fresh layout and overwrites
 * them. API calls and file downloads are called directly and their results used at once.
 */
package com.jallelio.service.receiver;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.ShareTemplate;
import com.jallelio.service.api.entity.player.IdolPkPlayer;
import com.jallelio.service.api.entity.player.IdolPlayerVote;
import com.jallelio.service.api.entity.player.IdolVoiceResponse;
import com.jallelio.service.api.entity.player.PkPlayer;
import com.jallelio.service.api.entity.player.PlayerVote;
import com.jallelio.service.thirdparty.Sina;
import com.jallelio.service.thirdparty.Tencent;
import com.jallelio.service.thirdparty.TencentResponse;
import com.jallelio.service.thirdparty.WalaOAuthV2;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;

public class SyncNowHandler extends Handler {

	/**
	 * Used for inflating layouts, showing toasts and getting the WalaAPI instance and the
	 * downloaders.
	 */
	private Context context;

	/**
	 * Anchor view that every popup in this class is centered over.
	 */
	private View showView;

	/**
	 * popupWindow is the prompt currently shown for a signal, vote or PK. resultPopupWindow is the vote
	 * result. pkPopupWindow is the PK prompt, which popupWindow then also references.
	 */
	PopupWindow popupWindow = null;
	PopupWindow resultPopupWindow = null;
	PopupWindow pkPopupWindow = null;

	/**
	 * Root views of the three popups, replaced each time the matching builder inflates its layout.
	 */
	View view = null;
	View resultView = null;
	View pkView = null;

	ImageView imageView, resultImageView, player1ImageView, player2ImageView;
	TextView textView_thanks, textView_notices, resultTextView_thanks,
			resultTextView_notices;

	/**
	 * closeBtn is looked up by both the vote and PK builders, so it refers to whichever was built
	 * last; each builder attaches its listener right after the lookup.
	 */
	ImageButton yibanBtn, guzhangBtn, shareBtn, PKbutton1, PKbutton2, closeBtn;

	AlertDialog shareOptionDialog;
	/**
	 * Second argument to voteIdolPlayer for PK votes; the single-player vote passes null there
	 * instead.
	 */
	String pk = "PK";

	/**
	 * Loads the PK images and downloads share background images to local files, without rounded
	 * corners.
	 */
	ImageDownloader imageDownload;
	/** Loads the player avatars off the UI thread, corners rounded. */
	ImageDownloader avatarDownload;

	/**
	 * The no-argument Handler constructor binds to the looper of the constructing thread, so that
	 * thread needs a Looper; handleMessage and every post() below run there. No popup is built
	 * here.
	 */
	public SyncNowHandler(Context context, View showView) {
		super();
		this.context = context;
		this.showView = showView;
		imageDownload = new ImageDownloader(context);
		avatarDownload = new ImageDownloader(context);
		avatarDownload.setCorner(true);
	}

	/**
	 * Only what 273 is acted on; other messages get Handler's default handling and nothing more.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 273) {
			// obj is turned into text with toString(), so an Integer 5 is sent as "5".
			String signal = msg.obj.toString();
			WalaAPI walaAPI = WalaAPI.getInstance(context);
			IdolVoiceResponse idolVoiceResponse = walaAPI
					.submitVoiceSignal(signal);
			// A vote prompt opens only for type "vote" with code 2000 while no prompt is showing;
			// a null reply, another code or a visible prompt shows nothing.
			if (idolVoiceResponse != null
					&& "vote".equals(idolVoiceResponse.getType())
					&& idolVoiceResponse.getCode() == 2000
					&& (popupWindow == null || !(popupWindow.isShowing()))) {
				// Only show "1" displays the prompt; any other value leaves it hidden.
				if (idolVoiceResponse.getShow().equals("1")) {

					popupWindow = createIfNotExist(idolVoiceResponse);
					popupWindow.showAtLocation(showView, Gravity.CENTER, 0, 0);

				}
			}
			// Same guards for "pk"; if the vote branch just showed popupWindow, isShowing() is
			// true, so at most one prompt opens per message.
			if (idolVoiceResponse != null
					&& "pk".equals(idolVoiceResponse.getType())
					&& idolVoiceResponse.getCode() == 2000
					&& (popupWindow == null || !(popupWindow.isShowing()))) {
				if (idolVoiceResponse.getShow().equals("1")) {
					// The PK popup is also stored in popupWindow, so the showing-check above
					// covers the PK prompt too.
					popupWindow = createPKIfNotExist(idolVoiceResponse);
					popupWindow.showAtLocation(showView, Gravity.CENTER, 0, 0);
				}

			}
		}
	}

	/** 创建声纹扫描投票的pop窗口 */
	private PopupWindow createIfNotExist(final IdolVoiceResponse idolVoiceRespoense) {

		// Builds a new popup on every call, assigning it to popupWindow before returning it; the
		// caller assigns the same object again.
		view = LayoutInflater.from(context).inflate(
				R.layout.shengwen_guzhang, null);
		popupWindow = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		imageView = (ImageView) view.findViewById(R.id.player_id);
		textView_thanks = (TextView) view.findViewById(R.id.tv_thanks);
		textView_notices = (TextView) view.findViewById(R.id.tv_notice);
		yibanBtn = (ImageButton) view.findViewById(R.id.ib_yibanBtn);
		guzhangBtn = (ImageButton) view.findViewById(R.id.ib_guzhangBtn);
		closeBtn = (ImageButton) view.findViewById(R.id.ib_closepop);

		// The reply's value is cast to PlayerVote; a value of another runtime type would throw
		// ClassCastException here.
		final PlayerVote playerVote = (PlayerVote) idolVoiceRespoense
				.getValue();

		// Avatar and texts are filled only when all three fields are present; otherwise the
		// layout's own content stays.
		if (playerVote != null && playerVote.getPlayer_avatar() != null
				&& playerVote.getDeclaration() != null
				&& playerVote.getNotice() != null) {
			avatarDownload.download(playerVote.getPlayer_avatar(), imageView);

			textView_thanks.setText(playerVote.getDeclaration());
			textView_notices.setText(playerVote.getNotice());
		}

		/** 一般btn */
		yibanBtn.setOnClickListener(new View.OnClickListener() {

			// Closes the prompt without voting.
			public void onClick(View v) {
				// This popup is built only from replies with code 2000, so the toast path does not
				// fire for prompts opened by handleMessage.
				if(idolVoiceRespoense.getCode() != 2000){
					Toast.makeText(context, idolVoiceRespoense.getError_text(), 2000).show();
					return;
				}
				if (popupWindow != null) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			}
		});

		/** guzhang投票的btn */
		guzhangBtn.setOnClickListener(new View.OnClickListener() {
			
			// Votes only while the prompt is showing, so a tap after it was dismissed does
			// nothing.
			public void onClick(View v) {
				if(idolVoiceRespoense.getCode() != 2000){
					Toast.makeText(context, idolVoiceRespoense.getError_text(), 2000).show();
					return;
				}
				if (popupWindow != null) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
						// playerVote is captured from this popup's build, so the id belongs to the
						// reply this prompt was made for.
						final String playerId = playerVote.getPlayer_id(); // 由第一个pop返回数据获取
						final String SUPP = "supp";
						// A null second argument marks a single-player vote, unlike the PK buttons
						// that pass pk.
						IdolPlayerVote idolPlayerVote = WalaAPI.getInstance(
								context).voteIdolPlayer(playerId, null, SUPP);
						// The prompt is already dismissed, so the result popup takes its place.
						createVoteIfNotExist(idolPlayerVote);
					}
				}
			}
		});
		// Closes and clears all three popups, so the next signal starts from null fields and
		// passes the showing-check in handleMessage.
		closeBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				popupWindow = null;
				if (resultPopupWindow != null) {
					resultPopupWindow.dismiss();
				}
				resultPopupWindow = null;
				if (pkPopupWindow != null) {
					pkPopupWindow.dismiss();
				}
				pkPopupWindow = null;
			}
		});
		return popupWindow;
	}

	/**
	 * Shows the result popup only for a vote reply with code 2000; any other code shows nothing
	 * and gives no message. The reply must be non-null, since getCode is called on it directly.
	 */
	private void createVoteIfNotExist(final IdolPlayerVote idolPlayerVote) {

		if (idolPlayerVote.getCode() == 2000) {

			resultView = LayoutInflater.from(context).inflate(R.layout.vote_player,
					null);

			// Kept in the field so the close and share listeners below can dismiss it later.
			resultPopupWindow = new PopupWindow(resultView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			resultPopupWindow.setFocusable(true);
			resultPopupWindow.setOutsideTouchable(true);

			ImageButton closeBtn = (ImageButton) resultView
					.findViewById(R.id.ib_closepop);
			// Closes only the result popup; the vote and PK fields are left as they are.
			closeBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (resultPopupWindow != null) {
						resultPopupWindow.dismiss();
					}
					resultPopupWindow = null;
				}
			});

			resultImageView = (ImageView) resultView.findViewById(R.id.player_id);
			resultTextView_thanks = (TextView) resultView.findViewById(R.id.tv_thanks);
			resultTextView_notices = (TextView) resultView.findViewById(R.id.tv_notice);

			// Thanks and notice texts are set only together with the avatar; a reply without an
			// avatar keeps the layout's text.
			if (idolPlayerVote.getPlayer_avatar() != null) {
				avatarDownload.download(idolPlayerVote.getPlayer_avatar(), resultImageView);

				resultTextView_thanks.setText(idolPlayerVote.getThanks());
				resultTextView_notices.setText(idolPlayerVote.getNotice());
			}

			/*** 腾讯微博分享 */
			ImageButton tencentBtn = (ImageButton) resultView
					.findViewById(R.id.ib_tengxunfenxiang);
			// Needs a share template with text; without one the tap does nothing. An authorized
			// user posts at once, with a picture when bgImg is set; otherwise auth runs first and
			// the same post is made in its onComplete.
			tencentBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final ShareTemplate shareTemplete = idolPlayerVote
							.getShareTemplate();
					if(shareTemplete != null && shareTemplete.getForOnlyText() != null){
						if (Tencent.getInstance().isAuth(context)) {
							if (shareTemplete.getBgImg() != null) {
								// The returned File is used right away, so the background image is
								// on disk before the post is made.
								final File file = imageDownload
										.downloadFile(shareTemplete.getBgImg());
								TencentResponse tencentResponse = Tencent.getInstance()
										.postWeiboWithPic(context,
												shareTemplete.getForOnlyText(), file.getAbsolutePath());
								// errcode 0 counts as success and gets a toast; a failed post
								// shows no message.
								if(tencentResponse != null && tencentResponse.getErrcode() == 0){
									Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
								}
							}else{
								TencentResponse tencentResponse = Tencent.getInstance().postWeiboWithoutPic(context, shareTemplete.getForOnlyText());
								if(tencentResponse != null && tencentResponse.getErrcode() == 0){
									Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
								}
							}
							// After an authorized post the result popup closes whatever the
							// errcode was.
							if (resultPopupWindow != null) {
								resultPopupWindow.dismiss();
							}
							resultPopupWindow = null;
						} else {

							// The callback repeats the authorized path, picture or text, once
							// authorization finishes.
							Tencent.getInstance().auth(
									context,
									new Tencent.TecentAuthor(context) {
										@Override
										public void onComplete(WalaOAuthV2 oAuth) {

											TencentResponse tencentResponse = null;
											if (shareTemplete.getBgImg() != null) {
												final File file = imageDownload
														.downloadFile(shareTemplete
																.getBgImg());
												 tencentResponse = Tencent
														.getInstance()
														.postWeiboWithPic(
																context,
																shareTemplete.getForOnlyText(),
																file.getAbsolutePath());
												
												
											} else {
												 tencentResponse = Tencent.getInstance().postWeiboWithoutPic(context, shareTemplete.getForOnlyText());
											}
											if(tencentResponse != null && tencentResponse.getErrcode() == 0){
												Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
											}
											if (resultPopupWindow != null) {
												resultPopupWindow.dismiss();
											}
											resultPopupWindow = null;
										}
									});
						}
					}
				}
			});

			/** 新浪微博分享 */
			ImageButton sinaBtn = (ImageButton) resultView
					.findViewById(R.id.ib_sinafenxiang);
			// Same template gate as Tencent; Sina reports each post through RequestListener, and
			// each of its three callbacks toasts and closes the result popup.
			sinaBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final ShareTemplate shareTemplete = idolPlayerVote
							.getShareTemplate();
					if(shareTemplete != null && shareTemplete.getForOnlyText() != null){
						if (Sina.isAuth(context)) {
							if (shareTemplete.getBgImg() != null) {
								final File file = imageDownload
										.downloadFile(shareTemplete.getBgImg());
								// The picture is posted from the downloaded file's absolute path.
								Sina.postWeiboWithPic(context, shareTemplete.getForOnlyText(), file.getAbsolutePath(), new RequestListener(){
									public void onComplete(String response) {
										// The SDK calls back on its request thread; the toast and
										// the popup are handled on this handler's thread.
										post(new Runnable() {
											public void run() {
												Toast.makeText(context,
														"分享成功", Toast.LENGTH_LONG).show();
												Log.e("successed", response.toString());
												if (resultPopupWindow != null) {
													resultPopupWindow.dismiss();
												}
												resultPopupWindow = null;
											}
										});
									}

									// Failure shows "分享失败:" plus the exception message, then
									// closes the popup just as success does.
									public void onError(WeiboException e) {
										post(new Runnable() {
											public void run() {
												Toast.makeText(
														context,
														"分享失败:"
																+ e.getMessage(),
														Toast.LENGTH_LONG).show();
												Log.e("error", e.toString());
												if (resultPopupWindow != null) {
													resultPopupWindow.dismiss();
												}
												resultPopupWindow = null;
											}
										});
									}

									// I/O failures are reported and handled the same way as
									// WeiboException.
									public void onIOException(IOException e) {
										post(new Runnable() {
											public void run() {
												Toast.makeText(
														context,
														"分享失败:"
																+ e.getMessage(),
														Toast.LENGTH_LONG).show();
												Log.e("error", e.toString());
												if (resultPopupWindow != null) {
													resultPopupWindow.dismiss();
												}
												resultPopupWindow = null;
											}
										});
									}
								});
							}else{
								// Text-only post with the same three callbacks as the picture
								// post.
								Sina.postWeiboWithoutPic(context, shareTemplete.getForOnlyText(), new RequestListener() {
									public void onComplete(String response) {
										post(new Runnable() {
											public void run() {
												Toast.makeText(context,
														"分享成功", Toast.LENGTH_LONG).show();
												Log.e("successed", response.toString());
												if (resultPopupWindow != null) {
													resultPopupWindow.dismiss();
												}
												resultPopupWindow = null;
											}
										});
									}

									public void onError(WeiboException e) {
										post(new Runnable() {
											public void run() {
												Toast.makeText(
														context,
														"分享失败:"
																+ e.getMessage(),
														Toast.LENGTH_LONG).show();
												Log.e("error", e.toString());
												if (resultPopupWindow != null) {
													resultPopupWindow.dismiss();
												}
												resultPopupWindow = null;
											}
										});
									}

									public void onIOException(IOException e) {
										post(new Runnable() {
											public void run() {
												Toast.makeText(
														context,
														"分享失败:"
																+ e.getMessage(),
														Toast.LENGTH_LONG).show();
												Log.e("error", e.toString());
												if (resultPopupWindow != null) {
													resultPopupWindow.dismiss();
												}
												resultPopupWindow = null;
											}
										});
									}
								});
							}
						} else{
							// Without a Sina session, authorization comes first; its onComplete
							// repeats the picture or text post with the same listeners, and the
							// received tokens are not used here.
							Sina.anthorize(context, new Sina.SinaAuthListner(context) {
								public void onComplete(String access_token, String remind_in, String expires_in, String sinaUid) {
									if (shareTemplete.getBgImg() != null) {
										final File file = imageDownload.downloadFile(shareTemplete.getBgImg());
										Sina.postWeiboWithPic(context, shareTemplete.getForOnlyText(), file.getAbsolutePath(), new RequestListener(){
											public void onComplete(String response) {
												post(new Runnable() {
													public void run() {
														Toast.makeText(context,
																"分享成功", Toast.LENGTH_LONG).show();
														Log.e("successed", response.toString());
														if (resultPopupWindow != null) {
															resultPopupWindow.dismiss();
														}
														resultPopupWindow = null;
													}
												});
											}

											public void onError(WeiboException e) {
												post(new Runnable() {
													public void run() {
														Toast.makeText(
																context,
																"分享失败:"
																		+ e.getMessage(),
																Toast.LENGTH_LONG).show();
														Log.e("error", e.toString());
														if (resultPopupWindow != null) {
															resultPopupWindow.dismiss();
														}
														resultPopupWindow = null;
													}
												});
											}

											public void onIOException(IOException e) {
												post(new Runnable() {
													public void run() {
														Toast.makeText(
																context,
																"分享失败:"
																		+ e.getMessage(),
																Toast.LENGTH_LONG).show();
														Log.e("error", e.toString());
														if (resultPopupWindow != null) {
															resultPopupWindow.dismiss();
														}
														resultPopupWindow = null;
													}
												});
											}
										});
									}else{
										Sina.postWeiboWithoutPic(context, shareTemplete.getForOnlyText(), new RequestListener(){
											public void onComplete(String response) {
												post(new Runnable() {
													public void run() {
														Toast.makeText(context,
																"分享成功", Toast.LENGTH_LONG).show();
														Log.e("successed", response.toString());
														if (resultPopupWindow != null) {
															resultPopupWindow.dismiss();
														}
														resultPopupWindow = null;
													}
												});
											}

											public void onError(WeiboException e) {
												post(new Runnable() {
													public void run() {
														Toast.makeText(
																context,
																"分享失败:"
																		+ e.getMessage(),
																Toast.LENGTH_LONG).show();
														Log.e("error", e.toString());
														if (resultPopupWindow != null) {
															resultPopupWindow.dismiss();
														}
														resultPopupWindow = null;
													}
												});
											}

											public void onIOException(IOException e) {
												post(new Runnable() {
													public void run() {
														Toast.makeText(
																context,
																"分享失败:"
																		+ e.getMessage(),
																Toast.LENGTH_LONG).show();
														Log.e("error", e.toString());
														if (resultPopupWindow != null) {
															resultPopupWindow.dismiss();
														}
														resultPopupWindow = null;
													}
												});
											}
										});
									}
								}
								
								// Auth errors are only logged and cancel does nothing, so the
								// result popup stays open.
								public void onError(Throwable e) {
									Log.e("onError", e.toString());
								}

								public void onWeiboException(WeiboException e) {
									Log.e("onWeiboException", e.toString());
								}

								public void onError(WeiboDialogError e) {
									Log.e("WeiboDialogError", e.toString());
								}

								public void onCancel() {
								}
							});
						}
					}
				}
			});
			
			// Shown only after every listener is attached; the share callbacks and the close
			// button dismiss it.
			resultPopupWindow.showAtLocation(showView, Gravity.CENTER, 0, 0);
		}
	}

	/** 创建声纹PK投票的pop窗口 */
	private PopupWindow createPKIfNotExist(
			final IdolVoiceResponse idolVoiceRespoense) {

		// Always builds a new PK popup, stored in pkPopupWindow and returned.
		pkView = LayoutInflater.from(context).inflate(
				R.layout.shengwen_playerpk, null);

		// Stored in the field before the listeners are set, since the buttons dismiss through
		// pkPopupWindow when tapped.
		pkPopupWindow = new PopupWindow(pkView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		pkPopupWindow.setFocusable(true);
		pkPopupWindow.setOutsideTouchable(true);

		player1ImageView = (ImageView) pkView.findViewById(R.id.shengwen_PK1);
		player2ImageView = (ImageView) pkView.findViewById(R.id.shengwen_PK2);

		PKbutton1 = (ImageButton) pkView.findViewById(R.id.ib_PK1);
		PKbutton2 = (ImageButton) pkView.findViewById(R.id.ib_PK2);
		closeBtn = (ImageButton) pkView.findViewById(R.id.ib_pk_closepop);

		final IdolPkPlayer idolPlayerPk = (IdolPkPlayer) idolVoiceRespoense
				.getValue();
		// Images load only when player_pk exists; each player's pk_img is the URL for its image
		// view.
		if (idolPlayerPk != null && idolPlayerPk.getPlayer_pk() != null) {

			final PkPlayer pkPlayer1 = idolPlayerPk.getPlayer_pk()
					.getPlayer_1();
			final String url1 = pkPlayer1.getPk_img();
			imageDownload.download(url1, player1ImageView);

			final PkPlayer pkPlayer2 = idolPlayerPk.getPlayer_pk()
					.getPlayer_2();
			final String url2 = pkPlayer2.getPk_img();
			imageDownload.download(url2, player2ImageView);
		}
		/** 选手1 PKbtn */
		PKbutton1.setOnClickListener(new View.OnClickListener() {
			// Dismisses the PK prompt first, so even a tap with no player data closes it.
			public void onClick(View v) {
				pkPopupWindow.dismiss();
				// A PK reply without player_pk has no player to vote for.
				if (idolPlayerPk == null || idolPlayerPk.getPlayer_pk() == null) {
					return;
				}
				// The id is sent in its toString() form, whatever type getId returns.
				final String playerId = idolPlayerPk.getPlayer_pk()
						.getPlayer_1().getId().toString();
				final String SUPP = "supp";
				// Passes pk as the second argument; createVoteIfNotExist shows the result only on
				// code 2000.
				IdolPlayerVote idolPlayerVote = WalaAPI.getInstance(context)
						.voteIdolPlayer(playerId, pk, SUPP);
				createVoteIfNotExist(idolPlayerVote);

			}
		});

		/** 选手2 PKbtn */
		PKbutton2.setOnClickListener(new View.OnClickListener() {
			// Mirrors the first button, voting for player 2.
			public void onClick(View v) {
				pkPopupWindow.dismiss();
				if (idolPlayerPk == null || idolPlayerPk.getPlayer_pk() == null) {
					return;
				}
				final String playerId = idolPlayerPk.getPlayer_pk()
						.getPlayer_2().getId().toString();
				final String SUPP = "supp";
				IdolPlayerVote idolPlayerVote = WalaAPI.getInstance(context)
						.voteIdolPlayer(playerId, pk, SUPP);
				createVoteIfNotExist(idolPlayerVote);

			}
		});
		// Clears only pkPopupWindow; popupWindow still references the dismissed window, but
		// handleMessage checks isShowing, so a new signal can open a prompt.
		closeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pkPopupWindow != null) {
					pkPopupWindow.dismiss();
				}
				pkPopupWindow = null;
			}
		});
		return pkPopupWindow;
	}

}
