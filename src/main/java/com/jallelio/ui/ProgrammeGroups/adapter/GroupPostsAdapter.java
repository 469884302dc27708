/*
 * Feeds a program group's page list: row 0 shows the group's large avatar and play time, row 1 the
 * task, message and appointment panel, and each later row one post with up to three comment
 * previews. Row data comes from the static pgBean and pBeanList, which other code must fill before
 * the list draws. getView inflates a fresh view on each call and stores the built child views in
 * instance fields, so those fields point at the most recently built row. The constructor starts a
 * Timer that polls the message-check URL and passes results to a Handler that restyles row 1's
 * message badge. MessageListener routes taps on the header rows to other activities or to the
 * appointment request, whose result goes to the GroupActivity handler.
 */
package com.jallelio.ui.ProgrammeGroups.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.entity.CommentBean;
import com.jallelio.entity.PostBean;
import com.jallelio.entity.ProgramGroupBean;
import com.jallelio.entity.ToYuyueBean;
import com.jallelio.entity.UserMsgCheckBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.ToYuyueHandler;
import com.jallelio.parse.handler.UserMsgCheckHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.ProgrammeGroups.CommentPostActivity;
import com.jallelio.ui.ProgrammeGroups.GroupActivity;
import com.jallelio.ui.ProgrammeGroups.GroupDetailActivity;
import com.jallelio.ui.ProgrammeGroups.ProgramGroupTaskActivity;
import com.jallelio.ui.personnal.activity.FansInfoActivity;
import com.jallelio.ui.personnal.activity.MyMessageActivity;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 节目组主页adapter
 * 
 */
public class GroupPostsAdapter extends BaseAdapter{

	/**
	 * Shared by all instances. The constructor's pgBean argument only shadows this field and is
	 * never assigned to it, so the header rows read whatever static value is current.
	 */
	public static ProgramGroupBean pgBean;
	/**
	 * Posts shown from row 2 on. Like pgBean it is static, and the postBeanList argument is not
	 * stored here.
	 */
	public static ArrayList<PostBean> pBeanList = null;
	private LayoutInflater inflater;
	public Context context;
	
	private String group_name;
	private String channel_name;
	
	public Timer mTimer;
	private TimerTask mTimerTask;
	private Handler timeHandler;
	
	private LinearLayout ll_pg_post_comments;
	private TextView tv_pg_post_text;
	private TextView tv_post_name;
	private TextView tv_pg_post_date;
	private TextView tv_paly_time;
	private ImageView iv_pg_post_avatar;	
	private ImageView iv_pg_avatar;
	private ImageView iv_pg_post_picture;
	
	private ImageView iv_pg_post_comment_avatar;
	private TextView tv_pg_post_comment_text;
	private TextView tv_pg_post_comment_date;
	private TextView tv_num_task;
	private TextView tv_num_message;
	private TextView tv_appointment;
	private ImageView iv_icon_email;
	private ImageView iv_task_star;
	private ImageView iv_appointment_bell;
	private ImageDownloader imageDownloader2;
	private LinearLayout ll_pg_task;
	private LinearLayout ll_pg_appointment;
	private RelativeLayout ll_pg_message;
	private LinearLayout ll_post_pic;
	/**
	 * One Intent is reused by every click handler, so extras put by an earlier click (user_id,
	 * post_id, groupName) stay on it for later launches.
	 */
	private Intent intent;
	private MessageListener listener;
	private DialogUtils dialogUtils;	
	private com.jallelio.imgdownloader.ImageDownloader imageDownloader;
	private SimpleDateFormat df;
	private UserMsgCheckBean msgCheckBean;	
	/**
	 * The logged-in user's ID as a string, or null when the user info bean was absent at
	 * construction. Avatar clicks compare against it.
	 */
	private String myId;
	public static ToYuyueBean yyBean; // 预约Bean
	/**
	 * Local appointment state for the bell. Taps on the appointment panel toggle it; the server
	 * reply does not.
	 */
	private Boolean isYuyue = false;
	
	private com.jallelio.ui.ProgrammeGroups.GroupActivity.PGroupHandler pgHandler;

	public GroupPostsAdapter(Context context, ArrayList<PostBean> postBeanList,
			ProgramGroupBean pgBean, String group_name, String channel_name,
			GroupActivity.PGroupHandler pgHandler) {
		this.context=context;	
		this.channel_name = channel_name;
		this.group_name =group_name;	
		
		dialogUtils = new DialogUtils();
		imageDownloader2 = new ImageDownloader(context);
		ImageDownloader.setCompress(1000, 10);
		imageDownloader2.setCorner(true);
		imageDownloader = new com.jallelio.imgdownloader.ImageDownloader(context);
		// initHandler also starts the polling timer, so building an adapter begins network checks
		// one second later.
		initHandler();
		this.inflater=LayoutInflater.from(context);	
		intent = new Intent();
		listener = new MessageListener();
		// The ID is read only once here, so a login that completes after construction leaves myId
		// null for this adapter.
		if(UserinfoselfHandler.userInfoSelfBean == null){
			LogUtlis.i("节目组中用户信息bean---","----节目组中用户信息bean为空");
		}else{
			myId =String.valueOf(UserinfoselfHandler.userInfoSelfBean.getUser_id());
		}
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		this.pgHandler = pgHandler;
	}

	/**
	 * Replaces a null static list or group bean with empty ones so the header rows can still draw.
	 * For example, 4 posts give a count of 6, with positions 2 to 5 mapping to posts 0 to 3.
	 */
	public int getCount() {
		if(pBeanList == null){
			pBeanList = new ArrayList<PostBean>();
		}
		if(pgBean == null){
			pgBean =new ProgramGroupBean();
		}
		LogUtlis.e("getCount--->", "pBeanList.size=====>" + pBeanList.size());
		return pBeanList.size()+2;//帖子条目+头部大图和消息预约部分
	}

	/**
	 * No item lookup is offered; rows are built straight from the static fields.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Ignores convertView and inflates a new layout on every call, choosing it by position. The
	 * shared view fields are overwritten each time.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
	    if(position == 0){
	    	convertView=inflater.inflate(R.layout.group_big_avatar, null);
	    	iv_pg_avatar = (ImageView) convertView.findViewById(R.id.iv_pg_avatar);
	    	iv_pg_avatar.setOnClickListener(listener);
	    	tv_paly_time = (TextView) convertView.findViewById(R.id.tv_play_time);
	    	
	    	LogUtlis.i("节目组加载数据", "--------");
	    	tv_paly_time.setText(pgBean.getPlaytime_label());
	    	
			String mapUrl = pgBean.getAvatar();
			LogUtlis.i("cover_Map_URl", mapUrl);
			// The group avatar is downloaded only when a URL is present; otherwise the layout's
			// own image stays.
			if (mapUrl != null) {
				imageDownloader.download(mapUrl, iv_pg_avatar);
			}
	    }	    
	    
	    if(position == 1){
	    	convertView=inflater.inflate(R.layout.group_message, null);
	    	
	    	ll_pg_task = (LinearLayout) convertView.findViewById(R.id.ll_pg_task);
	    	ll_pg_appointment = (LinearLayout) convertView.findViewById(R.id.ll_pg_appointment);
	    	ll_pg_message = (RelativeLayout) convertView.findViewById(R.id.ll_pg_message);
	    	tv_num_task = (TextView) convertView.findViewById(R.id.tv_num_task);
	    	iv_appointment_bell = (ImageView) convertView.findViewById(R.id.iv_appointment_bell);
	    	tv_appointment = (TextView) convertView.findViewById(R.id.tv_appointment);
	    	tv_num_message = (TextView) convertView.findViewById(R.id.tv_num_message);	
	    	iv_icon_email = (ImageView) convertView.findViewById(R.id.iv_icon_email);
	    	iv_task_star = (ImageView) convertView.findViewById(R.id.iv_task_star);
	    	// A quest count of "0" or empty shows the no-task text and the empty star. Any other
	    	// value is shown as a count.
	    	if("0".equals(pgBean.getNum_quests()) || "".equals(pgBean.getNum_quests())){
	    		tv_num_task.setText("暂无任务");
	    		iv_task_star.setImageResource(R.drawable.group_iconnonestar);
	    	}else{
	    		tv_num_task.setText("有" + pgBean.getNum_quests()+"个任务");
	    	}
	    	// The task panel gets a click listener only when tasks exist, so tapping it in the
	    	// empty state does nothing.
	    	if(!tv_num_task.getText().equals("暂无任务")){
	    		ll_pg_task.setOnClickListener(listener);
	    	}
	    	ll_pg_appointment.setOnClickListener(listener);
	    	ll_pg_message.setOnClickListener(listener);
	    	
	    }
	    
	    if(position > 1){
	    	// The post index is the position minus the two header rows.
	    	final int tag=position-2;
		    	/*
		    	 * 根据type值来判断布局:
		    	 * Type=1(文字): 只显示文字内容
		    	 * Type=2(图片): 显示文字和图片
		    	 * Type=3或无type: 不生成帖子布局
		    	 */
		    	int wala_type = -1;
		    	if(pBeanList.get(tag).getPost_wala_type() != null){
		    		wala_type = Integer.parseInt(pBeanList.get(tag).getPost_wala_type());
		    	}
		    	LogUtlis.i("wala_type-----", wala_type);
		    	
		    	// Posts of type 3 or with no type get no layout, only an empty row.
		    	if ((3 == wala_type) || (-1 ==wala_type)) {
		    		// A bare View has no listeners, so tapping these rows opens nothing.
		    		convertView = new View(context);
				} else {
					convertView=inflater.inflate(R.layout.pgroups_posts, null);
					
					iv_pg_post_avatar = (ImageView) convertView.findViewById(R.id.iv_pg_post_avatar);
					tv_pg_post_text = (TextView) convertView.findViewById(R.id.tv_pg_post_text);
					tv_post_name = (TextView) convertView.findViewById(R.id.tv_pg_post_name);
					iv_pg_post_picture = (ImageView) convertView.findViewById(R.id.iv_pg_post_picture);
					tv_pg_post_date = (TextView) convertView.findViewById(R.id.tv_pg_post_date);
					ll_pg_post_comments = (LinearLayout) convertView.findViewById(R.id.ll_pg_post_comments);
					ll_post_pic = (LinearLayout) convertView.findViewById(R.id.ll_post_pic);
					
					tv_post_name.setText(pBeanList.get(tag).getUser_fullname());
					tv_pg_post_text.setText(pBeanList.get(tag).getPost_text());
					
					String mapUrl = pBeanList.get(tag).getUser_avatar();
					LogUtlis.i("mapUrl----pg _user_avatar", mapUrl);
					if(mapUrl != null){
						imageDownloader2.download(mapUrl, iv_pg_post_avatar,40);
					}
					
					Log.e("pg date", pBeanList.get(tag).getPost_date_unix());					
					// The post timestamp is in seconds and Date takes milliseconds, so
					// "1400000000" becomes 1400000000000 before df formats it. A non-numeric
					// string makes parseLong throw out of getView.
					Long date = Long.parseLong(pBeanList.get(tag).getPost_date_unix()) * 1000;
					String dateTime = df.format(new Date(date)); 
					tv_pg_post_date.setText(dateTime);
					
					// Type 1 hides both picture views. Type 2 shows them and loads the large
					// attachment. Other types keep the layout's defaults.
					if ((1 == wala_type)) {
						iv_pg_post_picture.setVisibility(View.GONE);
						ll_post_pic.setVisibility(View.GONE);
					} 
					if ((2 == wala_type)) {						
						iv_pg_post_picture.setVisibility(View.VISIBLE);
						ll_post_pic.setVisibility(View.VISIBLE);
						
						mapUrl = pBeanList.get(tag).getPost_attimg_url_large();
						if(mapUrl != null){
							imageDownloader.download(mapUrl, iv_pg_post_picture);
						}
						LogUtlis.i("节目组帖子大图====>", mapUrl);
					}
					
					// Captured per row, so each avatar listener opens the profile of its own
					// post's author.
					final String userId = pBeanList.get(tag).getUser_id();
					iv_pg_post_avatar.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LogUtlis.i("post userId====>", userId);
							// Tapping your own avatar does nothing. A null myId shows a dialog
							// instead of opening a profile.
							if(myId != null){
								if(!myId.equals(userId)){
									intent.putExtra("user_id", userId);
									intent.setClass(context, FansInfoActivity.class);
									context.startActivity(intent);
								}
							}else{
								dialogUtils.dialog(context, "未获取到用户ID!");
							}
						}
					});
					
					// A tap on the whole row opens the comment page for this post. The post ID is
					// read from the static list at click time.
					convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LogUtlis.i("post position====>", tag);
							intent.putExtra("post_id", pBeanList.get(tag).getPost_id());
							intent.setClass(context, CommentPostActivity.class);
							context.startActivity(intent);
						}
					});
					
					// Previews at most the first three comments, each inflated into the comments
					// box. An empty list hides the box.
					ArrayList<CommentBean> cBeanList = pBeanList.get(tag).getComments();
					int comment_num = cBeanList.size(); // 当前条目实际的评论数
					LogUtlis.i("当前帖子评论数---帖子数", comment_num + "--->" + pBeanList.size());
					if (comment_num == 0) {
						ll_pg_post_comments.setVisibility(View.GONE);
					} else {
						if (comment_num > 3) {
							comment_num = 3;
						}
						ll_pg_post_comments.setVisibility(View.VISIBLE);
						ll_pg_post_comments.setBackgroundResource(R.drawable.item_post_comment);

						for (int i = 0; i < comment_num; i++) {
							View commentView = inflater.inflate(R.layout.pg_post_comment, null);																
							iv_pg_post_comment_avatar = (ImageView) commentView.findViewById(R.id.iv_pgpost_comment_avatar);
							tv_pg_post_comment_text = (TextView) commentView.findViewById(R.id.tv_pgpost_comment_text);
							tv_pg_post_comment_date = (TextView) commentView.findViewById(R.id.tv_pgpost_comment_date);
							
							final String commentId = cBeanList.get(i).getComment_user_id();
							iv_pg_post_comment_avatar.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									LogUtlis.i("commentId====>", commentId);
									if(myId != null){
										if(!myId.equals(commentId)){
											intent.putExtra("user_id", commentId);
											intent.setClass(context, FansInfoActivity.class);
											context.startActivity(intent);
										}
									}else{
										dialogUtils.dialog(context, "为获取到用户ID!");
									}
								}
							});
							
							commentView.findViewById(R.id.li_line).setVisibility(View.VISIBLE);
							String mapUrl1 = cBeanList.get(i).getComment_user_avatar();
							if (mapUrl1 != null) {
								imageDownloader2.download(mapUrl1, iv_pg_post_comment_avatar,40);

							}
							tv_pg_post_comment_text.setText(cBeanList.get(i).getComment_user_fullname() + ": " + cBeanList.get(i).getComment_text());
							
							// The comment date arrives with "&nbsp;" entities, which are stripped
							// before display.
							tv_pg_post_comment_date.setText(cBeanList.get(i).getComment_date().replace("&nbsp;", ""));// 评论时间
							
							ll_pg_post_comments.addView(commentView);
						}
					}
					
					// The footer uses the server's total in post_commentsnum, not the length of
					// the preview list. With a total of 5, three previews appear plus a footer
					// reading 查看全部的 5 条评论.
					int coment_num = Integer.parseInt(pBeanList.get(tag).getPost_commentsnum());
					if (coment_num > 3) {
						View view = inflater.inflate(R.layout.over_comments, null);
						TextView tv_comments_num = (TextView) view.findViewById(R.id.tv_comments_num);
						tv_comments_num.setText("查看全部的 " + coment_num + " 条评论");
						ll_pg_post_comments.addView(view);
					}
				}
	    }
	    
		return convertView;
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter, so timer
	 * results are applied on that thread. In case -1, zero new replies restores the plain mail
	 * icon and the task count. A non-zero count swaps in the lit icon and puts the new-message
	 * text in place of the task count. Case 2 shows the server's error text in a dialog.
	 */
	private void initHandler() {
		timeHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case -1:
					if(msgCheckBean != null){
						if(msgCheckBean.getNum_newreply() == 0){
							tv_num_message.setVisibility(View.GONE);
							tv_num_task.setVisibility(View.VISIBLE);
							iv_icon_email.setImageResource(R.drawable.message);
							LogUtlis.i("未获取到消息----》", msgCheckBean.getNum_newreply());
						}else{
							LogUtlis.i("已获取到消息----》", msgCheckBean.getNum_newreply());
							tv_num_task.setVisibility(View.GONE);
							tv_num_message.setVisibility(View.VISIBLE);
							iv_icon_email.setImageResource(R.drawable.email_light);
							
							tv_num_message.setText("有" + msgCheckBean.getNum_newreply()+"条新消息");
						}
					}
					break;
				case 2:
					dialogUtils.dialog(context, UserMsgCheckHandler.userMsgCheckBean.getError_text());
					break;
				}				
			}
		};
		StartTimer(); // 定时器每30秒执行一次
	}
	
	/*
	 * 计时器
	 */
	private void StartTimer() {
		// The guard keeps one timer per adapter. The first check runs after one second, then every
		// 30 seconds on the Timer's own thread.
		if (mTimer == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					try {
						LogUtlis.i("info", "=====线程执行=================");
						// An obtained message starts with what 0, which the handler ignores. A
						// null stream or null bean still sends a message, but it changes nothing.
						Message message = timeHandler.obtainMessage();

						InputStream inputStream = HttpUtil.getRequest(Constant.USER_MSGCHECK);
						LogUtlis.i("info", "inputStream=============>" + inputStream);
						if (inputStream != null) {
							UserMsgCheckHandler handler = new UserMsgCheckHandler();
							MyParse.SigninBeanParse(inputStream, handler);

							// The parser leaves its result in a static field of
							// UserMsgCheckHandler. It is copied here because case -1 reads
							// msgCheckBean.
							msgCheckBean = UserMsgCheckHandler.userMsgCheckBean;

							if (msgCheckBean != null) {
								// Code 2000 counts as success, and any other number routes to the
								// error dialog. A non-numeric code throws; the catch below
								// swallows it, so that run sends no message.
								int code = Integer.parseInt(msgCheckBean.getCode());
								LogUtlis.i("info", "code======================>" + code);

								if (code == 2000) {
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
			mTimer.schedule(mTimerTask, 1000, 30 * 1000);
		}

	}

	private void init() {
		
	}
	
	/**
	 * Handles taps on the group avatar and on the three panel sections, dispatching by view ID.
	 */
	private class MessageListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int key = v.getId();
			switch (key) {
			case R.id.iv_pg_avatar: // 节目组简介
				intent.putExtra("intro", pgBean.getAbout_me());
				intent.putExtra("avatarUrl", pgBean.getAvatar());
				intent.putExtra("programName", "声动亚洲");
				intent.setClass(context, GroupDetailActivity.class);
				LogUtlis.i("group detail============>", pgBean.getAvatar() + "---" + pgBean.getAbout_me());
				context.startActivity(intent);
				break;
			// The task and message sections log an analytics event (11 and 10). They open only
			// when the user info bean exists with code "2000"; otherwise a network error dialog
			// appears.
			case R.id.ll_pg_task:
				MobclickAgent.onEvent(context, String.valueOf(11));
				if (UserinfoselfHandler.userInfoSelfBean != null && "2000".equals(UserinfoselfHandler.userInfoSelfBean.getCode())) {
					intent.putExtra("groupName", group_name);
					intent.setClass(context, ProgramGroupTaskActivity.class);
					context.startActivity(intent);
				}else{
					dialogUtils.dialog(context, "网络出现异常");
				}
				break;
			case R.id.ll_pg_message:
				MobclickAgent.onEvent(context, String.valueOf(10));
				if (UserinfoselfHandler.userInfoSelfBean != null && "2000".equals(UserinfoselfHandler.userInfoSelfBean.getCode())) {
					intent.setClass(context, MyMessageActivity.class);
					context.startActivity(intent);
				}else{
					dialogUtils.dialog(context, "网络出现异常");
				}
				break;
			case R.id.ll_pg_appointment:
				// 点击铃铛图标预约或取消预约
				LogUtlis.i("isLogin---->", JalleLioApplication.isLogin);
				// Guests get a login prompt. For a logged-in user, the first tap sends the
				// appointment request on a new thread and flips the bell to the booked state at
				// once, before any reply. The next tap only flips it back locally and sends
				// nothing.
				if (JalleLioApplication.isLogin) {
					if(!isYuyue){
						new Thread() {
							public void run() {
								super.run();
								try {
									// The request URL is YUYUE followed by the group name, then
									// the play start time and the channel name as query values.
									String httpUrl = Constant.YUYUE
											+ group_name
											+ "&starttime="
											+ pgBean.getPlaytime_unix()
											+ "&channelname="
											+ channel_name;

									InputStream is = HttpUtil.getRequest(httpUrl);
									if (is != null) {
										ToYuyueHandler yyHandler = new ToYuyueHandler();
										MyParse.SigninBeanParse(is, yyHandler);

										// The reply is parsed into ToYuyueHandler's static bean
										// and copied to the static yyBean. Code 2000 sends what 51
										// to the GroupActivity handler, and anything else sends
										// what 52. A null stream only logs. Any exception,
										// including one from a null bean or a non-numeric code, is
										// printed and no message is sent.
										yyBean = ToYuyueHandler.yyBean;
										Message mg = pgHandler.obtainMessage();

										int code = Integer.parseInt(yyBean.getCode());
										LogUtlis.i("预约 code", code);
										if (code == 2000) {
											mg.what = 51;
											pgHandler.sendMessage(mg);
										} else {
											mg.what = 52;
											pgHandler.sendMessage(mg);
										}
									} else {
										LogUtlis.i("预约 inputStream error", "预约获取数据失败");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();
						// 图标换成已预约
						iv_appointment_bell.setImageResource(R.drawable.yiyuyue);
						tv_appointment.setText("已预约");
						isYuyue = true;
					}else{						
						isYuyue = false;
						
						iv_appointment_bell.setImageResource(R.drawable.green_bell);
						tv_appointment.setText("预约");						
					}					
				}else{
					dialogUtils.dialog(context, "游客无法预约! 请登录!");
				}				
				break;
			}
		}
	}
}
