/*
 * Activity that shows a user's contribution ranking in four tabs: today, week, month and all. The
 * today list comes from outside through the static setRankList, which stores it and posts code 4
 * to the static handler, and the handler then draws it. The other tabs queue server requests
 * through HttpTaskManager, and the replies arrive in onMessage through the SessionManager
 * listener. The handler and today list are static and shared with setRankList; onCreate sets the
 * handler and onDestroy clears both, so setRankList only triggers a redraw while an instance
 * exists.
 */
package com.galmeto.meshow.main.rank;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.net.TaskBuffer;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class RoomRankList extends ListActivity implements MessageListener {
	final String logTag = RoomRankList.class.getSimpleName();
	/**
	 * Static so setRankList can reach the live screen; it is set in onCreate and nulled in
	 * onDestroy.
	 */
	private static Handler handler;
	ListView listView;
	ProgressBar progressBar;
	TextView errorInfo;
	private View tabIndicator;

	/**
	 * Left margin that centres a 60 dp span in a quarter of the short side, e.g. 1080 px at
	 * density 3: (270 - 180) / 2 = 45 px.
	 */
	private static final int indicatorMargin = (int) ((AppPaths.shortSide / 4 - 60 * AppPaths.density) / 2);
	/**
	 * 0 is today, 1 week, 2 month and 3 all; it is also the type sent with a request and compared
	 * against each reply.
	 */
	int curRankType = 0;
	private RelativeLayout.LayoutParams indicatorParams;
	private TextView todayTab;
	private TextView weekTab;
	private TextView monthTab;
	private TextView allTab;
	private String listenerId;
	private RankAdapter adapter;
	int userId;
	/**
	 * Set false by UserCardOpener before a user card opens, so onPause skips its message; onResume
	 * sets it back.
	 */
	boolean isActive;
	private int selectedColor;
	private int normalColor = Color.parseColor("#626262");
	/**
	 * Tab index the indicator was last moved to; the next slide starts from here.
	 */
	private int previousTabType;
	/**
	 * Static today list filled by setRankList; a new intent or onDestroy empties it.
	 */
	private static List rankList = new ArrayList();
	/**
	 * Holds queued server tasks until onDestroy flushes them.
	 */
	TaskBuffer rankDataStore = new TaskBuffer();

	/**
	 * Builds the title bar, list and tabs, registers with the session manager, and creates the
	 * handler last, once every view it touches exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kk_room_rank_list);
		this.selectedColor = this.getResources().getColor(R.color.kk_room_light_color);
		this.isActive = true;
		// A missing or negative user id finishes the activity, but the rest of onCreate still
		// runs.
		this.userId = this.getIntent().getIntExtra("com.galmeto.meshow.main.rank.RoomRankList.userId", -1);
		if (this.userId < 0) {
			this.finish();
		}

		TextView titleTextView = (TextView) findViewById(R.id.kk_title_text);
		titleTextView.setText(R.string.kk_room_rank_title);
		ImageView leftBt = (ImageView) findViewById(R.id.left_bt);
		leftBt.setImageResource(R.drawable.kk_title_back);
		leftBt.setOnClickListener(new BackClickListener(this));
		View rightBt = findViewById(R.id.right_bt);
		rightBt.setVisibility(View.INVISIBLE);
		this.listView = this.getListView();
		this.listView.setVisibility(View.GONE);
		this.adapter = new RankAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.adapter.setItemClickListener(new UserCardOpener(this));
		this.todayTab = (TextView) this.findViewById(R.id.rank_tab_today);
		this.weekTab = (TextView) this.findViewById(R.id.rank_tab_week);
		this.monthTab = (TextView) this.findViewById(R.id.rank_tab_month);
		this.allTab = (TextView) this.findViewById(R.id.rank_tab_all);
		this.progressBar = (ProgressBar) this.findViewById(R.id.progress);
		this.errorInfo = (TextView) this.findViewById(R.id.error_info);
		this.tabIndicator = this.findViewById(R.id.tab_room_idx_view);
		this.indicatorParams = (RelativeLayout.LayoutParams) this.tabIndicator.getLayoutParams();
		this.indicatorParams.leftMargin = indicatorMargin;
		this.tabIndicator.setLayoutParams(this.indicatorParams);
		// The returned id is needed to unregister in onDestroy.
		this.listenerId = SessionManager.getInstance().addListener(this);
		handler = new RankMessageHandler(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Message 2000 goes out only when the screen is paused without finishing and without
		// having opened a user card.
		if ((!this.isFinishing()) && this.isActive) {
			MeshowMessage msg = new MeshowMessage(2000, 0, 0, null, null, null);
			SessionManager.getInstance().sendMessage(msg);
		}
	}

	/**
	 * A new intent for another user empties the today list, takes the new id and runs refreshData
	 * again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (rankList != null) {
			rankList.clear();
		}
		this.userId = intent.getIntExtra("com.galmeto.meshow.main.rank.RoomRankList.userId", -1);
		this.refreshData();
		super.onNewIntent(intent);
	}

	/**
	 * Unregisters from the session manager, detaches and releases the adapter, drops pending
	 * handler messages and clears the static state, so a later setRankList finds no handler and
	 * only stores its list.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SessionManager.getInstance().removeListener(this.listenerId);
		this.listenerId = null;
		this.todayTab = null;
		this.weekTab = null;
		this.progressBar = null;
		this.errorInfo = null;
		if (this.listView != null) {
			this.listView.setAdapter(null);
		}

		this.listView = null;
		if (this.adapter != null) {
			this.adapter.release();
		}

		this.adapter = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
		if (rankList != null) {
			rankList.clear();
		}

		this.rankDataStore.flush();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.isActive = true;
		if (this.adapter != null) {
			this.adapter.refresh();
		}
		this.refreshData();
	}

	/**
	 * Without a network the no-network error is shown; otherwise the today list is drawn only if
	 * the list is hidden and the today tab is selected.
	 */
	private void refreshData() {
		if (AppUtils.getNetworkType(this) == 0) {
			Message msg = handler.obtainMessage(2);
			msg.arg1 = R.string.kk_error_no_network;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		} else if (this.listView.getVisibility() != View.VISIBLE && this.curRankType == 0) {
			this.showRankList(true);
		}
	}

	/**
	 * Acts only on the today tab. An empty stored list shows the no-data message; otherwise the
	 * list is bound and the spinner and info text are hidden. Passing true also scrolls to the
	 * top.
	 */
	void showRankList(boolean refresh) {
		if ((rankList != null) && (this.listView != null) && (this.curRankType == 0)) {
			if (rankList.size() == 0) {
				Message msg = handler.obtainMessage(2);
				msg.arg1 = R.string.kk_no_data;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			} else {
				this.adapter.updateItems(rankList);
				this.listView.setVisibility(View.VISIBLE);
				if (refresh) {
					this.listView.setSelection(0);
				}

				this.progressBar.setVisibility(View.GONE);
				this.errorInfo.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if ((this.adapter != null)) {
			RankAdapter.doNothing();
		}
	}

	/**
	 * Cancels a running slide, then animates from the previous tab's quarter to the new one, e.g.
	 * short side 1080 moving from tab 1 to tab 3 slides from 270 to 810. Fill-after keeps the
	 * indicator there because its layout margin never changes, and callers must update
	 * previousTabType only after this call.
	 */
	private void moveTabIndicator(int tabType) {
		if ((this.tabIndicator.getAnimation() != null)
				&& (!this.tabIndicator.getAnimation().hasEnded())) {
			this.tabIndicator.getAnimation().cancel();
		}
		int fromPos = previousTabType * AppPaths.shortSide / 4;
		int toPos = AppPaths.shortSide * tabType / 4;
		TranslateAnimation ta = new TranslateAnimation(fromPos, toPos, 0.0F,
				0.0F);
		ta.setDuration(250);
		ta.setFillAfter(true);
		ta.setFillEnabled(true);
		this.tabIndicator.startAnimation(ta);
	}

	/**
	 * Today needs no request and redraws from the stored list.
	 */
	public void onTodayTabClick(View v) {
		if (this.curRankType != 0) {
			this.todayTab.setTextColor(this.selectedColor);
			this.weekTab.setTextColor(this.normalColor);
			this.monthTab.setTextColor(this.normalColor);
			this.allTab.setTextColor(this.normalColor);
			this.curRankType = 0;
			this.moveTabIndicator(this.curRankType);
			this.previousTabType = this.curRankType;
			this.showRankList(true);
		}
	}

	/**
	 * Shows the loading state and queues a request for the current tab type; the reply arrives
	 * later in onMessage.
	 */
	private void loadRankFromServer() {
		if (handler != null) {
			if (AppUtils.getNetworkType(this) == 0) {
				Message msg = handler.obtainMessage(2);
				msg.arg1 = R.string.kk_error_no_network;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			} else {
				Message msg = handler.obtainMessage(1);
				msg.arg1 = R.string.kk_loading;
				if (handler != null) {
					handler.sendMessage(msg);
				}
				ApiRequest task = HttpTaskManager.getInstance().createUserRankListTask(this.userId,
						this.curRankType);
				if (task != null) {
					this.rankDataStore.addTask(task);
				}
			}
		}
	}

	/**
	 * Week, month and all follow the same order: recolour the tabs, move the indicator, record it
	 * as the previous tab, then fetch.
	 */
	public void onWeekTabClick(View v) {
		if (this.curRankType != 1) {
			this.todayTab.setTextColor(this.normalColor);
			this.weekTab.setTextColor(this.selectedColor);
			this.monthTab.setTextColor(this.normalColor);
			this.allTab.setTextColor(this.normalColor);
			this.curRankType = 1;
			this.moveTabIndicator(this.curRankType);
			this.previousTabType = this.curRankType;
			this.loadRankFromServer();
		}
	}

	public void onMonthTabClick(View v) {
		if (this.curRankType != 2) {
			this.todayTab.setTextColor(this.normalColor);
			this.weekTab.setTextColor(this.normalColor);
			this.monthTab.setTextColor(this.selectedColor);
			this.allTab.setTextColor(this.normalColor);
			this.curRankType = 2;
			this.moveTabIndicator(this.curRankType);
			this.previousTabType = this.curRankType;
			this.loadRankFromServer();
		}
	}

	public void onAllTabClick(View v) {
		if (this.curRankType != 3) {
			this.todayTab.setTextColor(this.normalColor);
			this.weekTab.setTextColor(this.normalColor);
			this.monthTab.setTextColor(this.normalColor);
			this.allTab.setTextColor(this.selectedColor);
			this.curRankType = 3;
			this.moveTabIndicator(this.curRankType);
			this.previousTabType = this.curRankType;
			this.loadRankFromServer();
		}
	}

	/**
	 * An rc of 30001005 shows the expired-user dialog whatever the message type; any other rc is
	 * handled by type.
	 */
	@Override
	public final void onMessage(MeshowMessage message) {
		String str = this.logTag;
		String str1 = "onMsg-" + message.type;
		int code = message.rc;
		if (code == 30001005) { //user is expired
			if (!this.isFinishing()) {
				String title = this.getString(R.string.app_name);
				String content = this.getString(R.string.kk_error_http_invalid_token);
				AppUtils.showConfirmDialog(this, title, content, false);
			}
		} else {
			String data = null;
			int result = 0;
			switch (message.type) {
				// For this type, rc 0 means success, text carries the rank type the request was
				// for, and data carries the list. A missing or unparsable type shows the retry
				// state. A type that no longer matches the selected tab is dropped, so a late
				// reply can't overwrite the current tab.
				case 10003013 :
					code = message.rc;
					data = message.text;
					Message msg;
					if (code == 0) {
						if (data == null) {
							String str2 = this.logTag;
							int resError = ApiRequests.errorCodeToResId(-1);
							msg = handler.obtainMessage(3);
							msg.arg1 = resError;
							if (handler != null) {
								handler.sendMessage(msg);
							}
						} else {
							try {
								result = Integer.parseInt(data);
							} catch (Exception ee) {
								ee.printStackTrace();
								result = -1;
							}

							if (result == -1) {
								int resError = ApiRequests.errorCodeToResId(-1);
								msg = handler.obtainMessage(3);
								msg.arg1 = resError;
								if (handler != null) {
									handler.sendMessage(msg);
								}
							} else if (result != this.curRankType) {
								String str3 = this.logTag;
								String ting = "not this mCurRankType->" + this.curRankType + " and ignore";
							} else if (message.data == null) {
								msg = handler.obtainMessage(2);
								msg.arg1 = R.string.kk_no_data;
								if (handler != null) {
									handler.sendMessage(msg);
								}
							} else {
								// This local list hides the static one; its items are copied into
								// the adapter before it is cleared.
								ArrayList rankList = (ArrayList) message.data;
								if (rankList != null && rankList.size() != 0) {
									this.adapter.updateItems(rankList);
									rankList.clear();
									this.listView.setVisibility(View.VISIBLE);
									this.listView.setSelection(0);
									this.progressBar.setVisibility(View.GONE);
									this.errorInfo.setVisibility(View.GONE);
								} else {
									msg = handler.obtainMessage(2);
									msg.arg1 = R.string.kk_no_data;
									if (handler != null) {
										handler.sendMessage(msg);
									}
								}
							}
						}
					} else {
						// A nonzero rc maps to an error string and the retry state.
						int resError = ApiRequests.errorCodeToResId(code);
						msg = handler.obtainMessage(3);
						msg.arg1 = resError;
						if (handler != null) {
							handler.sendMessage(msg);
						}
					}
					break;
				default :
					break;
			}
		}
	}

	/**
	 * Clears the old list, keeps the new reference (null becomes an empty list) and posts code 4
	 * unless one is already queued, so a burst of updates redraws once.
	 */
	public static void setRankList(ArrayList rank) {
		if (rankList != null) {
			rankList.clear();
		}

		rankList = rank == null ? new ArrayList() : rank;
		if (handler != null) {
			Message msg = handler.obtainMessage(4);
			msg.arg1 = R.string.kk_no_data;
			if (!handler.hasMessages(msg.what)) {
				handler.sendMessage(msg);
			}
		}
	}

}
