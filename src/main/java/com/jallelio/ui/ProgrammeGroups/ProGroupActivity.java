/*
 * Shows one programme group's page, with its title and a paged, pull-to-refresh list of posts,
 * plus menu buttons for check-in, pictures, comments and nearby friends. The channel and group
 * names come from the launching intent and are built into `httpUrl`. `PgroupRunnable` fetches that
 * URL on a worker thread and parses it into `GroupInfoHandler`'s static fields. It then posts a
 * result code to `PGroupHandler`, which runs on the main thread, appends the posts to `dataList`
 * and refreshes the adapter. Each load path sets `httpUrl` before it starts a new worker, because
 * the worker reads the shared field only when it runs.
 */
package com.jallelio.ui.ProgrammeGroups;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.PostBean;
import com.jallelio.entity.ProgramGroupBean;
import com.jallelio.entity.ToYuyueBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.GroupInfoHandler;
import com.jallelio.parse.handler.ToYuyueHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.ProgrammeGroups.adapter.GroupPostsAdapter;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 节目组主页
 */
public class ProGroupActivity extends RootActivity {
    private ImageButton ib_pgroup_back; // 返回
    private ImageButton ib_Menu; // 菜单键
    private ImageButton ib_cut_picture;
    private ImageButton ib_near;
    private ImageButton ib_comment;
    private ImageButton ib_check_in;

    /**
     * Menu row that the menu button toggles between VISIBLE and INVISIBLE.
     */
    private LinearLayout ll_groups_menu;
    private TextView tv_groups_name;

    private String group_name;//组名
    private String channel_name;//频道名
    private String programName ;// 节目名称
    /**
     * The launching intent. The menu buttons later reuse it with `setClass` to open child screens,
     * so its original extras travel along with the ones added there.
     */
    private Intent intent;
    private PendingIntent pendingIntent;
    private PgroupsListener listener;
    private GroupPostsAdapter adapter;
    private ProgramGroupBean pgBean;
    /**
     * Created in `onCreate` on the main thread, so the messages the workers send are handled on
     * the UI thread.
     */
    private PGroupHandler pgHandler; // 节目组处理器
    /**
     * Current load worker. Before a new load, the listeners only clear this reference; they do not
     * stop a worker that is already running.
     */
    private Thread pgThread;

    private PullToRefreshListView pgList;
    /**
     * Starts at 1, so "load more" stays idle (`page < numpagers` is false) until the first
     * successful response reads the real page count.
     */
    private int numpagers= 1;//总页数
    private int page = 1;//当前页
    boolean flag = true;
    /**
     * Posts from every loaded page in order. It is cleared on pull-to-refresh and extended by each
     * successful response.
     */
    private ArrayList<PostBean> dataList= new ArrayList<PostBean>();
    /**
     * True until the first successful response; only that response sets `numpagers` and the title.
     */
    private boolean firstNumpager = true;
    /**
     * Shared with `PgroupRunnable`, which reads it when its thread runs, so it must be assigned
     * before `start()`.
     */
    private String httpUrl;
    private ProgressDialog progressDialog;
    private ToYuyueBean checkIn_Bean;// checkIn
    private ToYuyueBean yyBean; // 预约

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pgroups);

        // Cancelable, so the user can dismiss it with back if no success message ever arrives to
        // close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("数据努力加载中...");

        intent = this.getIntent();
        channel_name = intent.getStringExtra("channelname");
        group_name = intent.getStringExtra("groupname");
        programName = intent.getStringExtra("programName");
        LogUtlis.i("group & channel--->name",channel_name +"----"+ group_name);
        /*------初始化 */
        initWidget();
        setListener();
        /* 节目组内容处理器 */
        pgHandler = new PGroupHandler();

        /*滑到底部加载更多数据*/
        ListView actualListView = pgList.getRefreshableView();
        actualListView.setAdapter(adapter);
        // Loads the next page when the list's end comes into view. For example, with `numpagers` 3
        // and `page` 1, it moves to page 2 and requests `&page=2`; once `page` reaches 3, further
        // scrolling loads nothing.
        pgList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                if(page <numpagers ){
                    page = page +1 ;//当前页码增加
                    if(page<=numpagers){//当前页码不超过总页码时显示进度条并加载
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                        // Clearing the field means the next branch always creates a fresh worker.
                        if (pgThread != null) {
                            pgThread = null;
                        }
                        if (pgThread == null) {
                            httpUrl = Constant.PROGRAM_GROUP + group_name + "&channelname="+ channel_name
                                    + "&page=" + page;
                            LogUtlis.i("==group more httpUrl====", "============" + httpUrl);
                            pgThread = new Thread(new PgroupRunnable());
                            pgThread.start();
                        }
                    }
                }
            }
        });

        /*刷新数据*/
        pgList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            // Resets to page 1 and empties `dataList` first, so the reply replaces the list
            // instead of extending it. `numpagers` and the title are not re-read, because
            // `firstNumpager` is already false.
            @Override
            public void onRefresh() {
                page = 1; //当前页码 置为1，重新加载第一页
                dataList.clear();
                if (progressDialog != null) {
                    progressDialog.show();
                }
                if (pgThread != null) {
                    pgThread = null;
                }
                if (pgThread == null) {
                    httpUrl = Constant.PROGRAM_GROUP + group_name + "&channelname="+ channel_name
                            + "&page=" + page;
                    pgThread = new Thread(new PgroupRunnable());
                    pgThread.start();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from a child screen. This URL has no page
        // parameter and appends to `dataList` without clearing it.
        httpUrl = Constant.PROGRAM_GROUP + group_name + "&channelname="+channel_name;
        LogUtlis.i("==httpUrl====", "============" + httpUrl);
        pgThread = new Thread(new PgroupRunnable());
        progressDialog.show();
        pgThread.start();

    }

    /*---------------------------------------初始化控件---------------------------------*/
    @SuppressWarnings("deprecation")
    private void initWidget() {

        /* back */
        ib_pgroup_back = (ImageButton) findViewById(R.id.ib_pgroup_back);
        /* 组名 */
        tv_groups_name = (TextView) findViewById(R.id.tv_pgroup_name);
        /*---菜单*/
        ib_Menu = (ImageButton) findViewById(R.id.ib_groups_menu);
        /*---ll 菜单*/
        ll_groups_menu = (LinearLayout) findViewById(R.id.ll_groups_menu);
        ib_cut_picture = (ImageButton) findViewById(R.id.ib_cut_picture);
        ib_near = (ImageButton) findViewById(R.id.ib_near);
        ib_comment = (ImageButton) findViewById(R.id.ib_comment);
        ib_check_in = (ImageButton) findViewById(R.id.ib_check_in);
    }

    /*-------------------------------------***注册监听器***---------------------------------*/
    private void setListener() {
        listener = new PgroupsListener();
        ib_pgroup_back.setOnClickListener(listener);
        ib_Menu.setOnClickListener(listener);
        ib_cut_picture.setOnClickListener(listener);
        ib_near.setOnClickListener(listener);
        ib_comment.setOnClickListener(listener);

        ib_check_in.setOnClickListener(listener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 停止列表的计时器
        if (adapter.mTimer != null) {
            adapter.mTimer.cancel();
        }
    }

    /*-----点击 监听 内部类--------*/
    private class PgroupsListener implements View.OnClickListener {

        public void onClick(View v) {
            int vId = v.getId();

            switch (vId) {
                // 程序组 返回键
                case R.id.ib_pgroup_back:
                    // Cancels the adapter's timer before finishing, as `onStop` also does.
                    if (adapter.mTimer != null) {
                        adapter.mTimer.cancel();
                    }
                    ProGroupActivity.this.finish();
                    break;

                // 程序组 菜单键
                case R.id.ib_groups_menu:
                    // 判断当前可见性
                    if (ll_groups_menu.getVisibility() == View.VISIBLE) {
                        LogUtlis.i("可见", "设置不可见");
                        ll_groups_menu.setVisibility(View.INVISIBLE);
                    } else {
                        LogUtlis.i("不可见", "设置可见");
                        ll_groups_menu.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.ib_check_in:
                    if (UserinfoselfHandler.userInfoSelfBean != null) {
                        LogUtlis.i("游客bean",UserinfoselfHandler.userInfoSelfBean.toString()+"=-----"+UserinfoselfHandler.userInfoSelfBean.getError_text());
                    }
                    // Acts only when the static user info exists and its code is "2000"; otherwise
                    // the click does nothing.
                    if (UserinfoselfHandler.userInfoSelfBean != null
                            && "2000".equals(UserinfoselfHandler.userInfoSelfBean.getCode())) {
                        // Posts on its own thread because Android forbids network I/O on the main
                        // thread.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                HashMap<String, String> formMap = new HashMap<String, String>();
                                formMap.put("groupname", group_name);
                                InputStream is = HttpUtil.postRequest(Constant.GROUP_CHECK_IN, formMap);
                                LogUtlis.i("inputStream", "groupName------>" + group_name);
                                if (is != null) {
                                    ToYuyueHandler yyHandler = new ToYuyueHandler();
                                    // The parser fills the static `ToYuyueHandler.yyBean`, which
                                    // is then copied into `checkIn_Bean` for the main-thread
                                    // handler.
                                    MyParse.SigninBeanParse(is, yyHandler);
                                    checkIn_Bean = ToYuyueHandler.yyBean;
                                    Message mg = pgHandler.obtainMessage();

                                    int code = Integer.parseInt(checkIn_Bean.getCode());
                                    LogUtlis.i("签到  code", code);

                                    // A code of 2000 sends 17 and any other number sends 18.
                                    // `PGroupHandler` handles both.
                                    if (code == 2000) {
                                        mg.what = 17;
                                        pgHandler.sendMessage(mg);
                                    } else {
                                        mg.what = 18;
                                        pgHandler.sendMessage(mg);
                                    }

                                } else {
                                    // A null stream is only logged, so no message reaches the
                                    // handler.
                                    LogUtlis.e("签到 inputStream error", "获取数据失败");
                                }

                            }
                        }.start();
                    }
                    break;
                case R.id.ib_cut_picture:
                    if (UserinfoselfHandler.userInfoSelfBean != null
                            && "2000".equals(UserinfoselfHandler.userInfoSelfBean.getCode())) {

                            // Because the launching intent is reused, the picture screen also
                            // receives `programName` and any other original extras.
                            intent.setClass(ProGroupActivity.this, CutPictureActivity.class);
                            intent.putExtra("groupname", group_name);
                            intent.putExtra("channelname", channel_name);
                            ProGroupActivity.this.startActivity(intent);
                    }
                    break;

                case R.id.ib_comment:
                    if (UserinfoselfHandler.userInfoSelfBean != null
                            && "2000".equals(UserinfoselfHandler.userInfoSelfBean.getCode())) {

                        // This screen gets the group under the key "groupName", while the other
                        // screens use "groupname".
                        intent.putExtra("groupName",group_name);
                        intent.setClass(ProGroupActivity.this,CommentActivity.class);
                        ProGroupActivity.this.startActivity(intent);
                    }
                    break;

                case R.id.ib_near:
                    if (UserinfoselfHandler.userInfoSelfBean != null
                            && "2000".equals(UserinfoselfHandler.userInfoSelfBean.getCode())) {

                        intent.setClass(ProGroupActivity.this,NearFriendsActivity.class);
                        intent.putExtra("groupname",group_name);
                        LogUtlis.i("info","groupname==============>"+group_name);
                        ProGroupActivity.this.startActivity(intent);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /*------------------------**子线程 读取数据***---------------*/
    private class PgroupRunnable implements Runnable {

        @SuppressWarnings("deprecation")
        public void run() {
            try {
                LogUtlis.e("pgroup read run========>",httpUrl );
                InputStream is = HttpUtil.getRequest(httpUrl);

                if (is != null) {
                    GroupInfoHandler groupHandler = new GroupInfoHandler();
                    MyParse.SigninBeanParse(is, groupHandler);
                    pgBean = GroupInfoHandler.pgBean;
                    Message msg = pgHandler.obtainMessage();// 从消息队列中获取一个消息
                    if (pgBean != null) {
                        // A code of 2000 becomes message 49 (show data); any other number becomes
                        // 50 (log only).
                        int code = Integer.parseInt(pgBean.getCode());
                        LogUtlis.i("code", code);
                        if (code == 2000) {
                            msg.what = 49;
                        } else {
                            msg.what = 50;
                        }
                        // 发送解析结果到主线程
                        pgHandler.sendMessage(msg);
                    } else {
                        LogUtlis.i("节目组信息及帖子、评论读取  ",
                                "解析pgBean失败");
                    }
                } else {
                    LogUtlis.i("节目组信息及帖子、评论读取  ", "获取inputStream 为 null");
                }

            } catch (Exception e) {
                // Any exception, including a non-numeric code, is logged and sends no message.
                LogUtlis.i("节目读取error", e.getMessage());
            }
        }
    }

    /*-----------------------**消息处理**--------------------------*/
    public class PGroupHandler extends Handler {

        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // An error code only logs; the dialog and refresh indicator are left as they are.
                case 50:
                    LogUtlis.i("帖子解析 error code", "帖子解析 code 有误");
                    break;
                case 49:
                    // 结束进度对话框
                    if (progressDialog != null
                            && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    if (pgBean == null) {
                        // 解析异常
                        LogUtlis.e("网络加载问题--->",
                                "网络加载异常");
                        break;
                    } else {
                        // 结束读取线程
                        if(pgThread != null ){
                            pgThread.interrupt();
                            pgThread = null;
                        }
                        // 显示数据
                        LogUtlis.e("加载数据zz", "--------");

                        // On the first success, the page count comes from `num_pages` (it stays 1
                        // if absent) and the header shows the group title.
                        if (firstNumpager == true) {
                            firstNumpager = false;
                            if (GroupInfoHandler.pgBean.getNum_pages() != null) {
                                numpagers = Integer.parseInt(GroupInfoHandler.pgBean.getNum_pages());
                            }
                            tv_groups_name.setText(GroupInfoHandler.pgBean.getTitle());
                            LogUtlis.e("first numpagers",  GroupInfoHandler.pgBean.getTitle()+"--------"+ numpagers);
                        }

                        // Appends the page just parsed from the static `pBeanList`. For example,
                        // two loads of 10 posts each leave 20 in `dataList`.
                        dataList.addAll(GroupInfoHandler.pBeanList);

                         /*程序组帖子 信息*/
                        adapter.pgBean = pgBean;
                        adapter.pBeanList = dataList;
                        adapter.notifyDataSetChanged();
                        // Ends the pull-to-refresh indicator on both the refresh path and the
                        // load-more path.
                        pgList.onRefreshComplete();
                    }
                    break;

                // 预约
                case 35:
                    int questDone = Integer.parseInt(yyBean.getIs_quest_done());
                    if (questDone == 1) {
                        LogUtlis.i("quest key", "--->" + questDone);
                    }
                    break;
                // 取消预约 -- 失败
                case 36:
                    LogUtlis.i("取消预约  error code", "----取消 xml code有误");
                    break;
                // 预约成功
                case 51:
                    if (GroupPostsAdapter.yyBean != null) {
                        int adapterQuestDone = Integer.parseInt(GroupPostsAdapter.yyBean.getIs_quest_done());
                        if (adapterQuestDone == 1) {
                            LogUtlis.i("quest key", "--->" + adapterQuestDone);
                        }
                    }
                    break;
                // 预约失败
                case 52:
                    LogUtlis.i("预约  error code", "----预约 xml code 有误");
                    break;
                // 签到成功
                case 17:

                    // Check-in success: checks the static `ToYuyueHandler` result, but takes no
                    // further action.
                    if (checkIn_Bean != null) {
                        if (ToYuyueHandler.yyBean.getIs_quest_done().equals("1")) {
                        }
                    }
                    break;
                // 失败
                case 18:
                    // Check-in failure only logs.
                    LogUtlis.i("check in error code", "-----check in code 有误");

                    if (checkIn_Bean != null) {
                    }

                    break;

                default:
                    break;
            }
        }

    }
}
