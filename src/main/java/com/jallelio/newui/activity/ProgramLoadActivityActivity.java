/*
 * Shows a pull-to-refresh list of activities loaded from WalaAPI: all activities, or only the
 * user's joined ones, depending on the "isAll" intent extra. Loading runs on a background thread,
 * started once in onCreate and again on each pull. That thread posts a Message to MsgHandler,
 * which on the UI thread gives the list to the adapter and ends the refresh animation. The adapter
 * binds each item's icon, tag badge, avatar and counts; tapping a row opens a PopActivityDialog
 * whose close callback may start GroupsActivity. A SyncNowReceiver is registered for the sync
 * broadcast only while the activity is resumed.
 */
package com.jallelio.newui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.newui.view.PopActivityDialog;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.activity.ActivityItem;
import com.jallelio.service.api.entity.activity.ActivityList;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.util.CheckSystem;

public class ProgramLoadActivityActivity extends Activity {
	ProgramAllActivityAdapter adapter;
	PullToRefreshListView pullToRefreshListView;
	ListView listView;
	private ImageDownloader imageDownloader;
	MsgHandler handler;
	SyncNowReceiver receiver;
	/**
	 * Chooses which API call the loader thread makes: getAllActivity when true,
	 * getMyJoinedActivity when false.
	 */
	private boolean isAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.activity_program_all_activity);
		CheckSystem.checkSystemVersion();

		imageDownloader = new ImageDownloader(this);

		pullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.program_all_activity_pull_list_view);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Each pull starts a new loader thread; MsgHandler ends the refresh
						// animation when that thread reports back.
						startThread(ProgramLoadActivityActivity.this);
					}
				});
		// Defaults to true, so a launch without the extra shows all activities; it is read before
		// the startThread call below, whose thread consults it.
		isAll = this.getIntent().getBooleanExtra("isAll", true);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		listView.setBackgroundResource(android.R.color.transparent);
		// Uses the parent activity as the adapter context, so item dialogs and GroupsActivity
		// launches are made from that parent rather than from this activity.
		adapter = new ProgramAllActivityAdapter(this.getParent());
		listView.setAdapter(adapter);
		// Created on the UI thread so handleMessage runs on the main looper; it must exist before
		// startThread, because the worker's finally block sends to it.
		handler = new MsgHandler();
		startThread(this);

		
		Handler syncNowHandler = new SyncNowHandler(this, pullToRefreshListView);
		receiver = new SyncNowReceiver(syncNowHandler);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so sync broadcasts reach the receiver only while
		// this screen is in the foreground.
		this.registerReceiver(receiver, new IntentFilter("com.jalvaro.receiver.syncnow"));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(receiver != null) {
			this.unregisterReceiver(receiver);
		}
	}

	/**
	 * Message codes: what 0 with an ActivityList in obj replaces the adapter data and redraws the
	 * list; what 1 signals a failed load and only stops the refresh indicator.
	 */
	private class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0 && msg.obj != null
					&& msg.obj instanceof ActivityList) {
				ActivityList activityList = (ActivityList) msg.obj;
				adapter.setData(activityList);
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
			} else if (msg.what == 1) {
				pullToRefreshListView.onRefreshComplete();
			}
		}
	}

	/**
	 * The worker calls the API with the fixed arguments 20L and 1L. Any Throwable turns into what
	 * 1, and the finally block sends the message on both paths, so a failure still reaches
	 * MsgHandler.
	 */
	private void startThread(Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					ActivityList activityList;
					if(isAll) {
						activityList = WalaAPI.getInstance(ProgramLoadActivityActivity.this).getAllActivity(20L, 1L);
					} else {
						activityList = WalaAPI.getInstance(ProgramLoadActivityActivity.this).getMyJoinedActivity(20L, 1L);
					}
					msg.obj = activityList;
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
	 * Holds the latest ActivityList given by setData; until data arrives, the list shows no rows.
	 */
	static class ProgramAllActivityAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private ActivityList activityList;
		private ImageDownloader imageDownloader;

		public ProgramAllActivityAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageDownloader = new ImageDownloader(context);
		}

		public void setData(ActivityList activityList) {
			this.activityList = activityList;
		}

		@Override
		public int getCount() {
			// Yields 0 if the list, its wrapper or the inner item list is null; otherwise it
			// yields the inner list's size. That is why getView can index the inner list without
			// null checks.
			return (activityList == null
					|| activityList.getQuestitems() == null || activityList
					.getQuestitems().getQuestitems() == null) ? 0
					: activityList.getQuestitems().getQuestitems().size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row is reused only if it carries a ViewHolder tag; any other row is
			// inflated fresh and tagged.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(
						R.layout.layout_item_program_activity, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.program_activity_item_icon);
				holder.title = (TextView) convertView
						.findViewById(R.id.program_activity_item_name);
				holder.tag = (ImageView) convertView
						.findViewById(R.id.program_activity_item_tag);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.program_activity_item_avatar);
				holder.about = (TextView) convertView
						.findViewById(R.id.program_activity_item_about);
				holder.numPeople = (TextView) convertView
						.findViewById(R.id.program_activity_item_num_people);
				holder.jp = (ImageView) convertView
						.findViewById(R.id.program_activity_item_jp_icon);
				convertView.setTag(holder);
			}
			// Final so the click listener below captures the item for this position.
			final ActivityItem activity = activityList
					.getQuestitems().getQuestitems().get(position);

			imageDownloader.download(activity.getS1_icon(), holder.icon);
			holder.title.setText(activity.getTitle());
			String tagStr = activity.getS2_tag();
			// Matching ignores case and is called on the literal, so a null tag is safe: "HOT"
			// shows the hot badge, while null or "sale" falls to the else branch and hides the
			// badge.
			if ("hot".equalsIgnoreCase(tagStr)) {
				holder.tag.setBackgroundResource(R.drawable.tag_hot_dw);
				holder.tag.setVisibility(View.VISIBLE);
			} else if ("new".equalsIgnoreCase(tagStr)) {
				holder.tag.setBackgroundResource(R.drawable.tag_new_dw);
				holder.tag.setVisibility(View.VISIBLE);
			} else if ("star".equalsIgnoreCase(tagStr)) {
				holder.tag.setBackgroundResource(R.drawable.tag_star_dw);
				holder.tag.setVisibility(View.VISIBLE);
			} else {
				holder.tag.setVisibility(View.GONE);
			}
			imageDownloader.download(activity.getAvatar(), holder.avatar);
			holder.about.setText(activity.getAbout());
			String num = activity.getNum_people();
			// A null or empty count is shown as "0" rather than a blank field.
			holder.numPeople.setText(num == null || num.length() == 0 ? "0"
					: num);
			Long jpValue = activity.getS3_open_jp();
			// A null value counts as off; only a value above 0, such as 1, shows the icon.
			if (jpValue != null && jpValue > 0) {
				holder.jp.setVisibility(View.VISIBLE);
			} else {
				holder.jp.setVisibility(View.GONE);
			}
			// The listener is set again on every bind, so a recycled row opens the item now at its
			// position rather than the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.d("all activity", "groupname=" + activity.getGroupname() + "&channelname=" + activity.getChannelname()
							+ "&questId=" + activity.getQuest_id() + "&groupentra=" + activity.getGroupentra() + "&jump_type=" + activity.getJump_type());
					Intent bundle = new Intent();
					bundle.putExtra("title", activity.getTitle());
					bundle.putExtra("detail", activity.getAbout());
					bundle.putExtra("quest_id", activity.getQuest_id());
					bundle.putExtra("groupname", activity.getGroupname());
					bundle.putExtra("channelname", activity.getChannelname());
					bundle.putExtra("grouptitle", activity.getGrouptitle());
					bundle.putExtra("jump_type", activity.getJump_type());
					bundle.putExtra("groupentra", activity.getGroupentra());
					bundle.putExtra("isDoing", activity.getIs_doing());
					bundle.putExtra("jump_url", activity.getJump_url());
					bundle.putExtra("jump_url_title", activity.getJump_url_title());
					// On close, navigation happens only when jumpType is "group": groupentra
					// "post" opens GroupsActivity with tabIndex "1", and "info" opens it with "0".
					// Any other combination does nothing.
					new PopActivityDialog(context, bundle, new PopActivityDialog.PopDialogListener() {
						
						@Override
						public void onClose(String grouptitle, String groupname, String channelname, String jumpType, String groupentra, Long questId) {
							if("group".equals(jumpType) && 
									"post".equals(groupentra)) {
								Intent intent = new Intent(context, GroupsActivity.class);
								intent.putExtra("groupname", groupname);
								intent.putExtra("grouptitle", grouptitle);
								intent.putExtra("channelname", channelname);
								intent.putExtra("tabIndex", "1");
								context.startActivity(intent);
							} else if ("group".equals(jumpType) && 
									"info".equals(groupentra)) {
								Intent intent = new Intent(context, GroupsActivity.class);
								intent.putExtra("tabIndex", "0");
								intent.putExtra("groupname", groupname);
								intent.putExtra("grouptitle", grouptitle);
								intent.putExtra("channelname", channelname);
								context.startActivity(intent);
							}
						}
					}).show();
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views so findViewById runs only when a row is inflated.
		 */
		class ViewHolder {
			ImageView icon;
			TextView title;
			ImageView tag;
			ImageView avatar;
			TextView about;
			TextView numPeople;
			ImageView jp;
		}
	}
}
