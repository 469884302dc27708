/*
 * Runs a four-tab screen (comment, huifu, letter, notification). Each tab is a
 * PullToRefreshListView with its own adapter, and unread-count badges are read from
 * UserMsgCheckHandler. Opening a tab or pulling a list starts a background Thread. That thread
 * requests a URL built from a Constant plus the user id, parses the stream with MyParse into a
 * static bean on a handler class, and posts a Message code to the main-thread Handler. The Handler
 * then puts the bean's list into the adapter's static list, stamps the header time and ends the
 * refresh, or shows an error dialog. onCreate must run init, then initThread, before any tab
 * switch or refresh, because those steps read the views, runnables and handler that init and
 * initThread set.
 */
package com.jallelio.ui.personnal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.entity.UserReplyListBean;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.UserMsgCheckHandler;
import com.jallelio.parse.handler.UserMsgListHandler;
import com.jallelio.parse.handler.UserReplyListHandler;
import com.jallelio.parse.handler.UserTongzhiListHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.activity.RootActivity;
import com.jallelio.ui.personnal.adapter.CommentAdapter;
import com.jallelio.ui.personnal.adapter.HuifuAdapter;
import com.jallelio.ui.personnal.adapter.LetterAdapter;
import com.jallelio.ui.personnal.adapter.NotificationAdapter;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;
import com.jallelio.ui.view.internal.LoadingLayout;
import com.jallelio.util.DateUtil;
import com.jallelio.util.DialogUtils;
import com.jallelio.util.HttpUtil;
import com.jallelio.util.LogUtlis;

import java.io.InputStream;
import java.util.Date;

/**
 * 
 * 我的消息页面处理类
 * 
 */
public class MyMessageActivity extends RootActivity {
	/**
	 * Only one of the four lists is VISIBLE at a time; switchActivty shows the chosen one and sets
	 * the other three to GONE.
	 */
	private PullToRefreshListView comment_pull_refresh_list;
	private PullToRefreshListView letter_pull_refresh_list;
	private PullToRefreshListView notification_pull_refresh_list;
	private PullToRefreshListView huifu_pull_refresh_list;
	private DialogUtils dialogUtils;
	/**
	 * Tab labels; switchActivty makes the selected tab's label white and the other three
	 * lightblack.
	 */
	private TextView tv_comment, tv_huifu, tv_message, tv_tongzhi;
	/**
	 * Tab buttons; each click calls switchActivty with its own id, and the selected one gets
	 * bg_item_message while the rest take the touming color.
	 */
	private RelativeLayout li_comment, li_letter, li_notification, li_huifu;
	/**
	 * Adapters show rows from their static list fields (for example CommentAdapter.list), which
	 * the Handler replaces before calling notifyDataSetChanged.
	 */
	private CommentAdapter commentAdapter;
	private LetterAdapter letterAdapter;
	private NotificationAdapter notificationAdapter;
	private HuifuAdapter huifuAdapter;
	// 评论线程任务和Handler
	private Handler handler;
	/**
	 * Each thread field holds only the most recently started fetch for its tab; it is overwritten
	 * on every start, so it does not track every fetch that may still be running.
	 */
	private Thread commentThread;
	private Runnable commentRunnable;
	// 消息线程任务
	private Thread letterThread;// 私信
	private Runnable letterRunnable;
	// 通知
	private Thread notificationThread;
	private Runnable notificationRunnable;
	private Thread huifuThread;
	private Runnable huifuRunnable;
	private boolean commentFirst = true;
	/**
	 * These flags make the letter and notification tabs fetch on their first selection only; later
	 * fetches for them come from a pull or from startLetterThread.
	 */
	private boolean letterFirst = true;
	private boolean notificationFirst = true;
	private boolean huifuFirst = true;
	/**
	 * A static reference to the live activity. It holds the first instance created and is
	 * cleared when that instance is destroyed.
	 */
	public static MyMessageActivity historyMyMessageActivity;
	/**
	 * Unread-count badges, filled by setMsgNum, which is only called from onCreate.
	 */
	private TextView num_newmsg_text, num_newreply_text, num_newhuifu_text,num_newtongzhi_text;
	/**
	 * Holds the time of the latest header stamp; each use only feeds DateUtil.getFullSqlDateString
	 * to build the label text.
	 */
	private Date date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView; Android throws if a window
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		if (historyMyMessageActivity == null) {
			historyMyMessageActivity = this;
		}
		dialogUtils = new DialogUtils();
		init();
		// 返回
		findViewById(R.id.ib_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calling overridePendingTransition right after finish applies to this close:
				// no_anim for the screen being revealed and push_up_out for this one.
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.push_up_out);
			}
		});
		// setLister needs the tab views found by init, and initThread must come before
		// switchActivty, which starts the comment thread using commentRunnable and handler.
		setLister();
		// 初始化线程
		initThread();
		// 默认第一个转到评论
		switchActivty(R.id.li_comment);
		// 评论Adapter
		commentAdapter = new CommentAdapter(this);
		// Starting the comment fetch before commentAdapter exists does not break case -1: the
		// Handler was made on the main thread, so its messages are handled only after onCreate
		// returns.
		ListView commentListView = comment_pull_refresh_list.getRefreshableView();
		commentListView.setDivider(this.getResources().getDrawable(R.drawable.line_gz));
		commentListView.setDividerHeight(2);
		// 设置时间
		date = new Date();
		String refreshTime = DateUtil.getFullSqlDateString(date);
		// Stamps the creation time into the pull header so it shows a time before the first load;
		// a list without a header layout skips the label.
		LoadingLayout loadingLayout = comment_pull_refresh_list.getHeaderLayout();
		if (loadingLayout != null) {
			TextView time_text = (TextView) loadingLayout.findViewById(R.id.time_text);
			time_text.setText("时间更新于：" + refreshTime);
		}
		commentListView.setAdapter(commentAdapter);
		comment_pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The check that follows always passes, so every pull starts a new thread; an
				// earlier one is only dropped from the field, and its result still reaches the
				// handler.
				if (commentThread != null) {
					commentThread = null;
				}
				if (commentThread == null) {
					commentThread = new Thread(commentRunnable);
					commentThread.start();
				}

			}
		});
		// huifuAdapter
		huifuAdapter = new HuifuAdapter(this);
		ListView huifuListView = huifu_pull_refresh_list.getRefreshableView();
		huifuListView.setDivider(this.getResources().getDrawable(R.drawable.line_gz));
		huifuListView.setDividerHeight(2);
		// 设置时间
		date = new Date();
		refreshTime = DateUtil.getFullSqlDateString(date);
		loadingLayout = huifu_pull_refresh_list.getHeaderLayout();
		if (loadingLayout != null) {
			TextView time_text = (TextView) loadingLayout.findViewById(R.id.time_text);
			time_text.setText("时间更新于：" + refreshTime);
		}
		huifuListView.setAdapter(huifuAdapter);
		// Same pull pattern as the comment list, using huifuRunnable; each pull starts a new huifu
		// fetch.
		huifu_pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (huifuThread != null) {
					huifuThread = null;
				}
				if (huifuThread == null) {
					huifuThread = new Thread(huifuRunnable);
					huifuThread.start();
				}
			}
		});
		// 私信Adapter
		letterAdapter = new LetterAdapter(this);
		ListView letterListView = letter_pull_refresh_list.getRefreshableView();
		letterListView.setDivider(this.getResources().getDrawable(R.drawable.line_gz));
		letterListView.setDividerHeight(2);
		// 设置时间
		date = new Date();
		refreshTime = DateUtil.getFullSqlDateString(date);
		loadingLayout = letter_pull_refresh_list.getHeaderLayout();
		if (loadingLayout != null) {
			TextView time_text = (TextView) loadingLayout.findViewById(R.id.time_text);
			time_text.setText("时间更新于：" + refreshTime);
		}
		letterListView.setAdapter(letterAdapter);
		// After the first selection of the letter tab, a pull here is what refetches letters,
		// since switchActivty no longer does.
		letter_pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (letterThread != null) {
					letterThread = null;
				}
				if (letterThread == null) {
					letterThread = new Thread(letterRunnable);
					letterThread.start();
				}
			}
		});

		// 通知Adapter
		notificationAdapter = new NotificationAdapter(this);
		ListView notificationListView = notification_pull_refresh_list.getRefreshableView();
		notificationListView.setDivider(this.getResources().getDrawable(R.drawable.line_gz));
		notificationListView.setDividerHeight(2);
		// A transparent cache hint stops ListView from filling its background with a solid color
		// while scrolling.
		notificationListView.setCacheColorHint(Color.parseColor("#00000000"));
		// 设置时间
		date = new Date();
		refreshTime = DateUtil.getFullSqlDateString(date);
		loadingLayout = notification_pull_refresh_list.getHeaderLayout();
		if (loadingLayout != null) {
			TextView time_text = (TextView) loadingLayout.findViewById(R.id.time_text);
			time_text.setText("时间更新于：" + refreshTime);
		}
		notificationListView.setAdapter(notificationAdapter);
		notification_pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (notificationThread != null) {
					notificationThread = null;
				}
				if (notificationThread == null) {
					notificationThread = new Thread(notificationRunnable);
					notificationThread.start();
				}
			}
		});

		// 设置未读信息数
		setMsgNum();

	}

	@Override
	protected void onDestroy() {
		if (historyMyMessageActivity == this) {
			historyMyMessageActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化变量
	 */
	private void init() {
		num_newmsg_text = (TextView) findViewById(R.id.num_newmsg_text);
		num_newreply_text = (TextView) findViewById(R.id.num_newreply_text);
		num_newtongzhi_text = (TextView) findViewById(R.id.num_newtongzhi_text);
        // The field num_newhuifu_text is bound to the layout id num_huifu_text.
        num_newhuifu_text=(TextView) findViewById(R.id.num_huifu_text);

		li_comment = (RelativeLayout) findViewById(R.id.li_comment);
		li_letter = (RelativeLayout) findViewById(R.id.li_letter);
		li_notification = (RelativeLayout) findViewById(R.id.li_notification);
		li_huifu = (RelativeLayout) findViewById(R.id.li_huifu);

		tv_comment = (TextView) findViewById(R.id.tv_other_comment);
		tv_huifu = (TextView) findViewById(R.id.tv_other_huifu);
		tv_message = (TextView) findViewById(R.id.tv_other_messsage);
		tv_tongzhi = (TextView) findViewById(R.id.tv_other_tongzhi);

		comment_pull_refresh_list = (PullToRefreshListView) findViewById(R.id.comment_pull_refresh_list);
		letter_pull_refresh_list = (PullToRefreshListView) findViewById(R.id.letter_pull_refresh_list);
		notification_pull_refresh_list = (PullToRefreshListView) findViewById(R.id.notification_pull_refresh_list);
		huifu_pull_refresh_list = (PullToRefreshListView) findViewById(R.id.huifu_pull_refresh_list);

	}

	/**
	 * 设置未读消息数(取自User_msg_check对象)
	 */
	private void setMsgNum() {
		// With no message-check result yet, the else branch hides all four badges.
		if (UserMsgCheckHandler.userMsgCheckBean != null) {
			// Example: getNum_newmsg() of 3 shows "3" and makes the badge visible; 0 or a negative
			// count hides it.
			if (UserMsgCheckHandler.userMsgCheckBean.getNum_newmsg() > 0) {
				num_newmsg_text.setText(String.valueOf(UserMsgCheckHandler.userMsgCheckBean.getNum_newmsg()));
                num_newmsg_text.setVisibility(View.VISIBLE);
			} else {
				num_newmsg_text.setVisibility(View.GONE);
			}
            // num_newreply2 drives num_newhuifu_text, while num_newreply drives num_newreply_text.
            if (UserMsgCheckHandler.userMsgCheckBean.getNum_newreply2() > 0) {
                num_newhuifu_text.setText(String.valueOf(UserMsgCheckHandler.userMsgCheckBean.getNum_newreply2()));
                num_newhuifu_text.setVisibility(View.VISIBLE);
            } else {
                num_newhuifu_text.setVisibility(View.GONE);
            }
			if (UserMsgCheckHandler.userMsgCheckBean.getNum_newreply() > 0) {
				num_newreply_text.setText(String.valueOf(UserMsgCheckHandler.userMsgCheckBean.getNum_newreply()));
				num_newreply_text.setVisibility(View.VISIBLE);
			} else {
				num_newreply_text.setVisibility(View.GONE);
			}
			if (UserMsgCheckHandler.userMsgCheckBean.getNum_newtongzhi() > 0) {
				num_newtongzhi_text.setText(String.valueOf(UserMsgCheckHandler.userMsgCheckBean.getNum_newtongzhi()));
				num_newtongzhi_text.setVisibility(View.VISIBLE);
			} else {
				num_newtongzhi_text.setVisibility(View.GONE);
			}
		} else {
			num_newmsg_text.setVisibility(View.GONE);
			num_newreply_text.setVisibility(View.GONE);
			num_newtongzhi_text.setVisibility(View.GONE);
			num_newhuifu_text.setVisibility(View.GONE);

		}

	}

	/**
	 * Starts a fresh comment fetch on every call without checking for one in progress; the result
	 * arrives through handler exactly like a tab switch or pull. initThread must have run first.
	 */
	public void startCommentThread() {
		commentThread = new Thread(commentRunnable);
		commentThread.start();
	}

	/**
	 * Same as startCommentThread, for the huifu fetch.
	 */
	public void startHuifuThread() {
		huifuThread = new Thread(huifuRunnable);
		huifuThread.start();
	}

	/**
	 * Same as startCommentThread, for the letter fetch; it ignores letterFirst.
	 */
	public void startLetterThread() {
		letterThread = new Thread(letterRunnable);
		letterThread.start();
	}

	/**
	 * 设置监听
	 */
	public void setLister() {
		// 评论
		li_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchActivty(R.id.li_comment);
			}
		});
        // 回复
        li_huifu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchActivty(R.id.li_huifu);
            }
        });
        // 私信
		li_letter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchActivty(R.id.li_letter);
			}
		});
		li_notification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchActivty(R.id.li_notification);
			}
		});
	}

	/**
	 * 切换标签页
	 * 
	 * @param id
	 *            被点击的标签
	 */
	public void switchActivty(int id) {
		// Comment and huifu refetch on every selection, while letter and notification fetch only
		// on their first; an id outside these four changes nothing.
		switch (id) {
		// 评论
		case R.id.li_comment:
			// As in onRefresh, this check always ends in a new thread.
			if (commentThread != null) {
				commentThread = null;
			}
			if (commentThread == null) {
				commentThread = new Thread(commentRunnable);
				commentThread.start();
			}
			// Each case sets all four backgrounds, label colors and list visibilities, so the
			// result never depends on which tab was shown before.
			li_comment.setBackgroundResource(R.drawable.bg_item_message);
			li_huifu.setBackgroundResource(R.color.touming);
			li_letter.setBackgroundResource(R.color.touming);
			li_notification.setBackgroundResource(R.color.touming);
			tv_comment.setTextColor(this.getResources().getColor(R.color.white));
			tv_huifu.setTextColor(this.getResources().getColor(R.color.lightblack));
			tv_message.setTextColor(this.getResources().getColor(R.color.lightblack));
			tv_tongzhi.setTextColor(this.getResources().getColor(R.color.lightblack));
			comment_pull_refresh_list.setVisibility(View.VISIBLE);
			huifu_pull_refresh_list.setVisibility(View.GONE);
			letter_pull_refresh_list.setVisibility(View.GONE);
			notification_pull_refresh_list.setVisibility(View.GONE);

			break;
		// 回复
		case R.id.li_huifu:
			if (huifuThread != null) {
				huifuThread = null;
			}
			if (huifuThread == null) {
				huifuThread = new Thread(huifuRunnable);
				huifuThread.start();
			}
			li_comment.setBackgroundResource(R.color.touming);
			li_huifu.setBackgroundResource(R.drawable.bg_item_message);
			li_letter.setBackgroundResource(R.color.touming);
			li_notification.setBackgroundResource(R.color.touming);
			tv_comment.setTextColor(this.getResources().getColor(R.color.lightblack));
			tv_huifu.setTextColor(this.getResources().getColor(R.color.white));
			tv_message.setTextColor(this.getResources().getColor(R.color.lightblack));
			tv_tongzhi.setTextColor(this.getResources().getColor(R.color.lightblack));
			comment_pull_refresh_list.setVisibility(View.GONE);
			huifu_pull_refresh_list.setVisibility(View.VISIBLE);
			letter_pull_refresh_list.setVisibility(View.GONE);
			notification_pull_refresh_list.setVisibility(View.GONE);
			break;
		// 私信
		case R.id.li_letter:
			// letterFirst is cleared even when letterThread was already set, for example by
			// startLetterThread; in that case this selection starts nothing.
			if (letterFirst) {
				if (letterThread == null) {
					letterThread = new Thread(letterRunnable);
					letterThread.start();
				}
				letterFirst = false;
			}
			li_comment.setBackgroundResource(R.color.touming);
			li_huifu.setBackgroundResource(R.color.touming);
			li_letter.setBackgroundResource(R.drawable.bg_item_message);
			li_notification.setBackgroundResource(R.color.touming);
			tv_comment.setTextColor(this.getResources().getColor(R.color.lightblack));
			tv_huifu.setTextColor(this.getResources().getColor(R.color.lightblack));
			tv_message.setTextColor(this.getResources().getColor(R.color.white));
			tv_tongzhi.setTextColor(this.getResources().getColor(R.color.lightblack));
			comment_pull_refresh_list.setVisibility(View.GONE);
			huifu_pull_refresh_list.setVisibility(View.GONE);
			letter_pull_refresh_list.setVisibility(View.VISIBLE);
			notification_pull_refresh_list.setVisibility(View.GONE);
			break;
		case R.id.li_notification:
			if (notificationFirst) {
				if (notificationThread == null) {
					notificationThread = new Thread(notificationRunnable);
					notificationThread.start();
				}
				notificationFirst = false;
			}
			li_comment.setBackgroundResource(R.color.touming);
			li_huifu.setBackgroundResource(R.color.touming);
			li_letter.setBackgroundResource(R.color.touming);
			li_notification.setBackgroundResource(R.drawable.bg_item_message);
			tv_comment.setTextColor(this.getResources().getColor(R.color.lightblack));
			tv_huifu.setTextColor(this.getResources().getColor(R.color.lightblack));
			tv_message.setTextColor(this.getResources().getColor(R.color.lightblack));
			tv_tongzhi.setTextColor(this.getResources().getColor(R.color.white));
			comment_pull_refresh_list.setVisibility(View.GONE);
			huifu_pull_refresh_list.setVisibility(View.GONE);
			letter_pull_refresh_list.setVisibility(View.GONE);
			notification_pull_refresh_list.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化线程
	 */
	public void initThread() {
		// 评论
		commentRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					// handler is read when the thread runs; initThread assigns it after the
					// runnables but before any thread is started.
					Message message = handler.obtainMessage();
					// The URL is the endpoint constant plus a user_id query; a null stream means
					// no response and sends what = 1.
					InputStream is = HttpUtil.getRequest(Constant.USER_REPLYLIST + "?user_id=" + JalleLioApplication.user_id);
					if (is != null) {
						// 验证返回的值
						UserReplyListHandler userReplyListHandler = new UserReplyListHandler();
						// The parser leaves its result in a static field of the handler class,
						// which the reply task fills too, so the message carries this task's own.
						synchronized (MyParse.class) {
							MyParse.SigninBeanParse(is, userReplyListHandler);
							message.obj = UserReplyListHandler.userReplyListBean;
						}
						if (message.obj != null) {
							// Any exception in this task, including a non-numeric code from
							// parseInt, ends it in the catch below, which sends what = 1.
							int code = Integer.parseInt(((UserReplyListBean) message.obj).getCode());
							// Example: code "2000" sends what = -1 with the bean, while "1001"
							// sends what = 2 so the bean's error text is shown.
							if (code == 2000) {
								message.what = -1;
							} else {
								message.what = 2;
							}
						}
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					// sendEmptyMessage carries no obj, so case 1 cannot tell which task failed.
					handler.sendEmptyMessage(1);
				}
			}
		};

		// 回复
		huifuRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					Message message = handler.obtainMessage();
					// A null userInfoSelfBean throws here and is caught like any other failure, so
					// what = 1 is sent. The comment task reads JalleLioApplication.user_id
					// instead.
					InputStream is = HttpUtil.getRequest(Constant.USER_REPLYLIST_TWO + "?user_id="
							+ UserinfoselfHandler.userInfoSelfBean.getUser_id());
					if (is != null) {
						// 验证返回的值
						UserReplyListHandler userReplyListHandler = new UserReplyListHandler();
						// Comment and reply tasks both fill
						// UserReplyListHandler.userReplyListBean, so cases -1, 8 and 2 read the
						// bean that their message carries.
						synchronized (MyParse.class) {
							MyParse.SigninBeanParse(is, userReplyListHandler);
							message.obj = UserReplyListHandler.userReplyListBean;
						}
						if (message.obj != null) {
							int code = Integer.parseInt(((UserReplyListBean) message.obj).getCode());
							if (code == 2000) {
								// A distinct what lets the Handler route the same bean type to
								// HuifuAdapter instead of CommentAdapter.
								message.what = 8;
							} else {
								message.what = 2;
							}
						}
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}
		};
		// 私信
		letterRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					LogUtlis.i("info", "=====线程执行=================");
					Message message = handler.obtainMessage();

					InputStream is = HttpUtil.getRequest(Constant.USER_MSGLIST + "?user_id="
							+ UserinfoselfHandler.userInfoSelfBean.getUser_id());
					LogUtlis.i("info", "============私信Task================");
					if (is != null) {
						UserMsgListHandler userMsgListHandler = new UserMsgListHandler();
						// Unlike the comment and huifu tasks, this parse is not inside
						// synchronized(MyParse.class) and the message carries no obj; cases 3 and
						// 4 read UserMsgListHandler.userMsgListBean when they run.
						MyParse.SigninBeanParse(is, userMsgListHandler);
						if (UserMsgListHandler.userMsgListBean != null) {
							int code = Integer.parseInt(UserMsgListHandler.userMsgListBean.getCode());
							LogUtlis.i("info", "code======================>" + code);
							if (code == 2000) {
								message.what = 3;

							} else {
								message.what = 4;
							}
						}
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}
		};
		// 通知信息
		notificationRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					LogUtlis.i("info", "=====线程执行=================");
					Message message = handler.obtainMessage();
					InputStream is = HttpUtil.getRequest(Constant.USER_TONGZHILISTT + "?user_id="
							+ UserinfoselfHandler.userInfoSelfBean.getUser_id());
					if (is != null) {
						UserTongzhiListHandler userTongzhiListHandler = new UserTongzhiListHandler();
						// As with letters, the result stays in
						// UserTongzhiListHandler.userTongzhiListBean, which cases 5 and 6 read
						// when handled.
						MyParse.SigninBeanParse(is, userTongzhiListHandler);
						if (UserTongzhiListHandler.userTongzhiListBean != null) {
							int code = Integer.parseInt(UserTongzhiListHandler.userTongzhiListBean.getCode());
							LogUtlis.i("info", "code======================>" + code);
							if (code == 2000) {
								message.what = 5;
							} else {
								message.what = 6;
							}
						}
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}
		};

		// new Handler() binds to the Looper of the thread running initThread, here the main
		// thread, so handleMessage may touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any message interrupts the live comment, letter and notification threads,
				// including fetches for other tabs that are still loading; huifuThread is not
				// touched. interrupt only sets the flag unless the thread is blocked in an
				// interruptible call.
				super.handleMessage(msg);
				// 停止线程
				if (commentThread != null && commentThread.isAlive()) {
					commentThread.interrupt();
					commentThread = null;
				}
				if (letterThread != null && letterThread.isAlive()) {
					letterThread.interrupt();
					letterThread = null;
				}
				if (notificationThread != null && notificationThread.isAlive()) {
					notificationThread.interrupt();
					notificationThread = null;
				}
				// Message codes. -1 means comments loaded, 8 replies loaded, 3 letters loaded and
				// 5 notifications loaded. 1 means no response stream or a failed task. 2, 4 and 6
				// mean a non-2000 code for reply lists, letters and notifications. A task whose
				// parsed bean is null sends what = 0, which falls to default and changes nothing.
				switch (msg.what) {
				// 评论
				case -1:
					if (msg.obj != null) {
						// 设置时间
						date = new Date();
						String refreshTime = DateUtil.getFullSqlDateString(date);
						LoadingLayout loadingLayout = comment_pull_refresh_list.getHeaderLayout();
						if (loadingLayout != null) {
							TextView time_text = (TextView) loadingLayout.findViewById(R.id.time_text);
							time_text.setText("时间更新于：" + refreshTime);
						}
						// CommentAdapter.list is static, so the new rows are shared by every
						// CommentAdapter; notifyDataSetChanged makes this one redraw.
						CommentAdapter.list = ((UserReplyListBean) msg.obj).getPosts();
						commentAdapter.notifyDataSetChanged();
						// Success and error branches call onRefreshComplete.
						comment_pull_refresh_list.onRefreshComplete();
					}
					break;
				// 回复
				case 8:
					if (msg.obj != null) {
						// 设置时间
						date = new Date();
						String refreshTime = DateUtil.getFullSqlDateString(date);
						LoadingLayout loadingLayout = huifu_pull_refresh_list.getHeaderLayout();
						if (loadingLayout != null) {
							TextView time_text = (TextView) loadingLayout.findViewById(R.id.time_text);
							time_text.setText("时间更新于：" + refreshTime);
						}
						HuifuAdapter.list = ((UserReplyListBean) msg.obj).getPosts();
						huifuAdapter.notifyDataSetChanged();
						huifu_pull_refresh_list.onRefreshComplete();
					}
					break;
				// 网络出错
				case 1:
					// The dialog is skipped while the activity is finishing, but the refresh
					// states below are still ended.
					if (!isFinishing()) {
					// 网络出错弹出对话框
					dialogUtils.dialog(MyMessageActivity.this, MyMessageActivity.this.getString(R.string.neterror));
					}
					// The failure message has no sender mark, so all four lists leave the
					// refreshing state.
					comment_pull_refresh_list.onRefreshComplete();
					huifu_pull_refresh_list.onRefreshComplete();
					letter_pull_refresh_list.onRefreshComplete();
					notification_pull_refresh_list.onRefreshComplete();
					break;
				// 默认错误
				case 2:
					if (!isFinishing()) {
					// Error 2 comes from either the comment task or the reply task, with its bean.
					dialogUtils.dialog(MyMessageActivity.this, ((UserReplyListBean) msg.obj).getError_text());
					}
					// Only the comment and huifu lists can be waiting on code 2.
					comment_pull_refresh_list.onRefreshComplete();
					huifu_pull_refresh_list.onRefreshComplete();
					break;
				case 3:
					// Unlike cases -1 and 8, this reads the static bean at handling time rather
					// than from msg.obj.
					if (UserMsgListHandler.userMsgListBean != null) {
						// 设置时间
						date = new Date();
						String refreshTime = DateUtil.getFullSqlDateString(date);
						LoadingLayout loadingLayout = letter_pull_refresh_list.getHeaderLayout();
						if (loadingLayout != null) {
							TextView time_text = (TextView) loadingLayout.findViewById(R.id.time_text);
							time_text.setText("时间更新于：" + refreshTime);
						}
						LetterAdapter.list = UserMsgListHandler.userMsgListBean.getMsgs();
						letterAdapter.notifyDataSetChanged();
						letter_pull_refresh_list.onRefreshComplete();
					}
					break;
				// 默认错误
				case 4:
					// The error text comes from the static letter bean, the one the letter task
					// just checked.
					if (!isFinishing()) {
					dialogUtils.dialog(MyMessageActivity.this, UserMsgListHandler.userMsgListBean.getError_text());
					}
					letter_pull_refresh_list.onRefreshComplete();
					break;
				// 通知成功
				case 5:
					if (UserTongzhiListHandler.userTongzhiListBean != null) {
						// 设置时间
						date = new Date();
						String refreshTime = DateUtil.getFullSqlDateString(date);
						LoadingLayout loadingLayout = notification_pull_refresh_list.getHeaderLayout();
						if (loadingLayout != null) {
							TextView time_text = (TextView) loadingLayout.findViewById(R.id.time_text);
							time_text.setText("时间更新于：" + refreshTime);
						}
						// Notifications take getPosts from their bean, while letters take getMsgs.
						NotificationAdapter.list = UserTongzhiListHandler.userTongzhiListBean.getPosts();
						notificationAdapter.notifyDataSetChanged();
						notification_pull_refresh_list.onRefreshComplete();
					}
					break;
				// 默认错误
				case 6:
					if (!isFinishing()) {
				dialogUtils.dialog(MyMessageActivity.this, UserTongzhiListHandler.userTongzhiListBean.getError_text());
					}
					notification_pull_refresh_list.onRefreshComplete();
					break;
				// what = 0, sent by a task whose parsed bean was null, lands here, so that list
				// stays in its refreshing state until another message ends it.
				default:
					break;
				}
			}
		};
	}
}
