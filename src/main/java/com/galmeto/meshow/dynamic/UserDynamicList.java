/*
 * Lists one user's dynamics, taking the user from the userinfo extra. Pages of 20 are requested
 * through HttpTaskManager. Replies come back through onMessage from SessionManager and are
 * forwarded to DynamicListHandler as message 3 for list data and message 5 for rewards. One shared
 * AudioPlayer plays voice items; it is stopped in onPause and released in onDestroy. Results from
 * child screens set needRefresh or patch single items, and onResume then reloads every page
 * already shown in one request.
 */
package com.galmeto.meshow.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.room.poplayout.PopLayer;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.PromptDialog;
import com.galmeto.meshow.util.SessionManager;
import com.galmeto.meshow.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicList extends Activity implements MessageListener {
	private ImageView backButton;
	private TextView titleText;
	private Button rightButton;
	ListView listView;
	ProgressBar progressBar;
	TextView errorText;
	UserProfile user;

	/**
	 * Raw list handed to the adapter, which owns it afterwards.
	 */
	private List dynamics;

	private DynamicDataManager dataManager;
	DynamicListAdapter adapter;
	PopLayer popup;
	// 数据交互，网络调用服务
	TaskBuffer presenter = new TaskBuffer();

	/**
	 * 1-based page number used for the first request.
	 */
	int page = 1;
	int offset = 0;

	// 最后查看点
	int savedScroll;
	/**
	 * Number of pages the adapter held at creation. A refresh asks for pageIndex*20 items at once,
	 * so 3 pages give 60.
	 */
	int pageIndex;
	/**
	 * Total number of items on the server, taken from msg.arg of a list reply.
	 */
	int totalCount;
	/**
	 * Set by onActivityResult and consumed by the next onResume.
	 */
	boolean needRefresh;
	AudioPlayer audioPlayer;// 播放音频
	private String listenerKey;

	//奖励显示数组
	String[] rewardCounts;
	/**
	 * A single empty string and a single row of labels, one label for each reward count.
	 */
	String[] placeholders;
	String[][] rewardLabels;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new DynamicListHandler(this);

	private View.OnClickListener itemClickListener = new ItemClickListener(this);
	private View.OnLongClickListener itemLongClickListener = new ItemLongClickListener(this);
	private View.OnClickListener avatarClickListener = new AvatarClickListener(this);
	private View.OnClickListener commentClickListener = new CommentClickListener(this);
	private View.OnClickListener deleteClickListener = new MoreClickListener(this);

	/**
	 * -1 means no item is selected.
	 */
	int selectedPosition = -1;

	/** 奖励明细 */
	private View.OnClickListener rewardClickListener = new RewardClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Required, because the nickname and user id are read from it below.
		user = (UserProfile) getIntent().getSerializableExtra("userinfo");
		
		setContentView(R.layout.kk_userdynameic);

		listenerKey = SessionManager.getInstance().addListener(this);
		// 数据初始化
		dataManager = new DynamicDataManager(this);

		dynamics = new ArrayList();

		backButton = (ImageView) findViewById(R.id.left_bt);
		titleText = (TextView) findViewById(R.id.kk_title_text);
		titleText.setOnClickListener(new TitleClickListener(this));
		rightButton = (Button) findViewById(R.id.right_bt);
		listView = (ListView) findViewById(R.id.messagelist);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		errorText = (TextView) findViewById(R.id.error_info);
		errorText.setText(R.string.kk_loading);
		audioPlayer = new AudioPlayer(null);

		adapter = new DynamicListAdapter(this, user, dynamics, dataManager);
		adapter.setOnItemClickListener(itemClickListener);
		adapter.setOnItemLongClickListener(itemLongClickListener);
		adapter.setOnAvatarClickListener(avatarClickListener);
		adapter.setOnCommentClickListener(commentClickListener);
		adapter.setOnRewardClickListener(rewardClickListener);
		adapter.setOnMoreClickListener(deleteClickListener);

		/**
		 * 获取奖励分值
		 */
		rewardCounts = SettingManager.getInstance().getRewardListCount();
		String[] rewardContents = SettingManager.getInstance().getRewardListDes();
		placeholders = new String[1];
		placeholders[0] = "";
		rewardLabels = new String[1][rewardCounts.length];
		// rewardContents needs at least as many entries as rewardCounts. A count of 10 with
		// description D gives the label "♥x10  D".
		for (int i = 0; i < rewardCounts.length; i++) {
			String rewardCount = "♥x" + rewardCounts[i];
			rewardLabels[0][i] = rewardCount + "  " + rewardContents[i];
		}

		listView.setAdapter(adapter);
		pageIndex = adapter.getPageCount();
		rightButton.setVisibility(View.INVISIBLE);
		titleText.setText(user.getNickName() + getResources().getString(R.string.kk_dynamic_card));
		backButton.setImageResource(R.drawable.kk_title_back);
		backButton.setOnClickListener(new BackClickListener(this));

		//显示progressbar，隐藏listview,并显示正在加载，进行网络请求
		listView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.VISIBLE);
		// The adapter is cleared before the request, so the reply fills an empty list.
		adapter.reset();
		// 请求页面
		ApiRequest task = HttpTaskManager.getInstance().createUserDynamicTask(
				AppUtils.getVersionCode(this), this.user.getUserId(), page, 20, false);
		if (task != null)
			presenter.addTask(task);
	}

	@Override
	protected void onPause() {
		// The scroll point is saved before pausing so it can be restored later.
		savedScroll = adapter.getLastPosition();

		super.onPause();

		if (audioPlayer != null) {
			// If a prepare is still running, auto-play is cancelled so audio cannot start while
			// the screen is hidden, and the callback is told to show the paused state.
			if (audioPlayer.isLoading()) {
				audioPlayer.cancelAutoPlay();
				if (audioPlayer.getCallback() != null) {
					audioPlayer.getCallback().onPause();
				}
			}

			if (audioPlayer.isPlaying()) {
				audioPlayer.stop();
			}

		}

	}

	@Override
	protected void onResume() {

		// Page 1 with size pageIndex*20 reloads all earlier pages in one reply instead of one
		// request per page.
		if (needRefresh) {
			needRefresh = false;
			listView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			errorText.setVisibility(View.VISIBLE);
			adapter.reset();
			// 请求页面
			ApiRequest task = HttpTaskManager.getInstance().createUserDynamicTask(
					AppUtils.getVersionCode(this), this.user.getUserId(), 1, pageIndex*20, false);
			if (task != null)
				presenter.addTask(task);
		}
		AppUtils.setup(this);
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// The listener is removed first, so no reply arrives while the data manager, adapter and
		// player are being released.
		super.onDestroy();
		if (listenerKey != null) {
			SessionManager.getInstance().removeListener(listenerKey);
			listenerKey = null;
		}
		if (dataManager != null) {
			this.dataManager.release();
			this.dataManager = null;
		}

		presenter.flush();

		if (adapter != null) {
			this.adapter.release();
			this.adapter.destroy();
		}

		if (audioPlayer != null) {
			// stop runs before release, so type 2 still records its position and the callback gets
			// onStop.
			this.audioPlayer.stop();
			this.audioPlayer.release();
			audioPlayer = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			// Request 5 asks for a reload only when the child screen returns refurbish set to
			// true.
			case 5:
				if (data.hasExtra("refurbish") && data.getBooleanExtra("refurbish", false)) {
					needRefresh = true;
				}
				break;
			// positionDetailed indexes the adapter's list. A deletion removes that item; otherwise
			// non-zero reward or comment counts overwrite the stored ones. If both are 0, the
			// switch breaks without a refresh.
			case 61441:// 从动态详情返回，刷新页面
				int position = data.getIntExtra("positionDetailed", -1);
				if (position != -1) {
					boolean isDeleted = data.getBooleanExtra("deleteDetailed", false);
					// 删除
					if (isDeleted) {
						List dynamics = this.adapter.getData();
						dynamics.remove(position);
					} else {
						int rewardsDetailed = data.getIntExtra("rewards", 0);
						int commentDetailed = data.getIntExtra("comment", 0);
						if (rewardsDetailed == 0 && commentDetailed == 0) {
							break;
						}
						if (rewardsDetailed != 0) {
							((UserDynamic) this.adapter.getData().get(position))
							.setRewardCount(rewardsDetailed);
						}
						if (commentDetailed != 0) {
							((UserDynamic) this.adapter.getData().get(position))
							.setCommentCount(commentDetailed);
						}
					}
					this.adapter.refresh();
				}
				break;
			}
			// The superclass only sees results that came back with RESULT_OK.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Hides the spinner and shows the error text followed by the retry text. A clickable span runs
	 * from the offset AppUtils.adjustForLocale returns for the full length to the end;
	 * LinkMovementMethod makes it respond to taps.
	 */
	private void showError(int textRes) {
		progressBar.setVisibility(View.GONE);
		String retry = getString(R.string.kk_please_retry);
		SpannableString s = new SpannableString(getString(textRes) + retry);
		s.setSpan(new LoginSpanListener(this), AppUtils.adjustForLocale(s.length()),
				s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		errorText.setText(s);
		errorText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	// 弹出删除动态的菜单
	void showDeleteMenu(UserDynamic item) {
		// The popup is built once and reused.
		if (popup == null) {
			popup = new PopLayer(LayoutInflater.from(this).inflate(R.layout.kk_dynamic_message_detailed_image, null));
		}
		// A new menu is installed only when the popup is hidden or holds other content, so
		// repeated long presses do not rebuild a menu that is already shown.
		if (!popup.isShowing() || !(popup.content instanceof ActionMenu)) {
			ActionMenu menu = new ActionMenu(this, R.string.kk_photo_operation_delete);
			menu.clickListener = new DeleteItemListener(this, item);
			popup.setContent(menu);
			popup.setGravity(80);
			popup.show();
		}
	}

	// 跳转到登录页面
	void gotoLogin() {
		// The login screen is looked up by class name. If the lookup fails, the error is printed
		// and this activity stays open.
		Intent loginIntent;
		try {
			loginIntent = new Intent(this, Class.forName("com.galmeto.meshow.account.UserLogin"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		startActivity(loginIntent);
		finish();
	}

	// 余额不足提示
	void showNotEnoughMoneyDialog() {
		// Login type 0 gets a PromptDialog instead of the payment dialog, and only while the
		// activity is not finishing.
		if (SettingManager.getInstance().getLoginType() == 0) {
			if (!isFinishing()) {
				new PromptDialog(this, -1, SettingManager.getInstance().getAccount()).show();
			}
			return;
		}
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.title = getString(R.string.app_name);
		builder.message = getString(R.string.kk_not_enough_money);
		builder.setPositiveButton(R.string.kk_give_money, new PaymentDialogListener(this)).setNegativeButton(R.string.kk_cancel, null);
		// The dialog can only be left through its buttons or through the cancel listener.
		builder.setCancelable(Boolean.valueOf(false));
		builder.cancelListener = new DialogCancelListener(this);
		builder.create().show();
	}

	@Override
	public final void onMessage(MeshowMessage msg) {

		switch (msg.type) {

		// Result of a delete request; on success the adapter is refreshed.
		case 10006003: {// 删除动态
			if (msg.rc == 0) {
				// 删除成功
				AppUtils.showToastResId(this, R.string.kk_news_delete_success);
				adapter.refresh();
			}else{
				AppUtils.showToastResId(this, R.string.kk_news_deltet_fail);
			}
			break;
		}

		case 10006004: {

			// msg.text must parse as an integer. Replies for request 1 are ignored here.
			int cmdId = Integer.valueOf(msg.text);
			// 页面处理
			if (cmdId == 1) {
				return;
			}
			// Success stores the total count and passes the page data to the handler as message 3;
			// every other code shows the list error with a retry link.
			if (msg.rc == 0) {
				this.totalCount = msg.arg; // 所有数据总条数
				Message message = new Message();
				message.what = 3;
				message.obj = msg.data;
				handler.sendMessage(message);

			} else if (msg.rc == 103) {
				this.showError(R.string.kk_dynamic_getlist_filed);
			} else {
				this.showError(R.string.kk_dynamic_getlist_filed);
			}
			break;
		}

		// Result of a reward request. arg2 takes msg.extra, which must be integer text or parseInt
		// throws.
		case 10006013: {

			if (msg.rc == 0) {
				Message message = handler.obtainMessage();
				message.what = 5;
				message.obj = msg.data;
				message.arg1 = msg.arg;
				message.arg2 = Integer.parseInt(msg.extra);
				handler.sendMessage(message);
			} else {
				int errcode = msg.rc;
				AppUtils.showToastResId(this, R.string.kk_dynamic_reward_failed);
			}
			break;
		}
		}
	}

}
