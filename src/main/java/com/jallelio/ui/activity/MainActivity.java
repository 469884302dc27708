/*
 * Shows a home screen with a row of five judges, a list of this round's contestants and a
 * popularity ranking, all built from one SdHome result. The data arrives through MainHandler in
 * two ways: from an SdThread started in onCreate and given the handler, the parser and an
 * SdHomeHandler, and from a worker thread started by pull-to-refresh that posts what 17 with the
 * result or 21 with none. On a 17 message the handler saves the group names and the three lists
 * into fields, then inflates one row per entry. Click listeners read those fields and launch other
 * screens through a single shared Intent, so they depend on a 17 message having arrived first.
 */
package com.jallelio.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.entity.RowBean;
import com.jallelio.entity.SdHome;
import com.jallelio.entity.ToYuyueBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.SdHomeHandler;
import com.jallelio.parse.handler.ToYuyueHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.thread.SdThread;
import com.jallelio.ui.ProgrammeGroups.CpShareActivity;
import com.jallelio.ui.ProgrammeGroups.GroupActivity;
import com.jallelio.ui.member.MemberMainActivity;
import com.jallelio.ui.more.activity.BindTengxunActivity;
import com.jallelio.ui.view.BaseScrollView;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends RootActivity {
    private ImageView iv_jtfx, iv_big_avatar, iv_pw_1, iv_pw_2, iv_pw_3, iv_pw_4, iv_pw_5, iv_title;
    private TextView tv_bName, tv_bl_point, tv_ranks, tv_name, num_point, tv_bxs_bar;
    private LinearLayout ll_bxs, ll_renqi, ll_peiwei;
    /**
     * Current-round contestants from SdHome.getBxsList, replaced on every 17 message.
     */
    private ArrayList<RowBean> bxsList;
    /**
     * Popularity-ranked contestants from SdHome.getRxsList; their rows are rebuilt only when the
     * list is non-empty.
     */
    private ArrayList<RowBean> rxsList;
    /**
     * Judges from SdHome.getPwList; it stays null until the first 17 message, and MainListener
     * indexes it at positions 0 to 4.
     */
    private ArrayList<RowBean> pwList;
    private BaseScrollView sv_main;
    private View sv_child;
    /**
     * Holds the last avatar URL assigned in handleMessage; it is only logged.
     */
    private String mapUrl;
    private SdThread sdThread = null;
    private SdHomeHandler sdHandler = null;
    private MainHandler mainHandler = null;
    private SdHome sdInfo = null;
    private MyParse mParse;
    /**
     * Set to true by the refresh worker just before it posts a result; handleMessage clears it and
     * reattaches the title listener.
     */
    private boolean isRefresh = false;
    /**
     * One Intent reused by every startActivity(Class) call; extras are never cleared, so keys put
     * by an earlier click stay until the same key is written again.
     */
    private Intent intent;
    private Bundle bundle;
    /**
     * Static reference that keeps the first MainActivity created; later instances leave it
     * unchanged.
     */
    public static MainActivity historymActivity;
    private JalleLioApplication svApp;
    private ImageView iv_avatar, iv_rqcb;
    /**
     * Filled from ToYuyueHandler.yyBean after a successful add-point request.
     */
    private ToYuyueBean addBean;
    /**
     * channel_name, group_name and program_name stay null until a 17 message copies them from
     * sdInfo.getGroups(); they are passed as extras to GroupActivity and CpShareActivity.
     */
    private String channel_name = null;
    private String group_name = null;
    private String program_name = null;
    /**
     * Shared listener for the title and judge images; handleMessage removes it from the title when
     * a 17 message has no data and puts it back on success.
     */
    private MainListener ml;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(null==historymActivity){
            historymActivity = this;
        }
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        this.intent = new Intent();
        this.bundle = new Bundle();
        // Views and listeners are set up before the fetch thread starts, so handleMessage finds
        // every view it touches already looked up.
        init();
        sdHandler = new SdHomeHandler();
        mParse = new MyParse(MainActivity.this);
        mainHandler = new MainHandler();
        // The handler, parser and SdHomeHandler are shared with the refresh path, and both paths
        // report through the same mainHandler.
        sdThread = new SdThread(mainHandler, sdHandler, mParse);
        sdThread.start();
        /**
         * 下拉刷新事件监听
         */
        sv_main.setonRefreshListener(new BaseScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The fetch runs on a plain thread so the network call stays off the UI thread;
                // only the Message carries the result back.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The fetch result is kept in a local until posted. If process throws,
                            // the catch only prints the trace and nothing is posted to mainHandler.
                            SdHome result = mParse.process(Constant.SD_HOME_URL, sdHandler);
                            Message message = mainHandler.obtainMessage();
                            if (result != null) {
                                // isRefresh is written here on the worker thread before
                                // sendMessage, so handleMessage sees it as true for this result.
                                isRefresh = true;
                                message.what = 17;
                                message.obj = result;
                                mainHandler.sendMessage(message);
                            } else {
                                // A null result posts 21, which only ends the refresh animation.
                                message.what = 21;
                                mainHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                thread.start();
                
            }
        });
    }

    /**
     * A Java Thread can be started only once, so a new SdThread is built each time with the same
     * handler, SdHomeHandler and parser.
     */
    public void startThread() {
        this.sdThread = new SdThread(this.mainHandler, this.sdHandler, mParse);
        this.sdThread.start();
        LogUtlis.i("info", "重新调用sd——home接口++++++++++++>" + sdThread);
    }

    /**
     * The order matters: the child layout is added to the scroll view, initOther looks up the
     * views, and setMyListener then uses those views, so it must come last.
     */
    private void init() {
        sv_main = (BaseScrollView) findViewById(R.id.sv_main);
        sv_child = View.inflate(MainActivity.this, R.layout.scrollv_main, null);
        sv_main.addChild(sv_child);
        initOther();
        setMyListener();
    }

    /**
     * 设置监听
     */
    private void setMyListener() {
        // One listener instance handles the title and all five judge images and tells them apart
        // by view id.
        ml = new MainListener();
        iv_title.setOnClickListener(ml);
        iv_pw_1.setOnClickListener(ml);
        iv_pw_2.setOnClickListener(ml);
        iv_pw_3.setOnClickListener(ml);
        iv_pw_4.setOnClickListener(ml);
        iv_pw_5.setOnClickListener(ml);
    }

    private void initOther() {
        iv_title = (ImageView) findViewById(R.id.iv_title);
        ll_peiwei = (LinearLayout) findViewById(R.id.ll_pingwei);
        iv_pw_1 = (ImageView) findViewById(R.id.iv_pw_1);
        iv_pw_2 = (ImageView) findViewById(R.id.iv_pw_2);
        iv_pw_3 = (ImageView) findViewById(R.id.iv_pw_3);
        iv_pw_4 = (ImageView) findViewById(R.id.iv_pw_4);
        iv_pw_5 = (ImageView) findViewById(R.id.iv_pw_5);
        tv_bxs_bar = (TextView) findViewById(R.id.tv_bxs_bar);
        ll_bxs = (LinearLayout) findViewById(R.id.ll_bxs);
        ll_renqi = (LinearLayout) findViewById(R.id.ll_renqi);
    }

    /**
     * 本轮选手
     *
     * @param bxsList
     */
    private void setBenLun(final ArrayList<RowBean> bxsList) {
        LogUtlis.i("setBenlun====>", "---本轮选手加载---");
        for (int i = 0; i < bxsList.size(); i++) {
            final int tag = i;
            View item_benlun = LayoutInflater.from(MainActivity.this).inflate(R.layout.list_item_blxs, null);
            iv_jtfx = (ImageView) item_benlun.findViewById(R.id.iv_jtfx);
            tv_bName = (TextView) item_benlun.findViewById(R.id.tv_bl_name);
            tv_bl_point = (TextView) item_benlun.findViewById(R.id.tv_bl_point);
            iv_big_avatar = (ImageView) item_benlun.findViewById(R.id.big_avatar);
            iv_jtfx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the static SdHomeHandler.sdInfo. An is_bind of "0" opens
                    // CpShareActivity for this contestant's vip_id and channel; any other value
                    // shows the bind dialog.
                    if ("0".equals(SdHomeHandler.sdInfo.getIs_bind())) {
                        LogUtlis.e("绑定微博----->", "绑定微博");
                        Intent intent = new Intent(MainActivity.this, CpShareActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("vip_id", bxsList.get(tag).getVip_id());
                        intent.putExtra("channelname", channel_name);
                        MainActivity.this.startActivity(intent);
                    } else {
                        showDialog(MainActivity.this);
                    }
                }
            });
            tv_bName.setText(bxsList.get(i).getName());
            tv_bl_point.setText(bxsList.get(i).getPoint());
            // The avatar URL is only logged; iv_big_avatar receives no image here.
            String mapUrl = bxsList.get(i).getAvatar();
            LogUtlis.i("iv_big_avatar ---->mapUrl",mapUrl);
            ll_bxs.addView(item_benlun);
        }
    }

    /**
     * 设置人气
     *
     * @param list
     */
    private void setRenqi(final ArrayList<RowBean> list) {
        LogUtlis.i("setRenqi====>", "setRenqi");
        for (int i = 0; i < list.size(); i++) {
            final int tag = i;
            int pm = i + 1;
            final View item_renqi = LayoutInflater.from(MainActivity.this).inflate(R.layout.list_item_renqi, null);
            item_renqi.setTag(i);
            tv_ranks = (TextView) item_renqi.findViewById(R.id.tv_ranks);
            iv_avatar = (ImageView) item_renqi.findViewById(R.id.iv_avatar);
            tv_name = (TextView) item_renqi.findViewById(R.id.tv_xs_name);
            num_point = (TextView) item_renqi.findViewById(R.id.tv_num_point);
            iv_rqcb = (ImageView) item_renqi.findViewById(R.id.iv_rqcb);
            iv_rqcb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The same is_bind check as the contestant rows: "0" sends the add-point
                    // request, and any other value opens the bind dialog.
                    if ("0".equals(SdHomeHandler.sdInfo.getIs_bind())) {
                        LogUtlis.e("已绑定微博----->", "已绑定微博");
                        // The POST runs on a new thread because HttpUtil.postRequest does network
                        // I/O.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                HashMap<String, String> maps = new HashMap<String, String>();
                                String id = list.get(tag).getVip_id();
                                maps.put("vip_id", id);
                                // Both share flags are sent as the string "true" together with the
                                // contestant's vip_id.
                                maps.put("is_post_to_weibo", "true");
                                maps.put("is_post_to_qq", "true");
                                InputStream is = HttpUtil.postRequest(
                                        Constant.ADD_POINT, maps);
                                LogUtlis.i("inputStream", "vip_id------>" + id);
                                ToYuyueHandler yyHandler = new ToYuyueHandler();
                                Message mg = mainHandler.obtainMessage();
                                if (is != null) {
                                    // Parsing fills the static ToYuyueHandler.yyBean, which is
                                    // then copied into addBean.
                                    MyParse.SigninBeanParse(is, yyHandler);
                                    addBean = ToYuyueHandler.yyBean;
                                    // MainHandler has no case for 49, so this message falls
                                    // through to default and changes nothing on screen.
                                    mg.what = 49;
                                    mainHandler.sendMessage(mg);
                                } else {
                                    LogUtlis.i("人气传播 inputStream error", "获取数据失败");
                                    // A null stream posts 19, which only ends the refresh
                                    // animation.
                                    mg.what = 19;
                                    mainHandler.sendMessage(mg);
                                }
                            }
                        }.start();
                    } else {
                        showDialog(MainActivity.this);
                    }
                }
            });
            // Tapping the row itself, as opposed to its iv_rqcb button, opens the member page with
            // this entry's id, name and type.
            item_renqi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, MemberMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("id", list.get(tag).getVip_id());
                    intent.putExtra("name", list.get(tag).getName());
                    intent.putExtra("type", list.get(tag).getType());
                    MainActivity.this.startActivity(intent);
                }
            });
            if (i == 0) {
                tv_ranks.setBackgroundResource(R.drawable.n_1);
            } else if (i == 1) {
                tv_ranks.setBackgroundResource(R.drawable.n_2);
            } else if (i == 2) {
                tv_ranks.setBackgroundResource(R.drawable.n_3);
            } else {
                tv_ranks.setBackgroundResource(R.drawable.n_bdg);
                // pm is i + 1, so the text is the 1-based rank.
                tv_ranks.setText("" + pm);
            }
            tv_name.setText(list.get(i).getName());
            num_point.setText(list.get(i).getPoint());
            String mapUrl = list.get(i).getAvatar();
            LogUtlis.i("mapUrl", mapUrl);
            ll_renqi.addView(item_renqi);
        }
    }

    /**
     * 绑定新浪或qq微博
     */
    private void showDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.bind_weibo_dialog, null);
        ImageView iv_bind_sina = (ImageView) view.findViewById(R.id.iv_bind_sina);
        ImageView iv_bind_qq = (ImageView) view.findViewById(R.id.iv_bind_qq);
        final AlertDialog dialog = builder.create();
        iv_bind_sina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The helper's setFlags replaces this flag with REORDER_TO_FRONT and then adds
                // CLEAR_TOP, so only the "type" extra carries through from this handler.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type", "xinlang");
                startActivity(BindTengxunActivity.class);
            }
        });
        iv_bind_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type", "tengxun");
                startActivity(BindTengxunActivity.class);
            }
        });
        // The custom view is set with zero spacing on every side.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }

    /**
     * setFlags first drops any flags left from an earlier launch, then CLEAR_TOP is added; the
     * target class is swapped on the same shared Intent, and its extras stay.
     */
    protected void startActivity(Class<?> cls) {
        this.intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.intent.setClass(MainActivity.this, cls);
        MainActivity.this.startActivity(this.intent);
    }

    /**
     * This overload keeps whatever flags the shared intent already holds and merges the bundle's
     * extras into it.
     */
    protected void startActivity(Class<?> cls, Bundle bundle) {
        this.intent.setClass(MainActivity.this, cls);
        this.intent.putExtras(bundle);
        MainActivity.this.startActivity(this.intent);
    }

    /**
     * Judge images map to fixed positions: iv_pw_1 to index 0 through iv_pw_5 to index 4. Each
     * judge passes its id, name and type to MemberMainActivity.
     */
    private class  MainListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int key = v.getId();
            switch (key) {
                // The title sends the channel, group and program names saved by the last
                // successful 17 message.
                case R.id.iv_title:
                    intent.putExtra("channelname", channel_name);
                    intent.putExtra("groupname", group_name);
                    intent.putExtra("programName", program_name);
                    startActivity(GroupActivity.class);
                    break;
                case R.id.iv_pw_1:
                    intent.putExtra("id", pwList.get(0).getVip_id());
                    intent.putExtra("name", pwList.get(0).getName());
                    intent.putExtra("type", pwList.get(0).getType());
                    startActivity(MemberMainActivity.class);
                    break;
                case R.id.iv_pw_2:
                    intent.putExtra("id", pwList.get(1).getVip_id());
                    intent.putExtra("name", pwList.get(1).getName());
                    intent.putExtra("type", pwList.get(1).getType());
                    startActivity(MemberMainActivity.class);
                    break;
                case R.id.iv_pw_3:
                    intent.putExtra("id", pwList.get(2).getVip_id());
                    intent.putExtra("name", pwList.get(2).getName());
                    intent.putExtra("type", pwList.get(2).getType());
                    startActivity(MemberMainActivity.class);
                    break;
                case R.id.iv_pw_4:
                    intent.putExtra("id", pwList.get(3).getVip_id());
                    intent.putExtra("name", pwList.get(3).getName());
                    intent.putExtra("type", pwList.get(3).getType());
                    startActivity(MemberMainActivity.class);
                    break;
                case R.id.iv_pw_5:
                    intent.putExtra("id", pwList.get(4).getVip_id());
                    intent.putExtra("name", pwList.get(4).getName());
                    intent.putExtra("type", pwList.get(4).getType());
                    startActivity(MemberMainActivity.class);
                    break;
            }
        }
    }

    /**
     * Created in onCreate on the UI thread, so the no-argument Handler constructor ties it to the
     * main looper and handleMessage may touch views.
     */
    public class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    // With no data, the title stops responding to clicks until a later result
                    // arrives.
                    if (null == msg.obj) {
                        LogUtlis.i("网络加载问题--->", "网络加载异常");
                        iv_title.setOnClickListener(null);
                        sv_main.onRefreshComplete();
                    } else {
                        // Only a refresh result reaches this branch; it resets the flag so later
                        // results skip it.
                        if(isRefresh){
                            isRefresh=false;
                            iv_title.setOnClickListener(ml);
                            LogUtlis.i("remove--->", isRefresh);
                        }
                        // The user-info request is made when no bean exists yet or its code is not
                        // "2000". It runs on its own thread, and its parsed result is not posted
                        // back to this handler.
                        if(null== UserinfoselfHandler.userInfoSelfBean||(null!= UserinfoselfHandler.userInfoSelfBean&&!"2000".equals(UserinfoselfHandler.userInfoSelfBean.getCode()))){
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        InputStream inputStream = HttpUtil.getRequest(Constant.USER_INFO_SELF_URL);
                                        LogUtlis.i("inputStream======>", inputStream);
                                        if (null != inputStream) {
                                            UserinfoselfHandler userinfoselfHandler = new UserinfoselfHandler();
                                            MyParse.SigninBeanParse(inputStream, userinfoselfHandler);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                        LogUtlis.i("加载数据", "--------");
                        // obj is an SdHome here, whether it came from the refresh worker or from a
                        // sender using code 17.
                        sdInfo = (SdHome) msg.obj;
                        channel_name = sdInfo.getGroups().getChannel_name();
                        group_name = sdInfo.getGroups().getGroup_name();
                        program_name = sdInfo.getGroups().getTitle();
                        LogUtlis.i("channel & group & title _name", channel_name + "-----" + group_name + "----" + program_name);
                        mapUrl = sdInfo.getGroups().getHome_avatar();
                        LogUtlis.e("bMap_URl", mapUrl);
                        iv_title.setOnClickListener(ml);
                        pwList = sdInfo.getPwList();
                        LogUtlis.i("评委人数---->", pwList.size());
                        // The second test adds nothing, so the panel is shown only when the list
                        // has exactly five judges. mapUrl is overwritten five times and ends as
                        // the fifth judge's avatar.
                        if (5 == pwList.size() && 0 != pwList.size()) {
                            ll_peiwei.setVisibility(View.VISIBLE);
                            mapUrl = pwList.get(0).getH_avatar();
                            mapUrl = pwList.get(1).getH_avatar();
                            mapUrl = pwList.get(2).getH_avatar();
                            mapUrl = pwList.get(3).getH_avatar();
                            mapUrl = pwList.get(4).getH_avatar();
                        } else {
                            LogUtlis.i("评委人数","评委数据加载失败");
                        }

                        bxsList = sdInfo.getBxsList();
                        LogUtlis.i("本轮选手人数---->", bxsList.size());
                        // An empty list hides both the bar and the container. Otherwise both are
                        // shown, and old rows are removed before rebuilding so a refresh does not
                        // stack duplicates.
                        if (bxsList.size() == 0) {
                            tv_bxs_bar.setVisibility(View.GONE);
                            ll_bxs.setVisibility(View.GONE);
                        } else {
                            tv_bxs_bar.setVisibility(View.VISIBLE);
                            ll_bxs.setVisibility(View.VISIBLE);
                            ll_bxs.removeAllViews();
                            setBenLun(bxsList);
                        }
                        rxsList = sdInfo.getRxsList();
                        LogUtlis.i("人气选手人数---->", rxsList.size());
                        // An empty ranking only logs; rows from an earlier result stay on screen.
                        if (0 == rxsList.size() ) {
                           LogUtlis.i("人气选手", "人气选手数据加载失败");
                        } else {
                            ll_renqi.removeAllViews();
                            setRenqi(rxsList);
                        }
                        // Every 17 path ends the pull-to-refresh animation, both with and without
                        // data.
                        sv_main.onRefreshComplete();
                    }
                    break;
                // Code 19 comes from a failed add-point request and only stops the refresh
                // indicator.
                case 19:
                    sv_main.onRefreshComplete();
                    break;
                // Code 21 comes from a refresh that returned null and only stops the refresh
                // indicator.
                case 21:
                    sv_main.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }

    }
}
