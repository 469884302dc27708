/*
 * Shows one advisor's timeline in a pull-to-refresh list, with a text box for posting comments to
 * that advisor. startThread fetches an AdvisorTimeline through WalaAPI on a worker thread. It then
 * posts a Message to AdvisorMsgHandler, which runs on the main thread, loads the avatar, hands the
 * timeline to the adapter and ends the refresh animation. A fetch runs at creation, on each pull
 * and after each sent comment. A SyncNowReceiver is registered while the screen is resumed and
 * unregistered on pause.
 */
package com.jallelio.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.advisor.AdvisorTimeline;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.adapter.AdvisorAdapter;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.util.CheckSystem;

public class AdvisorActivity extends Activity {

    ListView listView;
    PullToRefreshListView pullToRefreshListView;
    AdvisorAdapter adapter;
    ImageView advisorImageView;
    TextView messageView;
    private ImageDownloader imageDownloader;
    /**
     * Stays null when the "advisorId" extra is missing or not a number, because the parse error is
     * swallowed; the send button then posts nothing.
     */
    Long advisorId;
    //手机宽高
    int screenWidth;
    int screenHeight;
    /**
     * Created with no Looper argument in onCreate, so it binds to the main thread and its
     * handleMessage may touch views.
     */
    AdvisorMsgHandler handler;
    SyncNowReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().setSoftInputMode(
              WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_advisor);
        CheckSystem.checkSystemVersion();
        imageDownloader = new ImageDownloader(this);
        advisorImageView = (ImageView) findViewById(R.id.advisor_image_avatar);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.advisor_comment_list);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener(){
            @Override
            public void onRefresh() {
                startThread(AdvisorActivity.this);
            }
        });
        ImageView menuLeft = (ImageView) findViewById(R.id.advisor_menu_left);
        menuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getScreen();
        try{
            // Missing extras throw a NullPointerException and a non-numeric string throws
            // NumberFormatException; both are caught by the Throwable block and leave advisorId
            // null.
            advisorId = Long.valueOf(getIntent().getExtras().getString("advisorId"));
        }catch(Throwable throwable){

        }
        listView = pullToRefreshListView.getRefreshableView();
        listView.setSelector(android.R.color.transparent);
        listView.setBackgroundResource(android.R.color.transparent);
        adapter = new AdvisorAdapter(advisorId, AdvisorActivity.this, screenWidth, screenHeight);
        listView.setAdapter(adapter);
        // Built before the first startThread call below, because the worker thread posts to this
        // field.
        handler = new AdvisorMsgHandler();

        InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        messageView = (TextView) findViewById(R.id.advisor_comment_text);
        ImageButton sendMsg = (ImageButton) findViewById(R.id.advisor_ib_cm_sendbutton);
        sendMsg.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
              String text = messageView.getText().toString();
              // Only an exactly empty string shows the error dialog; text made only of spaces is
              // still sent.
              if ("".equals(text)) {
                 AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
                 dialog.setMessage("内容未空").setTitle("错误").setPositiveButton("确定",
                       new android.content.DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                              messageView.requestFocus();
                          }
                      });
                 dialog.create().show();
              } else if (advisorId != null && advisorId > 0){
                 // After sending, the box is cleared, the keyboard is hidden and the timeline is
                 // fetched again so the list can show new comments.
                 WalaAPI.getInstance(AdvisorActivity.this).sendAdvisorComment(advisorId, text, null);
                 messageView.setText("");
                 messageView.clearFocus();
                 manager.hideSoftInputFromWindow(
                       messageView.getWindowToken(),
                       InputMethodManager.HIDE_NOT_ALWAYS);
                      //更新数据
                 startThread(AdvisorActivity.this);
              }
           }
        });
        //加载数据
        startThread( this );
        //注册广播，接受新消息通知
        Handler syncNowHandler = new SyncNowHandler(this, pullToRefreshListView);
        // Built once here; it is registered in onResume and unregistered in onPause, so it
        // receives broadcasts only while the screen is in the foreground.
        receiver = new SyncNowReceiver(syncNowHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens only for this exact action string, and each register call here is matched by the
        // unregister call in onPause.
        registerReceiver(receiver, new IntentFilter("com.jalvaro.receiver.syncnow"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null){
            unregisterReceiver(receiver);
        }
    }

    private void startThread(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // what is 0 with the timeline in obj on success and 1 on any Throwable; sending
                // from finally means the refresh animation ends in both cases.
                Message msg = new Message();
                try{
                    AdvisorTimeline advisorTimeline = WalaAPI.getInstance(AdvisorActivity.this).getAdvisorHome(advisorId);
                    msg.obj = advisorTimeline;
                    msg.what = 0;
                }catch(Throwable throwable){
                    msg.what = 1;
                }finally{
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    private void getScreen(){
          // API 17 and up uses Display.getSize; older versions read widthPixels and heightPixels
          // from DisplayMetrics instead.
          if(Build.VERSION.SDK_INT >= 17){
             Point point = new Point();
             try{
                getWindowManager().getDefaultDisplay().getSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
             }catch(NoSuchMethodError e){
                Log.i("error", "it can't work");
             }
          }else{
             DisplayMetrics dm = new DisplayMetrics();
             getWindowManager().getDefaultDisplay().getMetrics(dm);
             screenWidth = dm.widthPixels;
             screenHeight = dm.heightPixels;
          }
    }

    private class AdvisorMsgHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Updates the list only for a success message that carries a non-null AdvisorTimeline;
            // other what values are ignored.
            if(msg.what == 0 && msg.obj != null && msg.obj instanceof AdvisorTimeline){
                AdvisorTimeline advisorTimeline = (AdvisorTimeline)msg.obj;
                if(advisorTimeline.getAvatar() != null && advisorImageView != null){
                    imageDownloader.download( advisorTimeline.getAvatar(),advisorImageView );
                }
                adapter.setTimeline( advisorTimeline );
                adapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }else if(msg.what == 1){
                pullToRefreshListView.onRefreshComplete();
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCear, KeyEvent event) {
        // Finishes on the back key and returns true, which consumes the event; all other keys go
        // to the default handling.
        if (keyCear == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCear, event);
    }

}
