/*
 * Lists the tasks of one programme group in a pull-to-refresh list. On create and on each pull, a
 * worker requests the tasks for the intent's "groupName" extra, parses them with
 * `GroupTasksHandler`, and posts a code to `GetTasksHandler` on the main thread. On success, the
 * handler stores the items in the static `GroupTaskAdapter.list` and refreshes the list. If
 * `QuestListallAdapter.list` is still null, it also starts a second worker that loads the full
 * quest list into that static field. Codes 97/98/99 belong to the group request, and -1/1/2 to the
 * full-list request.
 */
package com.jallelio.ui.ProgrammeGroups;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.jallelio.R;
import com.jallelio.constant.Constant;
import com.jallelio.entity.MyQuestBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.GroupTasksHandler;
import com.jallelio.parse.handler.QuestListAllHandler;
import com.jallelio.ui.ProgrammeGroups.adapter.GroupTaskAdapter;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.task.adapter.QuestListallAdapter;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;

/**
 * 节目组任务列表
 */
public class ProgramGroupTaskActivity extends RootActivity {

    private ImageButton ib_back;
    private PullToRefreshListView lv_tasks;
    /**
     * Group-task loader, built by `initThread`. It must exist before `thread` is started, or the
     * thread would run nothing.
     */
    private Runnable runnable;
    /**
     * Worker for the group-task load. The refresh listener checks it so that only one load runs at
     * a time.
     */
    private Thread thread;

    private Handler handler;
    private GroupTaskAdapter adapter;
    private Intent intent;
    private DialogUtils dialogUtils;
    /**
     * Worker for the full quest-list load, started from the handler after a group-task success.
     */
    private Thread getTaskThread;
    private Runnable runnableGetTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pgroup_task);
        dialogUtils = new DialogUtils();
        ib_back = (ImageButton) findViewById(R.id.ib_pgtask_back);
        lv_tasks = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        handler = new GetTasksHandler();
        intent = getIntent();

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ProgramGroupTaskActivity.this.finish();
            }
        });

        adapter = new GroupTaskAdapter(this);

        ListView actualListView = lv_tasks.getRefreshableView();
        actualListView.setAdapter(adapter);

        lv_tasks.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Starts a new load only when none is running, so repeated pulls do not overlap.
                if(thread==null || !thread.isAlive()){
                    thread = new Thread(runnable);
                    thread.start();
                }
            }
        });

        // Builds both runnables before the first load starts below.
        initThread();
        if(thread==null){
            thread = new Thread(runnable);
            thread.start();
        }
    }

    public void initThread(){
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtlis.i("加载数据","=====线程执行=================");

                    String groupName = intent.getStringExtra("groupName");
                    // If a stream arrives but parsing yields no bean, what stays 98, so the
                    // handler treats it like an error code and ends the refresh indicator.
                    Message message = handler.obtainMessage();
                    message.what = 98;

                    // The group name is appended to `GET_GROUP_TASKS` as it is.
                    String httpUrl = Constant.GET_GROUP_TASKS + groupName;
                    LogUtlis.i("获取数据url", "-----"+httpUrl);

                    InputStream inputStream = HttpUtil.getRequest(httpUrl);
                    if (inputStream!=null){
                        GroupTasksHandler groupTasksHandler = new GroupTasksHandler();
                        MyParse.SigninBeanParse(inputStream, groupTasksHandler);
                        MyQuestBean questBean = GroupTasksHandler.myQuestBean;
                        if (questBean!=null){
                            // A code of 2000 sends 97; any other number sends 98.
                            int code = Integer.parseInt(questBean.getCode());
                            LogUtlis.i("group tasks", "code======================>" + code);
                            if (code==2000){
                                message.what =97;
                            }else {
                                message.what = 98;
                            }
                        }
                    }else {
                        // No stream sends 99, which also shows the network-error dialog.
                        message.what = 99;
                    }
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Any exception, such as a non-numeric code, is reported as 98 so the refresh
                    // indicator still stops.
                    e.printStackTrace();
                    handler.sendEmptyMessage(98);
                }
            }
        };

        // Loads every quest into `QuestListAllHandler`'s static bean. It reports -1 on success, 2
        // on an error code and 1 when no stream arrives.
        runnableGetTask = new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtlis.e("task thread","=====线程执行=================");
                    Message message = handler.obtainMessage();

                    InputStream inputStream = HttpUtil
                            .getRequest(Constant.QUEST_LISTALL);
                    if (inputStream != null) {
                        QuestListAllHandler listallHandler = new QuestListAllHandler();

                        MyParse.SigninBeanParse(inputStream, listallHandler);
                        MyQuestBean questBean =
                                QuestListAllHandler.myQuestBean;
                        // If parsing gives no bean, `what` stays at 0 from `obtainMessage`, which
                        // the handler's default branch ignores.
                        if (questBean != null) {
                            int codeInt = Integer.parseInt(questBean
                                    .getCode());
                            if (codeInt == 2000) { // 加载成功
                                message.what = -1;
                            } else {
                                message.what = 2; // code 错误
                            }
                        }
                    } else {
                        message.what = 1;
                    }
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Exceptions here are only printed; no message is sent.
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Starts the full-list load only if `initThread` has built its runnable.
     */
    public void startThread(){
        Log.e("new task activity -->","++++++");
        if (runnableGetTask!=null){
            getTaskThread = new Thread(runnableGetTask);
            getTaskThread.start();
        }
    }

    private class GetTasksHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           // Every message interrupts a group-task worker that is still alive, whichever request
           // sent it.
           if (thread!=null && thread.isAlive()){
               thread.interrupt();
            }
            switch (msg.what){
                case 97: //group tasks加载成功
                    if (GroupTasksHandler.myQuestBean != null){
                        // Writes the tasks into the adapter's static list, then redraws and ends
                        // the refresh indicator.
                        GroupTaskAdapter.list = GroupTasksHandler.myQuestBean.getQuestitems();
                        adapter.notifyDataSetChanged();
                        lv_tasks.onRefreshComplete();
                        // Loads the full quest list only while the shared static list is still
                        // unset, so it is fetched at most once while that field stays filled.
                        if (QuestListallAdapter.list == null){
                            startThread(); // 加载所有的tasks
                        }

                    }
                    break;
                case 98:
                    LogUtlis.i("group tasks--- erro code","code码不是2000");
                    lv_tasks.onRefreshComplete();
                    break;
                case 99:
                    LogUtlis.i("group tasks-- 获取失败","为获得xml inputStream");
                    lv_tasks.onRefreshComplete();
                    // The dialog is skipped when the activity is finishing, since it could not be
                    // shown then.
                    if (!isFinishing()) {
                        dialogUtils.dialog(ProgramGroupTaskActivity.this,getString(R.string.neterror));
                    }
                    break;

                case 1: // 联网失败
                    if (!isFinishing()) {
                        dialogUtils.dialog(ProgramGroupTaskActivity.this,getString(R.string.neterror));
                    }
                    break;
                case -1: // 加载成功
                    if (QuestListAllHandler.myQuestBean != null) {
                        QuestListallAdapter.list = QuestListAllHandler.myQuestBean
                                .getQuestitems();
                    }
                    break;
                case 2:
                    if (!isFinishing()) {
                        // Shows the server's error text from the static full-list bean.
                        dialogUtils
                                .dialog(ProgramGroupTaskActivity.this,QuestListAllHandler.myQuestBean.getError_text());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
