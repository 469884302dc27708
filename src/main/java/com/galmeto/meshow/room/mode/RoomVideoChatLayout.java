package com.galmeto.meshow.room.mode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.PlaySurface;
import com.galmeto.meshow.util.SessionManager;
import com.galmeto.meshow.util.AppUtils;

import org.json.JSONObject;

/**
 * The room's video area: the anchor's live video (VideoChatPlayer on the PlaySurface surfaceview)
 * while the room is live (its liveType 1), the owner's news panel (MultiChatLayout) in the multi
 * chat mode (liveType 3), the owner's own live from the phone (LiveVideoController, liveType 2), the
 * slideshow of the owner's pictures while the room is empty (liveType 0), and the gift effects
 * played over them.
 */
public class RoomVideoChatLayout extends RelativeLayout {
	/** The room's live type that has a video to watch. */
	static final int LIVE_VIDEO = 1;
	/** The room's live type that shows the owner's news. */
	static final int MULTI_CHAT = 3;
	/** The room's live type while its owner broadcasts from the phone. */
	static final int LIVE_PUSH = 2;
	public static int layoutWidth;
	public static int layoutHeight;
	/** The owner's live dialog while one shows. */
	Dialog liveDialog;
	private VideoChatPlayer player;
	private int roomId;
	private int ownerId;
	private UserProfile owner;
	MultiChatLayout multiChat;
	LiveVideoController live;
	/** The slideshow's key with the SessionManager while it listens for the owner's pictures. */
	private String slideKey;
	/** How long a gift effect shows, per count. */
	private static final long EFFECT_MS = 3000;

	private final ImageView effectView;

	public RoomVideoChatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		effectView = new ImageView(context);
		effectView.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(effectView, params);
	}

	/** Another screen of the room opens: only the video stops while the room is paused. */
	public void setVideoDisableWhenPaused(boolean disable) {
		if (player != null) {
			player.setVideoDisableWhenPaused(disable);
		}
	}

	/**
	 * The room's live type: a live room plays the stream of AppPaths.liveUrlFormat for the room,
	 * any other stops the video.
	 */
	public void setRoomMode(int liveType) {
		boolean pushing = liveType == LIVE_PUSH && ownerId == SettingManager.getInstance().getUserId();
		if (!pushing && live != null) {
			live.onClear();
			live = null;
		}
		if (pushing && live == null) {
			liveDialog = ProgressDialog.show(getContext(), null, getContext().getString(R.string.kk_loading));
			live = new LiveVideoController(getContext(), this, ((ChatRoom) getContext()).getSocketManager());
			live.setLayoutHolder(new VideoChatLayoutHolder(this));
			live.setPlayUrl(String.format(AppPaths.liveUrlFormat, roomId));
		}
		if (liveType == 0 && slideKey == null) {
			slideKey = SessionManager.getInstance().addListener((PlaySurface) findViewById(R.id.surfaceview));
			HttpTaskManager.getInstance().createPhotoListTask(ownerId);
		} else if (liveType != 0 && slideKey != null) {
			SessionManager.getInstance().removeListener(slideKey);
			slideKey = null;
		}
		if (liveType != MULTI_CHAT && multiChat != null) {
			multiChat.onClear();
			multiChat = null;
		}
		if (liveType == MULTI_CHAT && multiChat == null) {
			multiChat = new MultiChatLayout(this, ownerId, ((ChatRoom) getContext()).getSocketManager());
			multiChat.setUserProfile(owner);
			multiChat.setAvatar(null, owner == null ? null : owner.getPortraitUrl());
			multiChat.onSetVisible(true);
		}
		if (liveType == LIVE_VIDEO || liveType == LIVE_PUSH && !pushing) {
			if (player == null) {
				player = new VideoChatPlayer(this, false, getContext());
			}
			player.startVideo(String.format(AppPaths.liveUrlFormat, roomId));
		} else if (player != null) {
			player.onClear();
			player = null;
		}
	}

	/** A socket message for the news panel (the owner's news, 10010249), while the room shows it. */
	public void onCommand(int command, JSONObject json) {
		if (multiChat != null) {
			multiChat.onCommand(command, json);
		}
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	/** The owner's row as the room sends it on entry: the profile the news panel shows the posts under. */
	public void setOwner(JSONObject row) {
		owner = new UserProfile();
		owner.setUserId(row.optInt("userId"));
		owner.setNickname(row.optString("nickname"));
		owner.setGender(row.optInt("gender"));
		owner.setPortraitUrl(row.optString("portrait_path_128"));
		owner.setActorLevel(row.optInt("actorLevel"));
		owner.setRichLevel(row.optInt("richLevel"));
	}

	/** The room is paused (activityChanged: another of its screens opens) or shown again. */
	public void onPause(boolean activityChanged) {
		if (player != null) {
			player.onSetVisible(activityChanged);
		}
	}

	public void onResume() {
		if (player != null) {
			player.onHide();
		}
	}

	/** A call comes in: the player stops, unless the room is closing anyway; onResume starts it again. */
	public void onIncomingCall(boolean finishing) {
		onPause(finishing);
	}

	/** The room closes. */
	public void release() {
		setRoomMode(-1);
		if (multiChat != null) {
			multiChat.onClear();
			multiChat = null;
		}
		if (player != null) {
			player.onClear();
			player = null;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutWidth = w;
		layoutHeight = h;
	}

	/** Lays the area out again, after its mode or size changed. */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	/**
	 * Plays a gift's effect: its picture at url, fetched into the gift cache, shown over the video
	 * count times as long as one effect. Type 5 (the most luxurious) shows twice as long.
	 */
	public void showGiftEffect(int type, final int count, final String url) {
		final long duration = EFFECT_MS * count * (type == 5 ? 2 : 1);
		new Thread() {
			@Override
			public void run() {
				String path = AppPaths.giftPath + Integer.toHexString(url.hashCode());
				final Bitmap bitmap = AppUtils.downloadFile(url, path) == 0 ? BitmapFactory.decodeFile(path) : null;
				if (bitmap == null) {
					return;
				}
				post(new Runnable() {
					@Override
					public void run() {
						effectView.setImageBitmap(bitmap);
						effectView.setVisibility(View.VISIBLE);
						removeCallbacks(hideEffect);
						postDelayed(hideEffect, duration);
					}
				});
			}
		}.start();
	}

	private final Runnable hideEffect = new Runnable() {
		@Override
		public void run() {
			effectView.setVisibility(View.GONE);
		}
	};
}
