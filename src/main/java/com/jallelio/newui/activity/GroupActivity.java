/*
 * Shows the activities of one group, named by the groupname intent extra, in a pull-to-refresh
 * list. onCreate wires the list, the adapter and a main-thread MsgHandler, then starts a worker
 * thread that fetches the group's list through WalaAPI. The worker posts either the result or a
 * failure flag back to that handler, and pulling the list down repeats the fetch. The handler
 * swaps the adapter's data and ends the refresh indicator. The adapter binds each row and opens a
 * PopActivityDialog on tap, whose close may switch the parent GroupsActivity's tab.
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

/**
 * 团，全部活动
 */
public class GroupActivity extends Activity {

	SyncNowReceiver receiver;
	String groupname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_program_all_activity);
		CheckSystem.checkSystemVersion();
		
		// groupname must be read before the first fetch, because the worker thread passes this
		// field to the API call.
		groupname = getIntent().getStringExtra("groupname");
		
		imageDownloader = new ImageDownloader(GroupActivity.this);
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.program_all_activity_pull_list_view);
		pullToRefreshListView.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener() {	//下拉刷新功能
					
					@Override
					public void onRefresh() {
						startThread(GroupActivity.this);
					}
				});
		listView = pullToRefreshListView.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		listView.setBackgroundResource(android.R.color.transparent);
		
		// The adapter gets the parent activity as its context, so its close callback can switch
		// tabs when that parent is a GroupsActivity.
		adapter = new ProgramAllActivityAdapter(getParent());
		listView.setAdapter(adapter);
		
		// The handler field must be set before startThread, because the worker sends its result to
		// it. Being created on the UI thread, it handles messages on the main looper, which is why
		// it can update the views.
		handler = new MsgHandler();
		
		startThread(this);
		
		// This local variable shadows the field: the field keeps the MsgHandler, and this handler
		// only feeds the sync-now receiver.
		Handler handler = new SyncNowHandler(this, pullToRefreshListView);
		receiver = new SyncNowReceiver(handler);
	}

	MsgHandler handler;
	private ImageDownloader imageDownloader;
	PullToRefreshListView pullToRefreshListView;
	ListView listView;
	ProgramAllActivityAdapter adapter;
	
	private void startThread(final Context context) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// One message goes back per fetch: what 0 with the list on success, or what 1 on
				// any Throwable. It is sent from the finally block, so a failure still reaches the
				// handler.
				Message msg = new Message();
				try {
					ActivityList allActivity = WalaAPI.getInstance(context).getGroupActivity(groupname, "0", 30L, 1L);
					msg.obj = allActivity;
					msg.what = 0;
				} catch (Throwable t) {
					msg.what = 1;
				} finally {
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	private class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what 0 message without an ActivityList object matches neither branch, so the
			// indicator keeps refreshing. On failure the previous rows stay in place and only the
			// indicator is reset.
			if(msg.what == 0 && msg.obj != null && msg.obj instanceof ActivityList) {
				ActivityList allActivity = (ActivityList) msg.obj;
				adapter.setData(allActivity);
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
			} else if(msg.what == 1) {
				pullToRefreshListView.onRefreshComplete();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(receiver, new IntentFilter("com.jalvaro.receiver.syncnow"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
	static class ProgramAllActivityAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private ImageDownloader imageDownloader;
		private ActivityList activityList;
		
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
			// A null at any level of the nested list gives 0 rows. That keeps getView, which
			// indexes the same list without checks, from running before data arrives.
			if(activityList != null && activityList.getQuestitems() != null 
					&& activityList.getQuestitems().getQuestitems() != null) {
				return activityList.getQuestitems().getQuestitems().size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A view without a holder tag is inflated afresh; otherwise its cached child views are
			// reused.
			if(convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.layout_item_program_activity, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.program_activity_item_icon);
				holder.title = (TextView) convertView.findViewById(R.id.program_activity_item_name);
				holder.tag = (ImageView) convertView.findViewById(R.id.program_activity_item_tag);
				holder.avatar = (ImageView) convertView.findViewById(R.id.program_activity_item_avatar);
				holder.about = (TextView) convertView.findViewById(R.id.program_activity_item_about);
				holder.numPeople = (TextView) convertView.findViewById(R.id.program_activity_item_num_people);
				holder.jp = (ImageView) convertView.findViewById(R.id.program_activity_item_jp_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final ActivityItem activity = activityList.getQuestitems().getQuestitems().get(position);
			
			imageDownloader.download(activity.getS1_icon(), holder.icon);
			holder.title.setText(activity.getTitle());
			
			// Tags compare ignoring case, so "HOT" and "hot" both show the hot badge. Any other
			// value, including null, hides the badge and clears one left on a recycled row.
			if("hot".equalsIgnoreCase(activity.getS2_tag())) {
				holder.tag.setBackgroundResource(R.drawable.tag_hot_dw);
				holder.tag.setVisibility(View.VISIBLE);
			} else if("new".equalsIgnoreCase(activity.getS2_tag())) {
				holder.tag.setBackgroundResource(R.drawable.tag_new_dw);
				holder.tag.setVisibility(View.VISIBLE);
			}else if("star".equalsIgnoreCase(activity.getS2_tag())) {
				holder.tag.setBackgroundResource(R.drawable.tag_star_dw);
				holder.tag.setVisibility(View.VISIBLE);
			} else {
				holder.tag.setVisibility(View.GONE);
			}
			
			imageDownloader.download(activity.getAvatar(), holder.avatar);
			holder.about.setText(activity.getAbout());
			// A missing or empty count shows as "0" rather than a blank field.
			holder.numPeople
					.setText(activity.getNum_people() == null
							|| activity.getNum_people().length() == 0 ? "0"
							: activity.getNum_people());
			// The null check comes first because comparing a null boxed value with > 0 would throw
			// on unboxing. A value of 1 shows the badge, while 0 or null hides it.
			if(activity.getS3_open_jp() != null && activity.getS3_open_jp() >0) {
				holder.jp.setVisibility(View.VISIBLE);
			} else {
				holder.jp.setVisibility(View.GONE);
			}
			
			// A fresh listener is set on every bind, so a recycled row opens the dialog for its
			// current item.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.d("all activity", "groupname=" + activity.getGroupname() +
							"&channelname=" + activity.getChannelname() +
							"&questId=" + activity.getQuest_id() +
							"&groupentra=" + activity.getGroupentra() +
							"&jump_type=" + activity.getJump_type());
					Intent intent = new Intent();
					intent.putExtra("title", activity.getTitle());
					intent.putExtra("detail", activity.getAbout());
					intent.putExtra("quest_id", activity.getQuest_id());
					intent.putExtra("groupname", activity.getGroupname());
					intent.putExtra("grouptitle", activity.getGrouptitle());
					intent.putExtra("channelname", activity.getChannelname());
					intent.putExtra("jump_type", activity.getJump_type());
					intent.putExtra("groupentra", activity.getGroupentra());
					intent.putExtra("isDoing", activity.getIs_doing());
					intent.putExtra("jump_url", activity.getJump_url());
					intent.putExtra("jump_url_title", activity.getJump_url_title());
					PopActivityDialog dialog= new PopActivityDialog(context, intent, new PopActivityDialog.PopDialogListener() {
						
						@Override
						public void onClose(String grouptitle, String groupname,
								String channelname, String jumpType,
								String groupentra, Long questId) {
							// Only jump type group acts on close: groupentra post selects tab 1
							// and info selects tab 0 of a GroupsActivity context. Every other
							// combination leaves the tabs unchanged.
							if("group".equals(jumpType)) {
								if("post".equals(groupentra)) {
									if(context instanceof GroupsActivity) {
										((GroupsActivity) context).setCurrentTab(1);
									}
									
								} else if("info".equals(groupentra)) {
									if(context instanceof GroupsActivity) {
										((GroupsActivity) context).setCurrentTab(0);
									}
								}
							}
						}
					});
					dialog.show();
					
				}
			});
			
			return convertView;
		}

		/**
		 * Caches a row's child views so that recycled rows skip repeated findViewById lookups.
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
