/*
 * Builds the room's chat input area from an inflated root view. The constructor looks up the edit
 * box, send button, recipient label and the emoticon and more panels, then attaches listener
 * objects; most of them keep a reference back to this panel and read or change its package-visible
 * fields. Through the panel they share three pieces of state: isPrivate, the chatTo tag holding
 * the recipient user id (-1 for everyone), and the sendBtn tag, whose string decides whether a
 * send click sends text or switches to recording. The constructor must run before any other
 * method, and release() frees the emoticon parser and view.
 */
package com.galmeto.meshow.room;

import android.os.Environment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.widget.PopupWidget;

import java.io.File;

/**
 * 房间聊天输入区
 */
public class ChatInputPanel {
	final static String TAG = ChatInputPanel.class.getSimpleName();

	ChatRoom room; // 主房间类
	/**
	 * Changed by setPrivateTarget, PrivateCheckClickListener and SendToMenuListener, and read
	 * through isPrivate().
	 */
	boolean isPrivate = false; // 是否为私密聊天
	/**
	 * Starts at 0, so a first setChatMode(0) sees no change and does nothing.
	 */
	private int chatMode;
	/**
	 * True only while chatMode equals the logged-in user's id; refreshSendState returns at once
	 * when this is false.
	 */
	private boolean isSelf = false;

	private View.OnTouchListener editTouchListener = new EditTouchListener(this); // 聊天区的触摸监听器：触摸后弹出键盘
	private TextWatcher sendTextWatcher = new SendButtonTextWatcher(this); // 发送按钮的文本监听器：文本变化后把按钮设为发送文本

	private View.OnClickListener emotionClickListener = new EmotionClickListener(this); // 表情按钮的点击监听器：点击后弹出或隐藏表情

	private EmoSelectListener emoSelectListener = new EmoSelectHandler(this); // 表情选择监听器：将选择的表情在chatEdit中显示出来

	private View.OnClickListener moreClickListener = new MoreClickListener(this); // 更多按钮的点击监听器

	private View.OnClickListener chatToClickListener = new SendToClickListener(this); // 私聊对象选择的点击监听器

	private View.OnClickListener privateCheckClickListener = new PrivateCheckClickListener(this); // 私聊复选框的点击监听器

	private View.OnClickListener sendClickListener = new SendClickListener(this); // 发文本/语音的点击监听器

	PopupWidget popupWidget; // 弹出式窗口控件

	private View root;
	private View chatBar; // 隐藏时候显示出来的小的聊天区
	View moreView; // 更多面板
	Button sendBtn; // 发送按钮
	TextView recordText; // 聊天工具上显示录音文本的控件
	EditText chatEdit; // 输入聊天文本信息的编辑框
	private View privateLayout = null; // 聊天框上的私密模式按钮
	TextView chatTo; // 聊天对象
	RoomEmoView emoView; // 表情面板
	EmoticonParser emoTextHelper; // 表情解析工具

	File cameraDir; // 摄像头图片暂存目录
	/**
	 * Static, so every panel instance shares one value; TakePhotoClickListener sets it just before
	 * starting the camera.
	 */
	static File photoFile;

	public ChatInputPanel(ChatRoom room, View root, PopupWidget widget) {
		this.room = room;
		this.root = root;
		popupWidget = widget;

		chatBar = this.root.findViewById(R.id.chat_2bar);

		// In the member tab the whole input area starts hidden; the listeners also check that tab
		// and ignore clicks there.
		if (room.getCurrentTab() == ChatRoom.TAB_MEMBER)
			this.root.setVisibility(View.GONE);
		else
			this.root.setVisibility(View.VISIBLE);

		// 隐藏更多/表情面板
		this.root.setOnTouchListener(new HidePanelTouchListener(this));
		moreView = this.root.findViewById(R.id.moer_view);
		sendBtn = (Button) this.root.findViewById(R.id.send_btn);
		recordText = (TextView) this.root.findViewById(R.id.record_text);

		// 设置聊天对象和私密聊天复选框
		chatTo = (TextView) this.root.findViewById(R.id.chat_to);
		// The panel starts addressed to everyone, with tag -1; -1 is the same id that
		// SendToMenuListener writes and PrivateCheckClickListener tests for the everyone target.
		chatTo.setText(room.getString(R.string.kk_send_to_all));
		chatTo.setTag(-1);

		// 表情面板初始化
		emoView = (RoomEmoView) this.root.findViewById(R.id.emo_view);
		// A chosen emoticon goes to EmoSelectHandler, which inserts its text code at the cursor in
		// chatEdit.
		emoView.setEmoClickListener(emoSelectListener);

		privateLayout = this.root.findViewById(R.id.private_checkbox_layout);

		chatEdit = (EditText) this.root.findViewById(R.id.chat_edit);
		// resetInput(true) puts back this same hint after it clears the text.
		if (SettingManager.getInstance().needLogin())
			chatEdit.setHint(R.string.kk_speak_after_login);
		
		chatEdit.setOnTouchListener(editTouchListener);

		// Every change to the text, including programmatic setText calls, makes
		// SendButtonTextWatcher put the send button back into text-send mode.
		chatEdit.addTextChangedListener(sendTextWatcher);

		// 更多按钮点击
		this.root.findViewById(R.id.more_btn).setOnClickListener(
				moreClickListener);
		// 打开图库
		this.root.findViewById(R.id.photo_view).setOnClickListener(
				new PhotoClickListener(this));

		// 拍照
		this.root.findViewById(R.id.take_photo_view).setOnClickListener(
				new TakePhotoClickListener(this));

		// 语音
		this.root.findViewById(R.id.take_say_view).setOnClickListener(
				new TakeSayClickListener(this));

		// 发送消息
		this.root.findViewById(R.id.send_btn).setOnClickListener(
				sendClickListener);

		// 私聊复选框
		this.root.findViewById(R.id.private_checkbox_layout)
				.setOnClickListener(privateCheckClickListener);
		// 发送对象
		this.root.findViewById(R.id.chat_to).setOnClickListener(
				chatToClickListener);

		// 点击表情按钮，隐藏/显示表情面板
		this.root.findViewById(R.id.emotion_btn).setOnClickListener(
				emotionClickListener);

		// EmoSelectHandler uses this parser to turn emoticon codes into displayable text; it reads
		// the same asset folder that EmoAdapter lists.
		emoTextHelper = new EmoticonParser(room, "kktv/emo_static");

		// TakePhotoClickListener creates the captured photo's file inside this directory on
		// external storage.
		cameraDir = new File(
				Environment.getExternalStorageDirectory().toString()
						+ "/DCIM/Camera");
		
		
		// mkdirs also creates missing parent directories; when the directory already exists it
		// returns false and changes nothing.
		cameraDir.mkdirs();
	}

	public final void onShow() {
	}

	/**
	 * sendBtn must already have a tag when this runs past the isSelf check, because getTag() is
	 * dereferenced; setChatMode and SendButtonTextWatcher both set it.
	 */
	final void refreshSendState() {
		if (!isSelf) {
			return;
		}
		if (sendBtn.getTag().equals(room.getString(R.string.kk_room_send_text))) {
			if (TextUtils.isEmpty(chatEdit.getText())) {
				
			} else {
				
			}
		}
	}

	/**
	 * Acts only when the mode actually changes: it recomputes isSelf, hides the more button and
	 * puts the send button into text-send mode.
	 */
	public final void setChatMode(int mode) {
		if (chatMode != mode) {
			chatMode = mode;
			isSelf = (chatMode == SettingManager.getInstance().getUserId());

			root.findViewById(R.id.more_btn).setVisibility(View.GONE);
			sendBtn.setText(room.getString(R.string.kk_send));
			sendBtn.setTag(room.getString(R.string.kk_room_send_text));
			sendBtn.setBackgroundResource(R.drawable.kk_send_btn);
		}
	}

	/**
	 * 获得小的隐藏时候显示的聊天区
	 */
	public final View getChatBar() {
		return chatBar;
	}

	/**
	 * 设置私聊对象
	 * 
	 * @param target
	 *            私聊对象
	 * @param fPrivate
	 *            是否私密聊天
	 */
	public final void setPrivateTarget(ChatTarget target, int fPrivate) {
		// The label and tag change only when both the view and the target exist; the checkbox
		// below is updated either way.
		if (chatTo != null && target != null) {
			chatTo.setText(target.nickname);
			chatTo.setTag(target.userId);
		}
		ImageView privateCheckbox = (ImageView) privateLayout
				.findViewById(R.id.private_checkbox);
		// Only the value 1 turns private mode on; 0 and every other value turn it off.
		if (fPrivate == 1) {
			isPrivate = true;
			privateCheckbox.setImageResource(R.drawable.kk_check_img);
		} else {
			isPrivate = false;
			privateCheckbox.setImageResource(R.drawable.kk_uncheck_img);
		}
		refreshSendState();
	}

	/**
	 * 当没有登录用户时，清除聊天区焦点
	 */
	public final void clearInputFocus() {
		if(SettingManager.getInstance().needLogin())
			chatEdit.clearFocus();
	}

	/**
	 * 判断该消息是否为私密聊天
	 * 
	 * @return true:私密消息，false:公共消息
	 */
	public final boolean isPrivate() {
		return isPrivate;
	}

	/**
	 * 隐藏表情面板
	 */
	public final boolean hideEmoPanel() {
		// Returns true only when a visible panel was actually hidden, so HidePanelTouchListener
		// can consume the touch.
		if (emoView != null && emoView.isShown()) {
			emoView.hide();
			return true;
		}
		return false;
	}

	/**
	 * 隐藏更多面板
	 */
	public final boolean hideMorePanel() {
		if (moreView.isShown()) {
			moreView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * 隐藏键盘
	 */
	public final void hideKeyboard() {
		AppUtils.hideKeyboard(room, chatEdit);
	}

	/**
	 * setText("") also fires SendButtonTextWatcher, so the send button ends up in text mode; the
	 * hint is cleared first so that it stays empty unless fNoLogin is true.
	 */
	public final void resetInput(boolean fNoLogin) {
		chatEdit.setText("");
		chatEdit.setHint("");
		if (fNoLogin)
			chatEdit.setHint(R.string.kk_speak_after_login);
	}

	/**
	 * 释放资源
	 */
	public final void release() {
		emotionClickListener = null;
		editTouchListener = null;
		if (emoTextHelper != null) {
			emoTextHelper.release();
			emoTextHelper = null;
		}
		sendTextWatcher = null;
		if (emoView != null) {
			emoView.release();
			room = null;
		}
	}
}
