/*
 * Shows the star ranking list for one room user. onCreate registers with SessionManager, reads the
 * user id from the intent, sets up the avatar loader, list and RankHandler, then calls
 * loadRankList, which queues a star-list request when a network is present. The reply arrives in
 * onMessage as type 10005025: a non-empty list goes into rankList and code 2 is sent, an empty one
 * shows a none text, and an error code shows its mapped text through code 3. onDestroy
 * unregisters, detaches the list, clears the handler queue and flushes requestHolder.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;
import com.galmeto.meshow.util.image.CachedImageLoader;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageHelper;

import java.util.ArrayList;

/**
 * 房间星级排行榜页面
 */
public class RoomStarRankActivity extends Activity implements MessageListener {

	final static String TAG = RoomStarRankActivity.class.getSimpleName();

	/**存放排行榜数据*/
	ArrayList rankList;

	/** 排行榜列表 */
	ListView listView;

	/** 提示信息 */
	View loadingView;
	/** 加载中 */
	ProgressBar loadingProgress;
	/** 提示文字 */
	TextView loadingInfo;
	/** 排行榜适配器 */
	private RankAdapter rankAdapter;
	/** 图片内存池 */
	CachedImageLoader avatarLoader;
	private ImageCacheConfig cacheConfig;
	/**
	 * 请求持有器
	 */
	private TaskBuffer requestHolder = new TaskBuffer();
	/** 消息监听注册的键 */
	private String sessionKey;
	/** 消息处理器 */
	private Handler handler;

	/**用户ID**/
	private int roomUserId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_room_star_rank);
		sessionKey = SessionManager.getInstance().addListener(RoomStarRankActivity.this);
		// 标题条
		TextView titleView = (TextView) findViewById(R.id.kk_title_text);
		titleView.setText(R.string.kk_room_week_start_rank_title);
		ImageView left_btn = (ImageView) findViewById(R.id.left_bt);
		left_btn.setImageResource(R.drawable.kk_title_back);
		left_btn.setOnClickListener(new BackClickListener(this));
		View rightText = findViewById(R.id.right_bt);
		rightText.setVisibility(View.INVISIBLE);

		// 获取用户ID
		roomUserId = getIntent().getIntExtra("com.galmeto.meshow.room.RoomStarRankActivity.roomUserId", -1);
		// A missing extra gives the default -1, so onCreate throws NullPointerException instead of
		// loading a list.
		if (roomUserId < 0) {
			throw new NullPointerException();
		}

		// Avatar size is 50 times AppPaths.density, for example 100 at density 2.0.
		avatarLoader = new CachedImageLoader(this, (int) (50 * AppPaths.density));
		cacheConfig = new ImageCacheConfig("picture");
		cacheConfig.cacheSize = ApiRequests.getCacheSize(this);
		avatarLoader.setImageCache(ImageHelper.findOrCreateCache(this, cacheConfig));

		rankList = new ArrayList();
		
		listView = (ListView) findViewById(R.id.room_star_list);
		rankAdapter = new RankAdapter(this);
		listView.setAdapter(rankAdapter);
		listView.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);
		loadingProgress = (ProgressBar) loadingView.findViewById(R.id.loading_progress);
		loadingInfo = (TextView) loadingView.findViewById(R.id.loading_info);
		// 消息处理器
		handler = new RankHandler(this);
		// 加载排行榜列表
		loadRankList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Message 2000 is sent to SessionManager only when the pause is not part of finishing.
		if (!isFinishing()) {
			MeshowMessage message = new MeshowMessage(2000, 0, 0, null, null, null);
			SessionManager.getInstance().sendMessage(message);
		}
	}

	/**
	 * 加载排行榜列表
	 */
	final void loadRankList() {
		// A network type above 0 counts as connected: code 1 carries the loading text id and the
		// star-list task is queued; otherwise no request is made and the no-network text is shown.
		if (AppUtils.getNetworkType(this) > 0) {
			Message msg = handler.obtainMessage(1);
			msg.arg1 = R.string.kk_room_star_rank_loading;
			handler.sendMessage(msg);
			ApiRequest task = HttpTaskManager.getInstance().createStarListTask(roomUserId);
			requestHolder.addTask(task);
		} else {
			showMessage(R.string.kk_error_no_network);
		}
	}

	private void showMessage(int msgResId) {
		// dispatchMessage calls the handler directly on the current thread instead of queueing, so
		// the text is set before showMessage returns.
		Message msg = handler.obtainMessage(3);
		msg.what = 3;
		msg.arg1 = msgResId;
		handler.dispatchMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed before the fields are nulled so that no later onMessage reaches
		// them.
		SessionManager.getInstance().removeListener(sessionKey);
		sessionKey = null;
		if(listView != null){
			listView.setAdapter(null);
		}
		// 清空数据列表
		rankList.clear();
		rankList = null;
		listView = null;
		rankAdapter = null;
		loadingView = null;
		loadingProgress = null;
		loadingInfo = null;
		if (handler != null) {
			// Pending codes 1, 2 and 3 are dropped before the handler reference is cleared.
			handler.removeMessages(1);
			handler.removeMessages(3);
			handler.removeMessages(2);
			handler = null;
		}
		requestHolder.flush();
	}

	/** 消息处理 */
	@Override
	public final void onMessage(MeshowMessage message) {
		// The bad-token check comes first and applies to every message type; the dialog is skipped
		// while finishing, and the message is not processed further.
		if (message.rc == ChatRoom.BAD_TOKEN) {
			if (!isFinishing()) {
				AppUtils.showConfirmDialog(this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), true);
			}
			return;
		} else if (message.type == 10005025) {
			int statusCode = message.rc;
			if (statusCode == 0) {
				// A non-empty reply replaces rankList and is emptied after copying; an empty or
				// null reply keeps the old rankList, so an earlier list is still shown through
				// code 2.
				ArrayList ranks = (ArrayList) message.data;
				if (ranks != null && ranks.size() > 0) {
					rankList.clear();
					rankList.addAll(ranks);
					ranks.clear();
				}
				if (rankList != null && rankList.size() > 0) {
					handler.sendEmptyMessage(2);
				} else {
					// The empty state is set here directly on the views rather than through the
					// handler.
					listView.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
					loadingProgress.setVisibility(View.GONE);
					loadingInfo.setVisibility(View.VISIBLE);
					loadingInfo.setText(R.string.kk_room_week_start_rank_none);
				}
			} else {
				String tag = TAG;
				if("load mGiftList error->"+statusCode!=null){
				}
				// Non-zero codes map to a string resource through errorCodeToResId.
				showMessage(ApiRequests.errorCodeToResId(statusCode));
			}
		} 
	}
}
