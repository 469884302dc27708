/*
 * Lists the activities of the group named in the launching Intent in a pull-to-refresh list, and
 * opens a screen chosen by each item's jump type. startThread fetches the list on a plain
 * background thread and posts the outcome to MsgHandler. MsgHandler runs on the UI thread that
 * created it and either hands the data to ProgramAllActivityAdapter or just ends the refresh on
 * failure. The first load in onCreate and every pull-to-refresh both go through startThread, and
 * each result replaces the previous list. A SyncNowReceiver is registered only between onResume
 * and onPause.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.activity.ActivityItem;
import com.jallelio.service.api.entity.activity.ActivityList;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.ProgrammeGroups.GroupMoreWebActivity;
import com.jallelio.ui.activity.TrendsActivity;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.util.CheckSystem;

public class IdolGroupActivity extends Activity {
    PullToRefreshListView pullToRefreshListView;
    ListView listView;
    ProgramAllActivityAdapter adapter;
    MsgHandler handler;
    String groupname;

    SyncNowReceiver receiver;
    private ImageDownloader imageDownloader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_program_ldol_activity);

        CheckSystem.checkSystemVersion();

        ImageButton back = (ImageButton) findViewById(R.id.ldol_activity_pgroup_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdolGroupActivity.this.finish();
            }
        });

        groupname = getIntent().getStringExtra("groupname");

        imageDownloader = new ImageDownloader(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.program_all_activity_pull_list_view);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh re-sends the same fixed request and replaces the whole list; nothing
                // here pages.
                startThread(IdolGroupActivity.this);
            }
        });
        listView = pullToRefreshListView.getRefreshableView();
        listView.setSelector(android.R.color.transparent);
        listView.setBackgroundResource(android.R.color.transparent);
        adapter = new ProgramAllActivityAdapter(this);
        listView.setAdapter(adapter);
        // Must be assigned before startThread below, because the worker thread sends through this
        // field. Creating it on the UI thread makes handleMessage run there too.
        handler = new MsgHandler();
        startThread(IdolGroupActivity.this);

        // Registered in onResume, which always follows onCreate
        Handler syncNowHandler = new SyncNowHandler(this, pullToRefreshListView);
        receiver = new SyncNowReceiver(syncNowHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume registers the receiver for the action string shown, and onPause unregisters
        // it, so every registration is paired with one removal.
        registerReceiver(receiver, new IntentFilter("com.jalvaro.receiver.syncnow"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void startThread(final Context context) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // what 0 carries the ActivityList in obj and what 1 marks any Throwable from the
                // request. The finally block sends the message in both cases, so a failure still
                // reaches the handler and ends the refresh.
                Message msg = new Message();
                try {
                    // The arguments after groupname are fixed, so every call asks for the same
                    // slice of the list.
                    ActivityList allActivity = WalaAPI.getInstance(IdolGroupActivity.this).getGroupActivity(groupname, "1", 30L, 1L);
                    msg.obj = allActivity;
                    msg.what = 0;
                } catch (Throwable e) {
                    msg.what = 1;
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    private class MsgHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only an ActivityList payload updates the adapter, and setData replaces any previous
            // list rather than appending to it.
            if (msg.what == 0 && msg.obj != null && msg.obj instanceof ActivityList) {
                ActivityList allActivity = (ActivityList) msg.obj;
                adapter.setData(allActivity);
                adapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            } else if (msg.what == 1) {
                pullToRefreshListView.onRefreshComplete();
            }
        }
    }



    /**
     * Being static, the adapter holds no implicit reference to the activity. The Context it
     * receives is the activity itself, which the click handler casts to Activity in order to
     * finish it.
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
            // Every link from activityList through both getQuestitems() calls is null-checked, so
            // the list shows no rows until setData has supplied a complete payload.
            return activityList != null && activityList.getQuestitems() != null && activityList.getQuestitems().getQuestitems() != null ? activityList.getQuestitems().getQuestitems().size() : 0;
        }

        /**
         * Placeholder values; getView reads items from activityList by position instead.
         */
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
            // A recycled row is reused only when it carries a ViewHolder tag; otherwise a fresh
            // row is inflated and its child views are cached in a new holder.
            if (convertView == null || convertView.getTag() == null) {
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
            // Tag values compare case-insensitively. Any other value, null included, hides the
            // badge, which matters because a recycled row may still show the previous item's
            // badge.
            if ("hot".equalsIgnoreCase(activity.getS2_tag())) {
                holder.tag.setBackgroundResource(R.drawable.tag_hot_dw);
                holder.tag.setVisibility(View.VISIBLE);
            } else if ("new".equalsIgnoreCase(activity.getS2_tag())) {
                holder.tag.setBackgroundResource(R.drawable.tag_new_dw);
                holder.tag.setVisibility(View.VISIBLE);
            } else if ("star".equalsIgnoreCase(activity.getS2_tag())) {
                holder.tag.setBackgroundResource(R.drawable.tag_star_dw);
                holder.tag.setVisibility(View.VISIBLE);
            } else {
                holder.tag.setVisibility(View.GONE);
            }
            imageDownloader.download(activity.getAvatar(), holder.avatar);
            holder.about.setText(activity.getAbout());
            // A missing or empty head-count string is shown as 0.
            holder.numPeople.setText(activity.getNum_people() == null || activity.getNum_people().length() == 0 ? "0" : activity.getNum_people());
            // Checked for null before comparing because the getter returns a boxed number, and
            // unboxing null would throw.
            if (activity.getS3_open_jp() != null && activity.getS3_open_jp() > 0) {
                holder.jp.setVisibility(View.VISIBLE);
            } else {
                holder.jp.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so a recycled row opens the item it currently
            // shows through the captured final local.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("all activity", "groupname=" + activity.getGroupname() + "&channelname=" + activity.getChannelname() + "&questId=" + activity.getQuest_id() + "&groupentra=" + activity.getGroupentra() + "&jump_type=" + activity.getJump_type());
                    // The same set of extras is attached whichever screen is chosen below.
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
                    // Camp activities open nothing; the activity is still closed
                    if (!"idol_camp".equals(activity.getJump_type())) {
                        // jump_type is matched exactly and case-sensitively; a type that matches
                        // none of these starts nothing but still finishes the list screen below.
                        if ("idol_pk".equals(activity.getJump_type())) {
                            intent.setClass(context, PlayerPKActivity.class);
                            context.startActivity(intent);
                        } else if ("idol_feed".equals(activity.getJump_type())) {
                            intent.setClass(context, TrendsActivity.class);
                            context.startActivity(intent);
                        } else if ("idol_post".equals(activity.getJump_type())) {
                            intent.setClass(context, BaseCommentActivity.class);
                            context.startActivity(intent);
                        } else if ("idol_live".equals(activity.getJump_type())) {
                            // The live entry adds a fixed page address and title for the web
                            // screen.
                            intent.putExtra("url", "http://tv.idolsite.example/ldol_live");
                            intent.putExtra("title_name", "现场");
                            intent.setClass(context, GroupMoreWebActivity.class);
                            context.startActivity(intent);
                        }
                    }
                    ((Activity)context).finish();
                }
            });
            return convertView;
        }

        /**
         * Per-row cache of child views, kept as the row's tag so findViewById runs only when a row
         * is inflated.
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
