/*
 * Shows one programme group: a pull-to-refresh scroll view filled from a group-info request, a
 * timer that polls a message-check endpoint every 30 seconds, and buttons that open other screens
 * or send check-in and appointment requests. Work runs on background threads: PgroupRunnable, the
 * timer task, and the check-in and appointment threads. Each parses its response through MyParse
 * into a static field of a parse handler, copies that into a field here, and posts a code to
 * PGroupHandler or timeHandler. Those handlers were created on the main thread and update the
 * views there. Fields such as pgBean, yyBean, checkIn_Bean and msgCheckBean are therefore written
 * on worker threads and read on the main thread.
 */
package com.jallelio.ui.ProgrammeGroups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.entity.CommentBean;
import com.jallelio.entity.PostBean;
import com.jallelio.entity.ProgramGroupBean;
import com.jallelio.entity.ToYuyueBean;
import com.jallelio.entity.UserMsgCheckBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.GroupInfoHandler;
import com.jallelio.parse.handler.ToYuyueHandler;
import com.jallelio.parse.handler.UserMsgCheckHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.more.activity.LoginActivity;
import com.jallelio.ui.personnal.activity.FansInfoActivity;
import com.jallelio.ui.personnal.activity.MyMessageActivity;
import com.jallelio.ui.view.BaseScrollView;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 节目详细界面
 * 
 */
public class ProgrammeGroupsActivity extends RootActivity {
	private BaseScrollView group_SV;// 最外层的 ScrollView
	private ImageButton ib_pgroup_back;// 返回按钮
	private TextView tv_groups_name;
	private ImageButton ib_Menu;// 右上角菜单
	private LinearLayout ll_groups_menu;// 菜单列表

	/**
	 * Holds the launching intent, and every navigation in this screen reuses this same object.
	 * Extras added by earlier clicks (position, user_id, groupname, intro and others) stay in it
	 * for later launches.
	 */
	private Intent intent = null;
	private PgroupsListener listener;
	private PGroupHandler pgHandler;
	private ImageView iv_pg_avatar;// 节目分组头像
	private LinearLayout ll_pg_posts;// 贴子
	private LinearLayout ll_pg_message;// 最新消息
	private LinearLayout ll_pg_task;// 任务方法
	private LinearLayout ll_pg_appointment;// 预约
	private ImageButton ib_cut_picture;// 截图
	private ImageButton ib_near;// 附近
	private ImageButton ib_comment;// 评论
	private ImageButton ib_check_in;// 打卡

	private TextView tv_paly_time;// 节目播放时间
	private TextView tv_num_task;// 任务
	private ImageView iv_task_star;// 任务是否完成
	private ImageView iv_appointment_bell;// 是否已预约
	private TextView tv_appointment;
	private TextView tv_num_message;

	private ImageView iv_icon_email;

	private ImageView iv_pg_post_avatar;// Post 用户头像
	private TextView tv_pg_post_name;// posts用户名
	private TextView tv_pg_post_text;// 发表的内容
	private ImageView iv_pg_post_picture;// 发表的图片
	private TextView tv_pg_post_date;// 发表的时间

	private LinearLayout ll_pg_post_comments;// 评论
	private ImageView iv_pg_post_comment_avatar;// 评论的用户的头像
	private TextView tv_pg_post_comment_name;// 评论的用户名
	private TextView tv_pg_post_comment_text;// 评论的内容
	private TextView tv_pg_post_comment_date;// 评论的时间

	private String httpUrl;
	/**
	 * Copied from GroupInfoHandler.pgBean by PgroupRunnable and null until a load parses. The
	 * avatar click and the appointment request read it.
	 */
	private ProgramGroupBean pgBean;
	/**
	 * Set by the check-in thread; PGroupHandler cases 17 and 18 read it.
	 */
	private ToYuyueBean checkIn_Bean;
	/**
	 * Set by the appointment thread from ToYuyueHandler.yyBean; cases 35 and 51 read its quest
	 * flag.
	 */
	private ToYuyueBean yyBean;
	private String channel_name = null;// 频道名
	private String group_name = null;// 分组名
	private String program_name=null;//节目名称
	private Timer mTimer;// 开启定时刷新
	private TimerTask mTimerTask;
	private SyncNowReceiver receiver;// 消息通信
	private Handler timeHandler;
	/**
	 * Becomes true only when a pull refresh starts after data has already loaded; case 49 clears
	 * it again.
	 */
	private boolean isRefresh = false;// 是否刷新
	/**
	 * Toggled locally by the appointment row. Only the false-to-true change sends a request;
	 * switching back just restores the bell and label.
	 */
	private Boolean isYuyue = false;// 预约，默认为false
	/**
	 * Set once in onCreate from the signed-in user. While null, avatar clicks open LoginActivity
	 * instead of a profile.
	 */
	private String myId = null;
	private Thread thread;// 开启一个线程
	private boolean isRunning = true;

	private UserMsgCheckBean msgCheckBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_program_groups);

		intent = getIntent();

		// Read once at creation, so myId reflects whoever was signed in when this screen opened.
		if (UserinfoselfHandler.userInfoSelfBean != null) {
			myId = String.valueOf(UserinfoselfHandler.userInfoSelfBean
					.getUser_id());
		}
		channel_name = intent.getStringExtra("channelname");
		group_name = intent.getStringExtra("groupname");
		program_name=intent.getStringExtra("programName");
		

		// The group name is appended directly after Constant.PROGRAM_GROUP, with the channel name
		// as a second parameter. The same URL serves the first load, onStart reloads and every
		// pull refresh.
		httpUrl = Constant.PROGRAM_GROUP + group_name + "&channelname="
				+ channel_name;
		initWidget();
		setListener();
		tv_groups_name.setText(program_name);

		pgHandler = new PGroupHandler();
		// Built on the main thread, so handleMessage runs there. Only what == -1 (code 2000)
		// changes views. A message left at its default 0 (stream or bean null) or set to 2 is
		// ignored.
		timeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:// 接口无错误
					if (msgCheckBean != null) {
						// Zero new replies shows the task count and the plain message icon.
						// Otherwise the task count is hidden and, for example, 3 replies gives
						// "有3条新消息" with the lit email icon.
						if (msgCheckBean.getNum_newreply() == 0) {
							tv_num_message.setVisibility(View.GONE);
							tv_num_task.setVisibility(View.VISIBLE);
							iv_icon_email.setImageResource(R.drawable.message);
						} else {
							tv_num_task.setVisibility(View.GONE);
							tv_num_message.setVisibility(View.VISIBLE);
							iv_icon_email
									.setImageResource(R.drawable.email_light);
							tv_num_message.setText("有"
									+ msgCheckBean.getNum_newreply() + "条新消息");
						}
					}
					break;
				default:
					break;
				}
			}
		};
		// 启动定时器
		StartTimer();

		// 注册通讯
		Handler syncNowHandler = new SyncNowHandler(this, ib_near);
		// The receiver listens for "com.jalvaro.receiver.syncnow" and hands its work to a handler
		// bound to the nearby button.
		receiver = new SyncNowReceiver(syncNowHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers on each return to the foreground, since onPause unregisters it.
		registerReceiver(receiver, new IntentFilter(
				"com.jalvaro.receiver.syncnow"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the receiver is only registered while the
		// screen is in the foreground.
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 重新启动一个线程
		thread = new Thread(new PgroupRunnable());
		// A new loader thread starts on each start, including returns from the screens opened
		// here, so group data reloads every time and case 49 rebuilds the post list.
		thread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// However the screen closes, its polling timer ends with it.
		mTimer.cancel();
	}

	/**
	 * 初始化控件
	 */

	private void initWidget() {
		// Must run before setListener, which attaches click listeners to the views found here and
		// in initChild.
		ib_pgroup_back = (ImageButton) findViewById(R.id.ib_pgroup_back);
		tv_groups_name = (TextView) findViewById(R.id.tv_pgroup_name);// 分组名称
		ib_Menu = (ImageButton) findViewById(R.id.ib_groups_menu);// 菜单
		ll_groups_menu = (LinearLayout) findViewById(R.id.ll_groups_menu);
		ib_cut_picture = (ImageButton) findViewById(R.id.ib_cut_picture);// 截图
		ib_near = (ImageButton) findViewById(R.id.ib_near);// 附近的人
		ib_comment = (ImageButton) findViewById(R.id.ib_comment);// 评论
		ib_check_in = (ImageButton) findViewById(R.id.ib_check_in);// 打卡

		initChild();
	}

	/**
	 * 初始化子布局
	 */
	private void initChild() {
		group_SV = (BaseScrollView) findViewById(R.id.sv_pgroup);

		// The scroll content is a separate layout inflated without a parent and handed to
		// BaseScrollView.addChild. Its views must therefore be looked up through svChild, not the
		// activity.
		View svChild = LayoutInflater.from(this).inflate(
				R.layout.sview_pgroups, null);

		iv_pg_avatar = (ImageView) svChild.findViewById(R.id.iv_pg_avatar);// 节目分组头像
		ll_pg_posts = (LinearLayout) svChild.findViewById(R.id.ll_comments);// 节目分组成员评论
		tv_paly_time = (TextView) svChild.findViewById(R.id.tv_play_time);
		ll_pg_task = (LinearLayout) svChild.findViewById(R.id.ll_pg_task);// 任务

		ll_pg_appointment = (LinearLayout) svChild
				.findViewById(R.id.ll_pg_appointment);// 预约

		ll_pg_message = (LinearLayout) svChild.findViewById(R.id.ll_pg_message);
		iv_task_star = (ImageView) svChild.findViewById(R.id.iv_task_star);
		tv_num_task = (TextView) svChild.findViewById(R.id.tv_num_task);
		iv_appointment_bell = (ImageView) svChild
				.findViewById(R.id.iv_appointment_bell);
		tv_appointment = (TextView) svChild.findViewById(R.id.tv_appointment);
		tv_num_message = (TextView) svChild.findViewById(R.id.tv_num_message);
		iv_icon_email = (ImageView) svChild.findViewById(R.id.iv_icon_email);

		group_SV.addChild(svChild);
	}

	private void setListener() {
		listener = new PgroupsListener();

		ib_pgroup_back.setOnClickListener(listener);// 退出
		ib_Menu.setOnClickListener(listener);// 菜单
		ib_cut_picture.setOnClickListener(listener);
		ib_near.setOnClickListener(listener);
		ib_comment.setOnClickListener(listener);
		ib_check_in.setOnClickListener(listener);

		// Each pull starts a fresh PgroupRunnable. Its result arrives as case 49 or 50, and both
		// call onRefreshComplete to end the pull.
		group_SV.setonRefreshListener(new BaseScrollView.OnRefreshListener() {// 下拉刷新

					@Override
					public void onRefresh() {
						Thread thread = new Thread(new PgroupRunnable());
						thread.start();
						if (pgBean != null) {
							isRefresh = true;
						}

					}
				});

	}

	/**
	 * 贴子设置
	 * 
	 * @param pBeanList
	 */
	private void setPosts(ArrayList<PostBean> pBeanList) {
		// Builds one row per post with its comments beneath it and appends the row to ll_pg_posts;
		// the caller clears the list first. The row-level fields are overwritten on each pass and
		// end up pointing at the last row. The click listeners rely on the final locals tag,
		// userId and commentId instead.
		for (int i = 0; i < pBeanList.size(); i++) {
			final int tag = i;
			View item_pg_post = LayoutInflater.from(this).inflate(
					R.layout.pgroups_posts, null);
			item_pg_post.setTag(i);
			iv_pg_post_avatar = (ImageView) item_pg_post
					.findViewById(R.id.iv_pg_post_avatar);
			tv_pg_post_text = (TextView) item_pg_post
					.findViewById(R.id.tv_pg_post_text);
			iv_pg_post_picture = (ImageView) item_pg_post
					.findViewById(R.id.iv_pg_post_picture);
			tv_pg_post_date = (TextView) item_pg_post
					.findViewById(R.id.tv_pg_post_date);

			ll_pg_post_comments = (LinearLayout) item_pg_post
					.findViewById(R.id.ll_pg_post_comments);

			final String userId = pBeanList.get(i).getUser_id();
			// 每个贴子 点击进入
			item_pg_post.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the post's list index as a string, for example "2" for the third
					// post.
					intent.putExtra("position", String.valueOf(tag));
					intent.setClass(ProgrammeGroupsActivity.this,
							CommentPostActivity.class);
					startActivity(intent);
				}
			});

			iv_pg_post_avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// No signed-in user opens LoginActivity. The user's own avatar does nothing,
					// and any other avatar opens FansInfoActivity with that user's id.
					if (myId != null) {
						if (!myId.equals(userId)) {
							intent.putExtra("user_id", userId);
							intent.setClass(ProgrammeGroupsActivity.this,
									FansInfoActivity.class);
							startActivity(intent);
						}
					} else {

						intent.setClass(ProgrammeGroupsActivity.this,
								LoginActivity.class);
						startActivity(intent);

					}

				}
			});

			String post_date = pBeanList.get(i).getPost_date();
			// The server date text carries "&nbsp;" entities, which are removed for display.
			tv_pg_post_date.setText(post_date.replace("&nbsp;", ""));// 发表的时间

			// Despite its name, post_text holds the author's full name; the line shows "name:
			// text", e.g. "Ann: hello".
			String post_text = pBeanList.get(i).getUser_fullname();
			tv_pg_post_text.setText(post_text + ": "
					+ pBeanList.get(i).getPost_text());// 发表的内容

			pBeanList.get(i).getUser_avatar();// 头像

			String wala_type = pBeanList.get(i).getPost_wala_type();
			// wala_type must be non-null here. A value of "1" hides the picture view, and any
			// other value shows it.
			if (wala_type.equals("1")) {// 表示没有图片
				iv_pg_post_picture.setVisibility(View.GONE);
			} else {
				LogUtlis.i("wala_type---", wala_type);
				iv_pg_post_picture.setVisibility(View.VISIBLE);
				pBeanList.get(i).getPost_attimg_url_large();
			}

			// 评论列表
			ArrayList<CommentBean> cBeanList = pBeanList.get(i).getComments();
			// With no comments the container is hidden. Otherwise each comment is inflated and
			// added to this post's own container.
			int comment_num = cBeanList.size();// 评论数目
			if (comment_num == 0) {
				ll_pg_post_comments.setVisibility(View.GONE);
			} else {
				for (int j = 0; j < comment_num; j++) {
					View pg_post_comment = LayoutInflater.from(this).inflate(
							R.layout.pg_post_comment, null);
					iv_pg_post_comment_avatar = (ImageView) pg_post_comment
							.findViewById(R.id.iv_pgpost_comment_avatar);
					tv_pg_post_comment_text = (TextView) pg_post_comment
							.findViewById(R.id.tv_pgpost_comment_text);
					tv_pg_post_comment_date = (TextView) pg_post_comment
							.findViewById(R.id.tv_pgpost_comment_date);

					final String commentId = cBeanList.get(j)
							.getComment_user_id();
					iv_pg_post_comment_avatar
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									LogUtlis.i("commentId====>", commentId);
									// Same rule as the post avatar: login screen when signed out,
									// nothing for one's own avatar, FansInfoActivity for anyone
									// else.
									if (myId != null) {
										if (!myId.equals(commentId)) {
											intent.putExtra("user_id",
													commentId);
											intent.setClass(
													ProgrammeGroupsActivity.this,
													FansInfoActivity.class);
											startActivity(intent);
										}
									} else {
										intent.setClass(
												ProgrammeGroupsActivity.this,
												LoginActivity.class);
										startActivity(intent);
									}
								}
							});

					cBeanList.get(j).getComment_user_avatar();
					String comment_text = cBeanList.get(j)
							.getComment_user_fullname();
					tv_pg_post_comment_text.setText(comment_text + ": "
							+ cBeanList.get(j).getComment_text());
					// Comment dates get the same "&nbsp;" stripping as post dates.
					tv_pg_post_comment_date.setText(cBeanList.get(j)
							.getComment_date().replace("&nbsp;", ""));

					ll_pg_post_comments.addView(pg_post_comment);
				}
			}

			ll_pg_posts.addView(item_pg_post);

		}
	}

	/**
	 * 开启定时器，不停的去访问接口,获取所有数据然后给定义控件赋值
	 */

	public void StartTimer() {

		// The null check means only the first call creates a timer; later calls do nothing. The
		// task first runs at once, then every 30 000 ms on the Timer's own background thread.
		if (mTimer == null) {
			mTimerTask = new TimerTask() {

				@Override
				public void run() {
					try {

						// The message is obtained first, so one is sent on every pass that does
						// not throw, even when nothing was parsed.
						Message message = timeHandler.obtainMessage();
						InputStream inputStream = HttpUtil
								.getRequest(Constant.USER_MSGCHECK);

						if (inputStream != null) {
							UserMsgCheckHandler baseHandler = new UserMsgCheckHandler();
							MyParse.SigninBeanParse(inputStream, baseHandler);
							msgCheckBean = UserMsgCheckHandler.userMsgCheckBean;
							if (msgCheckBean != null) {
								// A code of 2000 maps to -1 and any other number to 2. A
								// non-numeric code throws into the empty catch.
								int code = Integer.parseInt(msgCheckBean.getCode());
								if (code == 2000) {// 表示接口没有错误
									message.what = -1;
								} else {
									message.what = 2;
								}
							}

						}
						timeHandler.sendMessage(message);
					} catch (Exception e) {

					}
				}
			};

			mTimer = new Timer();
			mTimer.schedule(mTimerTask, 0, 30 * 1000);
		}
	}

	/**
	 * 成功提示信息
	 * 
	 * @param context
	 *            环境
	 * @param content
	 *            提示信息
	 */
	public void dialog(Context context, String content) {
		// Shows the custom dialog layout with the given text inside an AlertDialog with zero
		// padding. Its button dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog, null);
		TextView contentTv = (TextView) view.findViewById(R.id.content_text);
		contentTv.setText(content);
		Button queryBtn = (Button) view.findViewById(R.id.query_button);

		// 创建Dialog
		final AlertDialog dialog = builder.create();
		queryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消显示对话框
				dialog.dismiss();
			}
		});
		// 显示我们自定义样式的对话框
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	/**
	 * 
	 * 线程，从网络获取数据
	 * 
	 */
	private class PgroupRunnable implements Runnable {

		/**
		 * Sends exactly one message on each path: code 2000 gives 49, a null stream or another
		 * code gives 50, and an exception (including a non-numeric code) also gives 50. This
		 * guarantees the pull-to-refresh indicator is finished.
		 */
		@Override
		public void run() {
			try {
				
				InputStream is = HttpUtil.getRequest(httpUrl);
				if(is!=null){
					GroupInfoHandler groupHandler = new GroupInfoHandler();
					MyParse.SigninBeanParse(is, groupHandler);
					// pgBean is assigned before the message is sent, so the handler reads the
					// newly parsed bean.
					pgBean = GroupInfoHandler.pgBean;
					Message msg = pgHandler.obtainMessage();
					if (pgBean != null) {
						int code = Integer.parseInt(pgBean.getCode());
						LogUtlis.i("code", code);
						if (code == 2000) {
							msg.what = 49;
						} else {
							msg.what = 50;
	
						}
						pgHandler.sendMessage(msg);
					} else {
						// Case 49 ends the pull on a reply that parsed to nothing.
						pgHandler.sendEmptyMessage(49);
					}
					
				} else {
					pgHandler.sendEmptyMessage(50);
				}
				
				

			} catch (Exception e) {
				e.printStackTrace();
				pgHandler.sendEmptyMessage(50);
			}
		}
	}

	/**
	 * 
	 * 更新节目分组信息
	 * 
	 */
	private class PGroupHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Codes 17 and 18 come from check-in, 49 and 50 from group loading, and 51 and 52 from
			// the appointment request.
			super.handleMessage(msg);

			switch (msg.what) {
			case 17:// 打卡成功
				// ToYuyueHandler.yyBean is read directly here and is the same static object the
				// check-in thread copied into checkIn_Bean.
				if (checkIn_Bean != null && ToYuyueHandler.yyBean.getIs_quest_done().equals("1")) {
				}
				break;

			case 18:// 打卡失败
				LogUtlis.i("check in error code", "-----check in code 有误");
				if (checkIn_Bean != null) {
				}

				break;

			case 35:// 获取任务
				if (yyBean != null) {
					int questDone = Integer.parseInt(yyBean.getIs_quest_done());
					if (questDone == 1) {
						LogUtlis.i("quest key", "--->" + questDone);
					}
				}

				break;

			case 49:// 获取节目组信息

				// A reply that parsed to nothing also detaches the avatar click, so the detail
				// screen cannot open without data.
				if (pgBean == null) {
					LogUtlis.i("网络加载问题--->", "网络加载异常");
					iv_pg_avatar.setOnClickListener(null);
					group_SV.onRefreshComplete();
					break;
				}
				if (isRefresh) {
					isRefresh = false;
					iv_pg_avatar.setOnClickListener(listener);
				}

				pgBean.getAvatar();// 头像

				// These four listeners are attached only here, after a successful load. Until
				// then, the avatar, message, task and appointment rows ignore taps.
				iv_pg_avatar.setOnClickListener(listener);
				ll_pg_message.setOnClickListener(listener);
				ll_pg_task.setOnClickListener(listener);
				ll_pg_appointment.setOnClickListener(listener);

				tv_paly_time.setText(pgBean.getPlaytime_label());

				// "0" shows "暂无任务"; any other count, e.g. "3", shows "有3个任务".
				if ("0".equals(pgBean.getNum_quests())) {
					tv_num_task.setText("暂无任务");
				} else {
					tv_num_task.setText("有" + pgBean.getNum_quests() + "个任务");
				}

				// Posts come from a static list on GroupInfoHandler. An empty list leaves the
				// previous rows in place, while a non-empty one clears them before rebuilding, so
				// refreshes do not duplicate rows.
				ArrayList<PostBean> pBeanList = GroupInfoHandler.pBeanList;// 获取贴子信息
				LogUtlis.i("帖子数目---->", pBeanList.size());
				if (pBeanList.size() == 0) {
					LogUtlis.i("帖子信息解析数据失败----", "帖子数据解析失败" + pBeanList.size());
				} else {
					ll_pg_posts.removeAllViews();
					setPosts(pBeanList);
				}
				// Every path through cases 49 and 50 ends the refresh indicator.
				group_SV.onRefreshComplete();
				break;
			case 50:// 帖子信息
				LogUtlis.i("帖子解析 error code", "帖子解析 code 有误");
				group_SV.onRefreshComplete();
				break;
			case 51:// 预约 xml

				if (yyBean != null) {
					int questDone = Integer.parseInt(yyBean.getIs_quest_done());
					if (questDone == 1) {
						LogUtlis.i("quest key", "--->" + questDone);
					}
				}
				break;
			case 52:// 预约 xml
				LogUtlis.i("预约  error code", "----预约 xml code 有误");
				break;
			}

		}
	};

	private class PgroupsListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener serves every clickable view, and it dispatches on the view id.
			int key = v.getId();
			switch (key) {
			case R.id.ib_pgroup_back:
				// Back stops the polling timer before finishing.
				mTimer.cancel();
				finish();
				break;
			case R.id.iv_pg_avatar:// 点击头像，进入详情

				// This listener is attached to the avatar only once case 49 has a non-null pgBean.
				intent.putExtra("intro", pgBean.getAbout_me());
				intent.putExtra("avatarUrl", pgBean.getAvatar());
				intent.setClass(ProgrammeGroupsActivity.this,
						GroupDetailActivity.class);
				startActivity(intent);

				break;
			case R.id.ib_cut_picture:// 截图
				// Logged in here means a user bean exists and its code is "2000"; the same test
				// guards every action except the appointment, which uses
				// JalleLioApplication.isLogin.
				if (UserinfoselfHandler.userInfoSelfBean != null) {
					if ("2000".equals(UserinfoselfHandler.userInfoSelfBean
							.getCode())) {
						intent.setClass(ProgrammeGroupsActivity.this,
								CutPictureActivity.class);
						intent.putExtra("groupname", group_name);
						intent.putExtra("channelname", channel_name);
						startActivity(intent);
					}
				}

				break;
			case R.id.ib_near:// 附近
				if (UserinfoselfHandler.userInfoSelfBean != null) {
					if ("2000".equals(UserinfoselfHandler.userInfoSelfBean
							.getCode())) {
						intent.setClass(ProgrammeGroupsActivity.this,
								NearFriendsActivity.class);
						intent.putExtra("groupname", group_name);
						LogUtlis.i("info", "groupname==============>"
								+ group_name);
						startActivity(intent);
					}
				}

				break;
			// This screen passes the group under the key "groupName", unlike "groupname" for the
			// screenshot and nearby screens.
			case R.id.ib_comment:// 评论
				if (UserinfoselfHandler.userInfoSelfBean != null) {
					if ("2000".equals(UserinfoselfHandler.userInfoSelfBean
							.getCode())) {
						intent.putExtra("groupName", group_name);
						intent.setClass(ProgrammeGroupsActivity.this,
								CommentActivity.class);
						startActivity(intent);
					}
				}

				break;
			case R.id.ib_check_in:// 打卡
				if (UserinfoselfHandler.userInfoSelfBean != null) {
					if ("2000".equals(UserinfoselfHandler.userInfoSelfBean
							.getCode())) {

						// Posts groupname to the check-in endpoint. A parsed code "2000" sends 17,
						// while any other code, or a null bean (null code), sends 18. Nothing is
						// sent when the stream is null.
						new Thread() {

							@Override
							public void run() {
								super.run();
								HashMap<String, String> maps = new HashMap<String, String>();
								maps.put("groupname", group_name);
								InputStream is = HttpUtil.postRequest(
										Constant.GROUP_CHECK_IN, maps);
								LogUtlis.i("inputStream", "groupName------>"
										+ group_name);
								if (is != null) {
									ToYuyueHandler yyHandler = new ToYuyueHandler();
									MyParse.SigninBeanParse(is, yyHandler);

									checkIn_Bean = ToYuyueHandler.yyBean;
									Message mg = pgHandler.obtainMessage();
									String code = checkIn_Bean == null ? null
											: checkIn_Bean.getCode();
									LogUtlis.i("签到  code", code);
									if ("2000".equals(code)) {// 成功
										mg.what = 17;
										pgHandler.sendMessage(mg);

									} else {// 失败
										mg.what = 18;
										pgHandler.sendMessage(mg);
									}

								}
							}
						}.start();

					}
				}

				break;
			case R.id.ll_pg_task:// 任务
				if (UserinfoselfHandler.userInfoSelfBean != null) {
					if ("2000".equals(UserinfoselfHandler.userInfoSelfBean
							.getCode())) {
						intent.putExtra("groupName", group_name);
						intent.setClass(ProgrammeGroupsActivity.this,
								ProgramGroupTaskActivity.class);
						startActivity(intent);
					}
				}

				break;
			case R.id.ll_pg_appointment:// 预约
				// Unlike the other actions, the appointment row checks
				// JalleLioApplication.isLogin.
				if (JalleLioApplication.isLogin) {
					if (!isYuyue) {// 没有预约

						new Thread() {
							@Override
							public void run() {
								super.run();
								try {
									// This local URL shadows the field. It adds the programme's
									// unix play time as starttime between the group and channel
									// names.
									String httpUrl = Constant.YUYUE
											+ group_name
											+ "&starttime="
											+ pgBean.getPlaytime_unix()
											+ "&channelname=" + channel_name;

									InputStream is = HttpUtil
											.getRequest(httpUrl);

									if (is != null) {
										ToYuyueHandler yyHandler = new ToYuyueHandler();
										MyParse.SigninBeanParse(is, yyHandler);
										yyBean = ToYuyueHandler.yyBean;
										Message mg = pgHandler.obtainMessage();
										// A non-numeric code throws into the catch, which only
										// prints it, so no message reaches the handler.
										int code = Integer.parseInt(yyBean
												.getCode());
										if (code == 2000) {// 预约成功
											mg.what = 51;
											pgHandler.sendMessage(mg);

										} else {// 预约失败
											mg.what = 52;
											pgHandler.sendMessage(mg);
										}

									} else {
										// error inputStream
										LogUtlis.i("预约 inputStream error", "预约获取数据失败");
									}
								} catch (Exception e) {
									e.printStackTrace();

								}
							}

						}.start();
						// The bell and label switch to booked as soon as the request thread
						// starts, before its result is known.
						iv_appointment_bell
								.setImageResource(R.drawable.yiyuyue);
						tv_appointment.setText("已预约");
						isYuyue = true;

					} else {// 表示用户已经预约了
						isYuyue = false;
						iv_appointment_bell
								.setImageResource(R.drawable.green_bell);
						tv_appointment.setText("预约");
					}
				}

				break;
			case R.id.ll_pg_message:// 最新消息
				if (UserinfoselfHandler.userInfoSelfBean != null) {
					if ("2000".equals(UserinfoselfHandler.userInfoSelfBean
							.getCode())) {
						intent.setClass(ProgrammeGroupsActivity.this,
								MyMessageActivity.class);
						startActivity(intent);
					}
				}

				break;
			case R.id.ib_groups_menu:// 菜单
				// INVISIBLE hides the menu but keeps its layout space, so toggling does not shift
				// the views around it.
				if (ll_groups_menu.getVisibility() == View.VISIBLE) {
					ll_groups_menu.setVisibility(View.INVISIBLE);
				} else {
					ll_groups_menu.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}

	}

}
