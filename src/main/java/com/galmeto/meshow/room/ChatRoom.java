package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.parser.RoomSocketParser;
import com.galmeto.meshow.room.chat.CarEnterMessage;
import com.galmeto.meshow.room.chat.ChatListController;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.chat.GuestEnterMessage;
import com.galmeto.meshow.room.chat.PlainTextMessage;
import com.galmeto.meshow.room.chat.txt2html.EmoticonSource;
import com.galmeto.meshow.model.LuckyStarInfo;
import com.galmeto.meshow.model.SongItem;
import com.galmeto.meshow.room.gift.GiftItem;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.gift.MarqueeView;
import com.galmeto.meshow.room.gift.RedPacketSprite;
import com.galmeto.meshow.room.mode.ExitCallback;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.poplayout.ChatMenuPanel;
import com.galmeto.meshow.room.poplayout.GiftPopup;
import com.galmeto.meshow.room.poplayout.MenuItemListener;
import com.galmeto.meshow.room.poplayout.MenuPopup;
import com.galmeto.meshow.room.poplayout.PopLayer;
import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.widget.TipPopup;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The live room: its name and anchor, the public and private chat lists, the member list and the
 * chat bar. Extra roomId (int) names the room; chatTo (ChatTarget), isPrivate and tab open a chat
 * with someone. The room's chat socket (its address from RoomLauncherImpl.fetchAddress) carries
 * the room's JSON messages both ways; onSocketMessage decodes what arrives.
 */
public class ChatRoom extends Activity implements MessageManager.Listener, EmoticonSource,
		View.OnClickListener, MessageListener {
	private static final String TAG = ChatRoom.class.getSimpleName();
	/** Tabs: the public chat, the private chat, the members. */
	static final int TAB_PUBLIC = 0, TAB_PRIVATE = 1, TAB_MEMBER = 2;
	/** Members asked for a page. */
	static final int PAGE_SIZE = 10;
	/** Result code of a token the server refuses. */
	static final int BAD_TOKEN = 30001005;
	/** Result code of a gift, song or adventure the sender's coins don't cover. */
	static final int NO_MONEY = 5100106;
	/** Result code of a chat line from a member the owner has muted. */
	static final int MUTED = 5200101;

	/** The room on screen, for the listeners that have no other way to it. */
	public static Activity currentActivity;

	int roomId;
	int roomOwnerId;
	boolean isVisitor;
	ProgressDialog loadingDialog;
	/** The room's HTTP tasks (the login again after a refused token), cancelled when it closes. */
	TaskBuffer requestSession = new TaskBuffer();
	/** The one-time guide over the room: the play-mode hint while unseen, then the gift button's. */
	FrameLayout guideOverlay;
	ImageView giftHit;
	private ChatRoomPhoneStateListener phoneListener;
	Dialog mGiftBelongDialog;
	ChatListController pubChatView;
	ChatListController privateChatView;
	ChatInputPanel chatBar;
	RoomMemLayout memLayout;
	TextView tabMember;
	View privateMsgDot;
	int unreadPrivateCount;
	int roomMemTotalCount;
	/** System notices not yet read; with unread private lines they pick the tab's animation. */
	int unreadNoticeCount;
	boolean activityPaused;
	/** While the video surface is held, the lucky stars are polled every luckyStarDelayMs. */
	boolean surfaceTapped;
	int luckyStarDelayMs = 10000;
	/** Minutes since the last launch after which the lucky-star tip shows once; luckyStarTipShown: shown. */
	int luckyStarTipMinutes = 60;
	boolean luckyStarTipShown;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	boolean luckyProgressVisible;
	/** A gift to send once the gift panel opens (message 146), -1 for none. */
	int pendingGiftId = -1;
	boolean giftPanelOpen;
	RoomInfo roomInfo = new RoomInfo();
	/** The songs (10010216) and adventures (10010243) the socket sent, and who waits for them. */
	ArrayList songList = new ArrayList();
	ArrayList adventureSongs = new ArrayList();
	Handler listListener;
	ListView luckyStarList;
	LuckyStarAdapter luckyStarAdapter;
	LuckyStarProgressBar luckyStarProgress;
	LuckyStarGiftLayout luckyStarGiftLayout;
	MarqueeView giftMarquee;
	Animation fadeIn;
	Animation fadeOut;
	View redPacketIcon;
	/** The red packet last given in the room (10010240), which a tap on redPacketIcon opens. */
	int redPacketId;
	TipPopup popupHelper;
	RoomVideoChatLayout videoChatController;
	/** What one can do with a user tapped in the chat (ChatRoomFriendClickListener's UserPopup). */
	ChatMenuPanel chatMenu;

	private MessageManager messageManager;
	private PopLayer popLayer;
	private Handler handler = new ChatRoomHandler(this);
	private RoomTopBar roomTopBar;
	private String sessionKey;
	private ChatTarget chatTo;
	private ArrayList recentChatTargets = new ArrayList();
	private int currentTab;
	private View[] tabViews;
	private View[] tabPages;
	private TextView roomNameView;
	private TextView ownerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		setContentView(R.layout.kk_chatroom);
		roomId = getIntent().getIntExtra("roomId", 0);
		chatTo = new ChatTarget(-1, getString(R.string.kk_send_to_all));
		isVisitor = SettingManager.getInstance().needLogin();

		popLayer = new PopLayer(findViewById(R.id.rootfirst));
		roomNameView = (TextView) findViewById(R.id.room_name);
		ownerView = (TextView) findViewById(R.id.room_owner);
		privateMsgDot = findViewById(R.id.private_msg_dot);
		tabMember = (TextView) findViewById(R.id.tab_member);
		tabViews = new View[] { findViewById(R.id.tab_public), findViewById(R.id.tab_private), tabMember };
		tabPages = new View[] { findViewById(R.id.pub_chat), findViewById(R.id.private_chat),
				findViewById(R.id.room_mem_layout) };
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setOnClickListener(this);
		}
		findViewById(R.id.room_exit).setOnClickListener(this);
		findViewById(R.id.room_gift_btn).setOnClickListener(this);
		findViewById(R.id.room_action_btn).setOnClickListener(new ChatRoomActionClickListener(this));
		roomTopBar = new RoomTopBar(findViewById(R.id.room_top_bar));
		videoChatController = (RoomVideoChatLayout) findViewById(R.id.video_layout);
		videoChatController.setOnClickListener(new ChatRoomSurfaceClickListener(this));
		videoChatController.setRoomId(roomId);
		giftMarquee = (MarqueeView) findViewById(R.id.gift_marquee);
		luckyStarList = (ListView) findViewById(R.id.luckystar_listview);
		luckyStarAdapter = new LuckyStarAdapter(this);
		luckyStarList.setAdapter(luckyStarAdapter);
		luckyStarProgress = (LuckyStarProgressBar) findViewById(R.id.luckystar_progress);
		luckyStarGiftLayout = (LuckyStarGiftLayout) findViewById(R.id.luckystar_giftlayout);
		redPacketIcon = findViewById(R.id.redpacket_icon);
		redPacketIcon.setOnClickListener(this);
		fadeIn = new AlphaAnimation(0, 1);
		fadeOut = new AlphaAnimation(1, 0);
		pubChatView = new ChatListController(this, tabPages[TAB_PUBLIC]);
		privateChatView = new ChatListController(this, tabPages[TAB_PRIVATE]);
		chatMenu = new ChatMenuPanel(this, getResources().getStringArray(R.array.kk_room_user_actions));
		chatMenu.setOnItemSelectedListener(new MenuItemListener() {
			@Override
			public void onMenuItemSelected(int index) {
				popLayer.dismiss();
				onUserAction(index, chatMenu.target);
			}
		});

		messageManager = new MessageManager(this);
		memLayout = (RoomMemLayout) tabPages[TAB_MEMBER];
		memLayout.init();
		memLayout.setSocketMessageManager(messageManager);
		memLayout.setRoomId(roomId);

		setTab(getIntent().getIntExtra("tab", TAB_PUBLIC));
		chatBar = new ChatInputPanel(this, findViewById(R.id.chat_input), null);
		ChatTarget target = (ChatTarget) getIntent().getSerializableExtra("chatTo");
		if (target != null) {
			addRecentChatTarget(target);
			chatBar.setPrivateTarget(chatTo, getIntent().getBooleanExtra("isPrivate", false) ? 1 : 0);
		}

		sessionKey = SessionManager.getInstance().addListener(this);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setOnCancelListener(new ChatRoomCancelListener(this));
		showGuide();
		phoneListener = new ChatRoomPhoneStateListener(this, (byte) 0);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		SettingManager settings = SettingManager.getInstance();
		if (settings.getToken() == null && !TextUtils.isEmpty(settings.getOpenPlatform() != -1 ? settings.getUid() : settings.getUp())) {
			// kept credentials but no token yet: log in first; once logged in, the room is entered (258)
			new ChatRoomGiftSendListener(this).onClick(loadingDialog, DialogInterface.BUTTON_POSITIVE);
		} else {
			connectToRoomSocket();
		}
	}

	/** Lays the guide over the room: a tap on the play-mode hint removes it, a tap elsewhere ends the guide. */
	private void showGuide() {
		guideOverlay = new FrameLayout(this);
		guideOverlay.setBackgroundColor(0x99000000);
		guideOverlay.setOnClickListener(new ChatRoomHideViewClickListener(this));
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		giftHit = new ImageView(this);
		giftHit.setImageResource(R.drawable.kk_chat_room_gift_hit);
		guideOverlay.addView(giftHit, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
		boolean cell = AppUtils.isLowSpeedMobile(this);
		if (cell ? SettingManager.getInstance().isCellPlayModeFirstHint() : SettingManager.getInstance().isWifiPlayModeFirstHint()) {
			ImageView icon = new ImageView(this);
			icon.setImageResource(cell ? R.drawable.kk_room_navigationbar_2g_userguide : R.drawable.kk_room_navigationbar_3g_userguide);
			icon.setOnClickListener(new ChatRoomGiftIconRemover(this, icon));
			guideOverlay.addView(icon, new FrameLayout.LayoutParams(size * 3, size, Gravity.CENTER));
		}
		addContentView(guideOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		updateGiftHitButton();
	}

	/** The gift button's hint shows once the play-mode hint is gone; the guide shows while either is unseen. */
	void updateGiftHitButton() {
		boolean giftFirst = SettingManager.getInstance().isChatRoomGiftFirst();
		giftHit.setVisibility(giftFirst && guideOverlay.getChildCount() == 1 ? View.VISIBLE : View.GONE);
		guideOverlay.setVisibility(giftFirst || guideOverlay.getChildCount() > 1 ? View.VISIBLE : View.GONE);
	}

	/** The tabs, and the exit button. */
	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabViews.length; i++) {
			if (v == tabViews[i]) {
				setTab(i);
				return;
			}
		}
		if (v.getId() == R.id.room_gift_btn) {
			onGiftBtnClick(v);
			return;
		}
		if (v == redPacketIcon) {
			messageManager.send("{\"MsgTag\":10010241,\"packetId\":" + redPacketId + ",\"platform\":2,\"softVersion\":10027}");
			return;
		}
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (popLayer.isShowing()) {
			popLayer.dismiss();
			return;
		}
		if (chatBar.hideEmoPanel() || chatBar.hideMorePanel()) {
			return;
		}
		new AlertDialog.Builder(this).setMessage(R.string.kk_room_exit_confirm)
				.setPositiveButton(R.string.kk_ok, new ChatRoomExitListener(this))
				.setNegativeButton(R.string.kk_cancel, null).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityPaused = false;
		handler.sendEmptyMessage(1539);
		videoChatController.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityPaused = true;
		handler.sendEmptyMessage(1538);
		videoChatController.onPause(!isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		SessionManager.getInstance().removeListener(sessionKey);
		requestSession.flush();
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		videoChatController.release();
		messageManager.reset();
		popLayer.dismiss();
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		chatBar.release();
		memLayout.release();
		pubChatView.clear();
		privateChatView.clear();
		if (currentActivity == this) {
			currentActivity = null;
		}
	}

	/** Gets the socket's address from the server, then opens the socket. */
	public void connectToRoomSocket() {
		loadingDialog.setMessage(getString(R.string.kk_room_getting_socket));
		loadingDialog.show();
		final int id = roomId;
		new Thread() {
			@Override
			public void run() {
				final RoomSocketParser parser = new RoomSocketParser();
				final int result = RoomLauncherImpl.fetchAddress(id, parser);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) {
							return;
						}
						if (result == 0) {
							messageManager.connect(parser.getWsAddress());
						} else {
							onRoomError(result > 0 ? R.string.kk_room_not_exists : R.string.kk_room_not_connected);
						}
					}
				});
			}
		}.start();
	}

	private void onRoomError(int resId) {
		loadingDialog.dismiss();
		setGiftDialog(this, new AlertDialog.Builder(this).setMessage(resId)
				.setPositiveButton(R.string.kk_ok, new ChatRoomFinishListener(this))
				.setOnCancelListener(new ChatRoomCancelListener(this)).show());
	}

	@Override
	public void onSocketOpen() {
		messageManager.send(ApiRequests.buildRoomInfoJson(roomId));
	}

	@Override
	public void onSocketClose() {
		if (!isFinishing()) {
			onRoomError(R.string.kk_room_force_exit_5);
		}
	}

	/**
	 * Results of the room's HTTP tasks: a member reported; logged in (the room's own login again, or
	 * the login screen's), the room is entered anew and its input loses the guest's hint; its own login
	 * refused (while it loads), it offers the login screen, as the forced-exit dialog does, or closes.
	 */
	@Override
	public void onMessage(MeshowMessage msg) {
		if (msg.type == 10003016) {
			AppUtils.showToastResId(this, msg.rc == 0 ? R.string.kk_report_str : ApiRequests.errorCodeToResId(msg.rc));
		} else if (msg.type == 10001013 && msg.rc == 0) {
			isVisitor = SettingManager.getInstance().needLogin();
			chatBar.resetInput(isVisitor);
			handler.sendEmptyMessage(258);
		} else if (msg.type == 10001013 && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			setGiftDialog(this, AppUtils.showTwoButtonDialog(this, getString(R.string.app_name),
					getString(ApiRequests.errorCodeToResId(msg.rc)), getString(R.string.kk_room_force_exit_dialog_login),
					new LoginClickListener(this, roomId), getString(R.string.kk_cancel), new ChatRoomFinishListener(this), false));
		}
	}

	/** Decodes one message of the room's socket. */
	@Override
	public void onSocketMessage(int msgTag, JSONObject msg) {
		int tagCode = msg.optInt("TagCode");
		switch (msgTag) {
		case 10010201: // entered the room
			loadingDialog.dismiss();
			if (tagCode == BAD_TOKEN) {
				setGiftDialog(this, AppUtils.showTwoButtonDialog(this, getString(R.string.app_name),
						getString(R.string.kk_error_http_invalid_token), getString(R.string.kk_room_force_exit_dialog_login),
						new ChatRoomGiftSendListener(this), getString(R.string.kk_cancel), new ChatRoomFinishListener(this), false));
				return;
			}
			if (tagCode != 0) {
				onRoomError(R.string.kk_room_not_exists);
				return;
			}
			if (msg.has("money")) {
				SettingManager.getInstance().setUserBalance(msg.optLong("money"));
			}
			roomOwnerId = msg.optInt("ownerId");
			roomInfo.roomId = roomId;
			roomInfo.roomName = msg.optString("roomName");
			roomInfo.roomUserId = roomOwnerId;
			roomInfo.roomUserLevel = msg.has("owner") ? msg.optJSONObject("owner").optInt("actorLevel") : 0;
			memLayout.roomOwnerId = roomOwnerId;
			videoChatController.setOwnerId(roomOwnerId);
			if (msg.has("owner")) {
				videoChatController.setOwner(msg.optJSONObject("owner"));
			}
			roomNameView.setText(msg.optString("roomName"));
			videoChatController.setRoomMode(msg.optInt("liveType"));
			JSONObject owner = msg.optJSONObject("owner");
			if (owner != null) {
				ownerView.setText(owner.optString("nickname"));
			}
			updateMemberCount(msg.optInt("userCount"));
			if (isVisitor) {
				pubChatView.addMessage(new GuestEnterMessage(this, this));
			}
			handler.sendEmptyMessage(777);
			handler.sendEmptyMessage(128);
			handler.sendEmptyMessage(770);
			break;
		case 10010202: { // someone entered
			ChatTarget member = toTarget(msg.optJSONObject("member"));
			updateMemberCount(msg.optInt("userCount"));
			memLayout.onUserIn(member, memLayout.members.size(), roomMemTotalCount, 0);
			JSONObject row = msg.optJSONObject("member");
			Car car = null;
			if (row.has("carId")) {
				car = new Car();
				car.id = row.optInt("carId");
				car.name = row.optString("carName");
				car.imageUrl = row.optString("carImageUrl");
			}
			CarEnterMessage line = new CarEnterMessage(this, member, car, false);
			line.setListener(new ChatRoomFriendClickListener(this, chatMenu));
			pubChatView.addMessage(line);
			break;
		}
		case 10010203: // someone left
			updateMemberCount(msg.optInt("userCount"));
			memLayout.onUserOut(new ChatTarget(msg.optInt("userId"), msg.optString("nickname")), roomMemTotalCount, 0);
			break;
		case 10010206: { // a page of members
			JSONArray list = msg.optJSONArray("memberList");
			ArrayList members = new ArrayList();
			for (int i = 0; list != null && i < list.length(); i++) {
				members.add(toTarget(list.optJSONObject(i)));
			}
			updateMemberCount(msg.optInt("userCount"));
			memLayout.addMembers(members, roomMemTotalCount, 0);
			break;
		}
		case 10010209: // a chat line
			if (tagCode == BAD_TOKEN) {
				showMemberPanel();
				return;
			}
			if (tagCode == MUTED) {
				handler.obtainMessage(7, R.string.kk_room_muted, 0).sendToTarget();
				return;
			}
			addChatLine(msg);
			break;
		case 10010204: // a member muted by the owner
			if (tagCode != 0) {
				handler.obtainMessage(7, ApiRequests.errorCodeToResId(tagCode), 0).sendToTarget();
			} else {
				pubChatView.addMessage(new PlainTextMessage(getString(R.string.kk_room_mute_line, msg.optString("nickname"))));
			}
			break;
		case 10010210: // the room's live type changed
			videoChatController.setRoomMode(msg.optInt("liveType"));
			break;
		case 10010216: // the song list
		case 10010243: // the adventure list
			if (tagCode != 0) {
				if (listListener != null) {
					listListener.obtainMessage(2, ApiRequests.errorCodeToResId(tagCode), 0).sendToTarget();
				}
				break;
			}
			readSongs(msg.optJSONArray("songList"), msgTag == 10010216 ? songList : adventureSongs);
			if (listListener != null) {
				listListener.sendEmptyMessage(1);
			}
			break;
		case 10010219: // a song requested
		case 10010244: // an adventure started
			if (tagCode == NO_MONEY) {
				new RoomDialogManager(this).showNotEnoughMoney();
			} else if (tagCode == 0) {
				if (msg.optInt("userId") == SettingManager.getInstance().getUserId()) {
					SettingManager.getInstance().setUserBalance(msg.optLong("money"));
				}
				pubChatView.addMessage(new PlainTextMessage(getString(msgTag == 10010219 ? R.string.kk_room_song_line
						: R.string.kk_room_adventure_line, msg.optString("nickname"), msg.optString("songName"))));
			}
			break;
		case 10010205: // forced out of the room, or told so; a put-out refused
			if (tagCode != 0) {
				handler.obtainMessage(7, ApiRequests.errorCodeToResId(tagCode), 0).sendToTarget();
				break;
			}
			handler.obtainMessage(3, toBundle(msg, "forceTag", "forceTitle", "forceMsg", "forcePositiveStr",
					"forcePositiveUrl", "forceCancelStr", "forceCancelUrl")).sendToTarget();
			break;
		case 10010212: { // a notice with a link
			HashMap notice = new HashMap();
			notice.put("title", msg.optString("title"));
			notice.put("msg", msg.optString("msg"));
			notice.put("positiveStr", msg.optString("positiveStr"));
			notice.put("positiveUrl", msg.optString("positiveUrl"));
			handler.obtainMessage(513, notice).sendToTarget();
			break;
		}
		case 10010208: // a gift sent in the room
			onGift(tagCode, msg);
			break;
		case 10010240: // a red packet given in the room
			redPacketId = msg.optInt("packetId");
			handler.sendEmptyMessage(775);
			break;
		case 10010241: // a red packet opened: who got how much of whose
			if (tagCode != 0) {
				redPacketIcon.setVisibility(View.GONE);
				handler.obtainMessage(7, ApiRequests.errorCodeToResId(tagCode), 0).sendToTarget();
				break;
			}
			if (msg.optInt("userId") == SettingManager.getInstance().getUserId()) {
				SettingManager.getInstance().setUserBalance(msg.optLong("money"));
				redPacketIcon.setVisibility(View.GONE);
			}
			pubChatView.addMessage(new PlainTextMessage(msg.optString("nickname") + getString(R.string.kk_redpacket_timestr)
					+ msg.optString("sNickname") + getString(R.string.kk_redpacket_endstr) + " " + msg.optInt("amount")));
			giftMarquee.addItem(new RedPacketSprite(this, msg.optInt("giftId"), msg.optString("sNickname"), msg.optLong("sUserId"),
					0, msg.optInt("amount"), msg.optString("nickname"), 0, 0, 0, System.currentTimeMillis()), true);
			break;
		case 10010233: // the gift list: categories of gifts
			readGiftList(msg);
			break;
		case 10010249: // the owner's news: a post just published, for the news panel
			videoChatController.onCommand(msgTag, msg);
			break;
		case 10010263: { // the lucky stars of the room's gifts
			JSONArray list = msg.optJSONArray("luckyStarList");
			ArrayList stars = new ArrayList();
			for (int i = 0; list != null && i < list.length(); i++) {
				LuckyStarInfo info = new LuckyStarInfo();
				info.giftId = list.optJSONObject(i).optInt("giftId");
				info.giftName = list.optJSONObject(i).optString("giftName");
				info.count = list.optJSONObject(i).optInt("count");
				info.need = list.optJSONObject(i).optInt("need");
				stars.add(info);
			}
			handler.obtainMessage(772, stars).sendToTarget();
			break;
		}
		default:
			break;
		}
	}

	/** The fields present of a message, as the handler's Bundle; forceTag is an int. */
	private static Bundle toBundle(JSONObject msg, String... keys) {
		Bundle bundle = new Bundle();
		bundle.putInt(keys[0], msg.optInt(keys[0]));
		for (int i = 1; i < keys.length; i++) {
			if (msg.has(keys[i])) {
				bundle.putCharSequence(keys[i], msg.optString(keys[i]));
			}
		}
		return bundle;
	}

	/**
	 * A gift: the sender's balance is kept, the room sees the line, marquee and effect (message
	 * 774); a sender short of coins is offered the recharge.
	 */
	private void onGift(int tagCode, JSONObject msg) {
		if (tagCode == NO_MONEY) {
			SettingManager.getInstance().setUserBalance(msg.optLong("money"));
			new RoomDialogManager(this).showNotEnoughMoney();
			return;
		}
		if (tagCode != 0) {
			return;
		}
		if (msg.optInt("sUserId") == SettingManager.getInstance().getUserId()) {
			SettingManager.getInstance().setUserBalance(msg.optLong("money"));
		}
		HashMap gift = new HashMap();
		gift.put("userid", Long.valueOf(msg.optLong("sUserId")));
		gift.put("nickName", msg.optString("sNickname"));
		gift.put("giftId", Integer.valueOf(msg.optInt("giftId")));
		gift.put("giftName", msg.optString("giftName"));
		gift.put("luxury", Integer.valueOf(msg.optInt("luxury")));
		handler.obtainMessage(774, gift).sendToTarget();
	}

	private static void readSongs(JSONArray list, ArrayList into) {
		into.clear();
		for (int i = 0; list != null && i < list.length(); i++) {
			SongItem song = new SongItem();
			song.id = list.optJSONObject(i).optString("songId");
			song.name = list.optJSONObject(i).optString("songName");
			into.add(song);
		}
	}

	/** The room's other things to do: request a song, start an adventure, the star rank. */
	void doActionShow() {
		MenuPopup menu = new MenuPopup(this, getResources().getStringArray(R.array.kk_room_actions));
		menu.setOnItemSelectedListener(new MenuItemListener() {
			@Override
			public void onMenuItemSelected(int index) {
				popLayer.dismiss();
				ExitCallback action = index == 0 ? new ChatRoomModeCallback(ChatRoom.this)
						: index == 1 ? new ChatRoomActionListener(ChatRoom.this) : new StarRankListener(ChatRoom.this);
				if (!setVideoMode(action)) {
					action.onResult(true);
				}
			}
		});
		popLayer.setContent(menu);
		popLayer.show();
	}

	void openChoiceSong() {
		startActivity(new Intent(this, ChoiceSong.class));
	}

	void openAdventure() {
		startActivity(new Intent(this, AdventureActivity.class).putExtra("targetUserId", roomInfo.roomUserId)
				.putExtra("level", roomInfo.roomUserLevel));
	}

	/** The gifts by category, and where a gift's picture and effect lie (prefix, id, suffix). */
	private static void readGiftList(JSONObject msg) {
		JSONArray categories = msg.optJSONArray("giftList");
		GiftManager gifts = GiftManager.getInstance();
		gifts.clear();
		gifts.setBaseUrl(msg.optString("baseUrl"));
		gifts.setUrlSuffix(msg.optString("urlSuffix"));
		gifts.setGiftPrefix(msg.optString("giftPrefix"));
		gifts.setGiftSuffix(msg.optString("giftSuffix"));
		gifts.setVipPrefix(msg.optString("vipPrefix"));
		gifts.setVipSuffix(msg.optString("vipSuffix"));
		gifts.setRedPacketPrefix(msg.optString("redPacketPrefix"));
		gifts.setRedPacketSuffix(msg.optString("redPacketSuffix"));
		for (int i = 0; categories != null && i < categories.length(); i++) {
			JSONObject category = categories.optJSONObject(i);
			JSONArray list = category.optJSONArray("gifts");
			for (int j = 0; list != null && j < list.length(); j++) {
				GiftItem item = new GiftItem();
				item.setId(list.optJSONObject(j).optInt("giftId"));
				item.setName(list.optJSONObject(j).optString("giftName"));
				gifts.addGift(category.optInt("catId"), category.optString("catName"), item);
			}
		}
		gifts.setReady(true);
	}

	/**
	 * A tap on the video: shows the lucky stars and polls them (message 771) until the next tap
	 * hides them (message 112).
	 */
	void onSurfaceClick(View v) {
		surfaceTapped = !surfaceTapped;
		if (surfaceTapped) {
			luckyStarList.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(771);
		} else {
			handler.sendEmptyMessage(112);
		}
	}

	/** Opens the gift panel over the room. */
	public void onGiftBtnClick(View v) {
		if (isVisitor) {
			showMemberPanel();
			return;
		}
		popLayer.setContent(new GiftPopup(this, roomOwnerId));
		popLayer.show();
		giftPanelOpen = true;
	}

	/** Asks the socket for the lucky stars of the room's gifts. */
	void requestLuckyStar() {
		messageManager.send(ApiRequests.buildRoomIdJson(roomId, 0));
	}

	/** Brings the chat bar up over the tabs' content. */
	void showChatBarUp() {
		setTab(currentTab == TAB_MEMBER ? TAB_PUBLIC : currentTab);
		setChatBarUp(true);
	}

	void setChatBarUp(boolean up) {
		findViewById(R.id.chat_input).setVisibility(up ? View.VISIBLE : View.GONE);
	}

	/** Asks for the room's gifts (message 128). */
	void requestGiftList() {
		messageManager.send(ApiRequests.buildGiftListJson());
	}

	/** Asks for the first page of members again (message 777). */
	void requestMembers() {
		memLayout.requestMembers(0, PAGE_SIZE);
	}

	/**
	 * Leaves the video mode before another screen opens: true when callback will be told, false
	 * when the room shows no video to leave and the caller goes on at once.
	 */
	boolean setVideoMode(ExitCallback callback) {
		return false;
	}

	private void addChatLine(JSONObject msg) {
		int chatType = msg.optInt("chatType");
		SpannableStringBuilder line = new SpannableStringBuilder();
		line.append(colored(msg.optString("sNickname"), Color.BLUE));
		int to = msg.optInt("dUserId", -1);
		if (to != -1) {
			line.append(getString(R.string.kk_send_to));
			line.append(colored(msg.optString("dNickname"), Color.BLUE));
		}
		line.append(": ");
		line.append(chatBar.emoTextHelper.applyEmoticons(msg.optString("content"), Color.BLACK));
		if (chatType == 1) {
			privateChatView.addMessage(new PlainTextMessage(line));
			if (currentTab != TAB_PRIVATE) {
				unreadPrivateCount++;
				privateMsgDot.setVisibility(View.VISIBLE);
			}
		} else {
			pubChatView.addMessage(new PlainTextMessage(line));
		}
	}

	private static CharSequence colored(String text, int color) {
		SpannableStringBuilder s = new SpannableStringBuilder(text);
		s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	private static ChatTarget toTarget(JSONObject row) {
		ChatTarget t = new ChatTarget(row.optInt("userId"), row.optString("nickname"));
		t.prettyId = row.optInt("prettyId");
		t.prettyType = row.optInt("prettyType");
		t.prettyValid = row.optInt("prettyValid");
		t.actorLevel = row.optInt("actorLevel");
		t.richLevel = row.optInt("richLevel");
		t.vipType = row.optInt("vipType");
		t.platform = row.optInt("platform");
		t.walaLevel = row.optInt("walaLevel");
		t.identity = row.optInt("identity");
		t.gender = row.optInt("gender");
		t.avatarUrl = row.optString("avatarUrl");
		return t;
	}

	private void updateMemberCount(int count) {
		roomMemTotalCount = count;
		handler.sendEmptyMessage(8);
	}

	/** Chats with this member from now on, and keeps them among the recent ones. */
	void addRecentChatTarget(ChatTarget target) {
		recentChatTargets.remove(target);
		recentChatTargets.add(0, target);
		chatTo.userId = target.userId;
		chatTo.nickname = target.nickname;
	}

	/** A choice of the chat's user menu: 0 talk to them, 1 in private, 2 give a gift, 3 their card. */
	void onUserAction(int index, ChatTarget user) {
		if (index == 3) {
			showNameCard(user.userId);
			return;
		}
		addRecentChatTarget(user);
		chatBar.setPrivateTarget(chatTo, index == 1 ? 1 : 0);
		setTab(index == 1 ? TAB_PRIVATE : TAB_PUBLIC);
		if (index == 2) {
			onGiftBtnClick(null);
		}
	}

	/** Opens a member's card. */
	void showNameCard(int userId) {
		startActivity(new Intent().setClassName(this, "com.galmeto.meshow.main.NameCard").putExtra("userid", userId));
	}

	/** Opens a link of a chat line (login, register, payment) as the room's host does. */
	@Override
	public void openUrl(String url) {
		ApiRequests.openUrlFromRoom(this, url, roomId);
	}

	public MessageManager getSocketManager() {
		return messageManager;
	}

	public MessageManager getMsgManager() {
		return messageManager;
	}

	/** The layer that shows the room's menus and panels over it. */
	public PopLayer getPopLayer() {
		return popLayer;
	}

	static PopLayer getPopLayer(ChatRoom room) {
		return room.popLayer;
	}

	public ChatTarget getChatTo() {
		return chatTo;
	}

	public ArrayList getRecentChatTargets() {
		return recentChatTargets;
	}

	/** 0 to everyone or in public to one, 1 in private to one. */
	public int getChatTargetType() {
		return chatTo.userId != -1 && chatBar.isPrivate() ? 1 : 0;
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/** On the member tab the chat bar takes no input. */
	public boolean isInMemberTab() {
		return currentTab == TAB_MEMBER;
	}

	public void setTab(int tab) {
		if (tab < TAB_PUBLIC || tab > TAB_MEMBER) {
			return;
		}
		currentTab = tab;
		for (int i = 0; i < tabPages.length; i++) {
			tabPages[i].setVisibility(i == tab ? View.VISIBLE : View.GONE);
			tabViews[i].setSelected(i == tab);
		}
		if (chatBar != null) {
			chatBar.hideKeyboard();
			findViewById(R.id.chat_input).setVisibility(tab == TAB_MEMBER ? View.GONE : View.VISIBLE);
		}
		if (tab == TAB_PRIVATE) {
			unreadPrivateCount = 0;
			privateMsgDot.setVisibility(View.GONE);
		}
	}

	/** Shows the members; a guest who tries to talk is sent here to sign in from a member's card. */
	public void showMemberPanel() {
		setTab(TAB_MEMBER);
	}

	static String getTag(ChatRoom room) {
		return TAG;
	}

	static int getRoomId(ChatRoom room) {
		return room.roomId;
	}

	static Handler getHandler(ChatRoom room) {
		return room.handler;
	}

	static RoomVideoChatLayout getVideoChatLayout(ChatRoom room) {
		return room.videoChatController;
	}

	static RoomInfo getRoomInfo(ChatRoom room) {
		return room.roomInfo;
	}

	static RoomTopBar getRoomTopBar(ChatRoom room) {
		return room.roomTopBar;
	}

	static MessageManager getMessageManager(ChatRoom room) {
		return room.messageManager;
	}

	static void setGiftPanelOpen(ChatRoom room, boolean open) {
		room.giftPanelOpen = open;
	}

	static Dialog getGiftDialog(ChatRoom room) {
		return room.mGiftBelongDialog;
	}

	static void setGiftDialog(ChatRoom room, Dialog dialog) {
		room.mGiftBelongDialog = dialog;
	}
}
