/*
 * Shows a group's information screen by fetching it off the main thread and building its rows on
 * the main thread. onCreate reads the channelname and groupname extras, then startThread runs the
 * fetch on the application's executor. A response that exists and has code 2000 is posted as a
 * message with what 1 to the handler. The handler appends one block per mores row: a clickable
 * card when the row has exactly one item, or a titled list when it has several. Every tap opens
 * GroupMoreWebActivity with the chosen item's url and title.
 */
package com.jallelio.newui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.group.GroupInfoResponse;
import com.jallelio.service.api.entity.group.GroupMoresRow;
import com.jallelio.service.api.entity.group.GroupMoresRowItemRow;
import com.jallelio.ui.ProgrammeGroups.GroupMoreWebActivity;
import com.jallelio.ui.activity.RootActivity;

import java.util.List;

public class GroupInfoActivity extends RootActivity{

    ImageView avatarImage;
    TextView  groupName;
    LinearLayout groupLayout;
    ImageDownloader imageDownload;
    /**
     * Set from the launching intent before startThread submits the fetch, which reads this and
     * groupname from the worker thread.
     */
    String channelname;
    String groupname;
    /**
     * Assigned in onCreate before startThread runs, so the worker always finds it set when it
     * sends.
     */
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_group_info);
        imageDownload = new ImageDownloader(this);
        // A no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread, so handleMessage may change views.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 1 is handled, and startThread sends no other value.
                switch (msg.what) {
                    case 1:
                        final GroupInfoResponse groupInfoResponse = (GroupInfoResponse) msg.obj;
                        imageDownload.download(groupInfoResponse.getAvatar(), avatarImage);
                        groupName.setText(groupInfoResponse.getPlaytime_label());
                        // Rows are appended to groupLayout in list order, each below whatever the
                        // layout already holds.
                        List<GroupMoresRow> morsRows = groupInfoResponse.getMores().getMores();
                        for(GroupMoresRow moresRow : morsRows){
                            // A row is drawn only when its items wrapper and inner list are
                            // non-null and non-empty; otherwise it adds nothing.
                            if(moresRow.getItems()!=null&&moresRow.getItems().getItems()!=null&&moresRow.getItems().getItems().size()>0){
                                // With exactly one item the row becomes an inline card showing the
                                // row's typename and the item's title and detail; two or more
                                // items take the list branch.
                                if(moresRow.getItems().getItems().size()==1){
                                    // Declared final so the click listener below can capture it.
                                    final GroupMoresRowItemRow item = moresRow.getItems().getItems().get(0);
                                    View singleView = LayoutInflater.from(GroupInfoActivity.this).inflate(R.layout.activity_group_info_single_item,null);
                                    TextView groupContentName = (TextView) singleView.findViewById(R.id.group_info_content_name);
                                    groupContentName.setText(moresRow.getTypename());
                                    TextView groupContentTitle = (TextView) singleView.findViewById(R.id.group_info_single_item_content_title);
                                    groupContentTitle.setText(item.getTitle());
                                    TextView groupContent = (TextView) singleView.findViewById(R.id.group_info_single_item_content);
                                    groupContent.setText(item.getDetail());
                                    groupLayout.addView(singleView,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
                                    singleView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(GroupInfoActivity.this, GroupMoreWebActivity.class);
                                            intent.putExtra("url", item.getUrl());
                                            intent.putExtra("title_name", item.getTitle());
                                            startActivity(intent);
                                        }
                                    });
                                }else{
                                    // Multi-item row: a header plus a ListView, with a 5-pixel top
                                    // margin separating it from the previous block.
                                    View multiView = LayoutInflater.from(GroupInfoActivity.this).inflate(R.layout.activity_group_info_multi_layout,null);
                                    LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
                                    layoutParams.topMargin=5;
                                    groupLayout.addView(multiView, layoutParams);
                                    TextView groupTitle = (TextView) multiView.findViewById(R.id.group_info_multi_item_title);
                                    groupTitle.setText(moresRow.getTypename());
                                    // Captured as final so the adapter and its click listeners
                                    // read this row's items directly.
                                    final List<GroupMoresRowItemRow> data = moresRow.getItems().getItems();
                                    final ListView listView = (ListView) multiView.findViewById(R.id.group_info_multi_item_list);
                                    listView.setAdapter(new BaseAdapter() {

                                        @Override
                                        public int getCount() {
                                            return data.size();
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
                                        public View getView(final int position, View convertView, ViewGroup parent) {
                                            ViewHolder viewHolder;
                                            // convertView is inflated, and its TextView cached in
                                            // a ViewHolder tag, only when no recycled view is
                                            // offered; otherwise the tag is reused.
                                            if (convertView == null) {
                                                convertView  = LayoutInflater.from(GroupInfoActivity.this).inflate(R.layout.activity_group_info_multi_item,null);
                                                TextView textView = (TextView) convertView.findViewById(R.id.group_info_multi_item_content);
                                                viewHolder = new ViewHolder();
                                                viewHolder.textView = textView;
                                                convertView.setTag(viewHolder);
                                            }else{
                                                viewHolder = (ViewHolder) convertView.getTag();
                                            }
                                            // Set on every bind because a recycled view may still
                                            // show another position's title.
                                            viewHolder.textView.setText(data.get(position).getTitle());
                                            // The listener is replaced on each bind, so a view
                                            // recycled for position 3 opens data.get(3)'s url and
                                            // title rather than those of its earlier position.
                                            convertView.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(GroupInfoActivity.this,GroupMoreWebActivity.class);
                                                    intent.putExtra("url",data.get(position).getUrl());
                                                    intent.putExtra("title_name",data.get(position).getTitle());
                                                    startActivity(intent);
                                                }
                                            });
                                            return convertView;
                                        }
                                        class ViewHolder{
                                            TextView textView;
                                        }
                                    });
                                }
                            }
                        }

                        break;
                }
            }

        };

        // handleMessage runs on the main thread only after onCreate returns, so these views are
        // bound before it fills them.
        avatarImage = (ImageView) findViewById(R.id.group_info_avatar);
        groupName =  (TextView)findViewById(R.id.group_info_name);
        groupLayout = (LinearLayout) findViewById(R.id.group_info_layout);
        Intent intent = getIntent();
        channelname =  intent.getStringExtra("channelname");
        groupname = intent.getStringExtra("groupname");
        // Started last, once the extras and views are in place.
        startThread(this);
    }

    private void startThread(final GroupInfoActivity groupRootActivity){
        // The fetch runs on the application's shared executor rather than the main thread.
        mApp.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                GroupInfoResponse groupInfoResponse = WalaAPI.getInstance(GroupInfoActivity.this).getGroupInfo(channelname,groupname);
                // A null response, or any code other than 2000, sends no message, so the screen
                // keeps only what the layout itself shows.
                if(groupInfoResponse!=null&&groupInfoResponse.getCode()==2000){
                    Message message = new Message();
                    message.what=1;
                    message.obj=groupInfoResponse;
                    // Hands the response to the main-thread handler; the worker touches no views
                    // itself.
                    handler.sendMessage(message);
                }
            }
        });
    }
}
