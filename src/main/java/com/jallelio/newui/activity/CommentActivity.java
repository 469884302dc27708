/*
 * Shows one group's post timeline for the channel and group names passed as intent extras, and
 * offers menu, screenshot, comment, check-in and post-detail actions. onCreate fetches the first
 * page through WalaAPI and waits for it. initView then wires the views, and setListener calls
 * fillData, which appends one inflated row per post. Scrolling calls onScroll, which advances
 * currentpage and starts obtainData. obtainData refetches in an AsyncTask and appends through
 * fillData again, so the groupTimeline, timeLinePosts, currentpage and isLoading fields are shared
 * across these calls. The Click class handles every button, switching on the clicked view's id.
 */
package com.jallelio.newui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.CommonResponse;
import com.jallelio.service.api.entity.group.GroupPostList;
import com.jallelio.service.api.entity.group.GroupTimeline;
import com.jallelio.service.api.entity.post.Comment;
import com.jallelio.service.api.entity.post.CommentList;
import com.jallelio.service.api.entity.post.TimelinePost;
import com.jallelio.ui.view.BaseScrollView;

import java.util.List;

public class CommentActivity extends Activity {

	/**
	 * Container inside the inflated content view; fillData only adds rows to it and never removes
	 * any.
	 */
	private LinearLayout layoutComments;
	/**
	 * Hidden by any touch on the scroll view and shown by the menu button.
	 */
	private LinearLayout layoutMenus;
	private ImageButton imageButtonMenus;
	private ImageButton imageButtonCutPic;
	private ImageButton imageButtonComment;
	private ImageButton imageButtonChenkIn;
	private BaseScrollView mScrollView;

	/**
	 * Posts from the latest fetch; a fetch whose post list is null leaves the previous list here.
	 */
	private List<TimelinePost> timeLinePosts;

	private GroupPostList groupPostList;
	private GroupTimeline groupTimeline;

	// 进度对话框
	private ProgressDialog dialog;
	/**
	 * Supplies the shared title view textTitle and the channelVideo and isLogin fields used by
	 * Click.
	 */
	private JalleLioApplication application;

	private ImageDownloader imageDownloader;

	private String channelname;
	private String groupname;

	/**
	 * Set in initView from getNum_results truncated with intValue.
	 */
	private long totalPage;
	/**
	 * Singleton from getInstance; used for the first fetch and for check-in.
	 */
	private WalaAPI walaApI;

	/**
	 * Posts per page, passed to getGroupTimeline ahead of currentpage.
	 */
	private int pageNumber = 10;
	/**
	 * Starts at 1 for the first request, is then replaced by the server's page number, and is
	 * raised by onScroll.
	 */
	private int currentpage = 1;
	/**
	 * True when no scroll fetch is running. onScroll clears it and obtainData's onPostExecute sets
	 * it again.
	 */
	private boolean isLoading = true;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups_comment);
		Intent intent = getIntent();
		channelname = intent.getStringExtra("channelname");
		groupname = intent.getStringExtra("groupname");
		application = (JalleLioApplication) getApplication();
		imageDownloader = new ImageDownloader(this);
		// getGroupTimeline returns its result directly, so the dialog is dismissed once the call
		// below returns.
		showProgressDialog("数据正在努力加载...");
		walaApI = WalaAPI.getInstance(this);
		// First request asks for 10 posts of page 1.
		groupTimeline = walaApI.getGroupTimeline(groupname, channelname,
				pageNumber, currentpage);
		groupPostList = groupTimeline.getPosts();
		// A null post list leaves timeLinePosts null, so fillData sets the title but adds no rows.
		if (groupPostList != null) {
			timeLinePosts = groupPostList.getPosts();
		}
		dialog.dismiss();
		// initView reads groupTimeline, so it must run after the fetch above.
		initView();
	}

	private void showProgressDialog(String text) {
		dialog = new ProgressDialog(CommentActivity.this);
		dialog.setMessage(text);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	private void initView() {
		mScrollView = (BaseScrollView) findViewById(R.id.sv_groups_comment);
		// 创建一个内容视图
		View child = View.inflate(this, R.layout.activity_groups_item_comment_content, null);
		layoutComments = (LinearLayout) child.findViewById(R.id.ll_item_comments);
		mScrollView.addChild(child);
		// 当前页码
		currentpage = groupTimeline.getThisPageNum();
		// 总页码
		totalPage = groupTimeline.getNum_results().intValue();
		imageButtonMenus = (ImageButton) findViewById(R.id.ib_groups_menu);
		imageButtonCutPic = (ImageButton) findViewById(R.id.ib_cut_picture);
		imageButtonComment = (ImageButton) findViewById(R.id.ib_comment);
		imageButtonChenkIn = (ImageButton) findViewById(R.id.ib_check_in);
		layoutMenus = (LinearLayout) findViewById(R.id.ll_groups_menu);
		// The scroll listener drives paging; see ScrollListener.onScroll.
		mScrollView.setOnScrollListener(new ScrollListener());
		setListener();
	}

	private void setListener() {
		// 填充数据
		fillData();
		// onRefreshComplete runs after the first fill, just as obtainData's onPostExecute calls it
		// after each fetch.
		mScrollView.setonRefreshListener(new ScrollRefresh());
		mScrollView.onRefreshComplete();
		// Returning false leaves the event unconsumed, so the scroll view still scrolls while the
		// menu hides.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				layoutMenus.setVisibility(View.GONE);
				return false;
			}
		});
		// These instances carry no postId; their onClick cases never read it.
		imageButtonMenus.setOnClickListener(new Click());
		imageButtonCutPic.setOnClickListener(new Click());
		imageButtonComment.setOnClickListener(new Click());
		imageButtonChenkIn.setOnClickListener(new Click());
	}

	/**
	 * Refetches into the groupTimeline, groupPostList and timeLinePosts fields, then appends the
	 * fetched rows through fillData.
	 */
	private void obtainData() {
		// 异步加载帖子数据

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Void result) {
				// Only showProgressDialog assigns dialog, so this still refers to the dialog
				// created in onCreate.
				dialog.dismiss();
				fillData();
				mScrollView.onRefreshComplete();
				// Set only after the rows are appended, so scroll events during a fetch cannot
				// advance currentpage a second time.
				isLoading = true;
				super.onPostExecute(result);
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the UI thread and writes fields that onPostExecute later reads on the
				// UI thread through fillData.
				groupTimeline = WalaAPI.getInstance(CommentActivity.this)
						.getGroupTimeline(groupname, channelname, pageNumber, currentpage);
				groupPostList = groupTimeline.getPosts();
				if (groupPostList != null) {
					timeLinePosts = groupPostList.getPosts();
				}
				return null;
			}
		}.execute();
	}

	/**
	 * Sets the title, then appends one row per post in timeLinePosts after any rows already
	 * present.
	 */
	private void fillData() {
		// 设置标题
		application.textTitle.setText(groupTimeline.getTitle());
		// 数据为空，不添加
		if (timeLinePosts != null) {
			for (int i = 0; i < timeLinePosts.size(); i++) {
				TimelinePost timelinePost = timeLinePosts.get(i);
				View view = View.inflate(this, R.layout.activity_groups_pinglun_item, null);
				// 评论内容点击
				LinearLayout layoutContent = (LinearLayout) view.findViewById(R.id.ll_groups_pinglun_content);
				// Each row's Click keeps its post id; onClick matches ll_groups_pinglun_content to
				// open the detail screen.
				layoutContent.setOnClickListener(new Click(timeLinePosts.get(i).getPost_id()));

				ImageView imageAvatar = (ImageView) view.findViewById(R.id.iv_groups_pinglun_avatar);
				// 设置图片圆角处理

				String userAvatarUrl = timelinePost.getUser_avatar();
				imageAvatar.setImageBitmap(imageDownloader
						.bitmapRCB(imageDownloader.downloadBitmap(userAvatarUrl)));
				imageAvatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(CommentActivity.this, "onclick", Toast.LENGTH_SHORT).show();
					}
				});
				TextView textName = (TextView) view.findViewById(R.id.tv_groups_pinglun_name);
				textName.setText(timelinePost.getUser_fullname());
				TextView textDate = (TextView) view.findViewById(R.id.tv_groups_pinglun_date);
				textDate.setText(timelinePost.getPost_date());
				TextView textContent = (TextView) view.findViewById(R.id.tv_groups_pinglun_textcontent);
				textContent.setText(timelinePost.getPost_text());
				// 图片布局
				LinearLayout layoutPriture = (LinearLayout)view.findViewById(R.id.ll_groups_pinglun_pic);
				// 图片
				ImageView imagePriture = (ImageView) view.findViewById(R.id.iv_groups_pinglun_picture);
				// 1:纯文字；2：图文
				if ("1".equals(timelinePost.getPost_wala_type())) {
					layoutPriture.setVisibility(View.GONE);
				} else if ("2".equals(timelinePost.getPost_wala_type())) {
					String postUrlImage = timelinePost.getImgurl_large();
					layoutPriture.setVisibility(View.VISIBLE);
					imageDownloader.download(postUrlImage, imagePriture);
				}
				LinearLayout layoutReplyComments = (LinearLayout) view.findViewById(R.id.ll_groups_pinglun_comments);
				RelativeLayout relativeLayoutComments = (RelativeLayout) view.findViewById(R.id.rl_groups_pinglun_comments);
				CommentList lists = timelinePost.getComments();
				// A null CommentList or a null comment list leaves both reply layouts at their
				// default visibility; only an empty list hides them.
				if (lists != null) {
					List<Comment> comments = lists.getComments();
					if (comments != null) {
						if (comments.size() == 0) {
							layoutReplyComments.setVisibility(View.GONE);
							relativeLayoutComments.setVisibility(View.GONE);
						} else {
							layoutReplyComments.setVisibility(View.VISIBLE);
							relativeLayoutComments.setVisibility(View.VISIBLE);
							for (int j = 0; j < comments.size(); j++) {
								Comment comment = comments.get(j);
								View childView = View.inflate(this, R.layout.activity_groups_pinglun_reply_item, null);
								// parseInt throws NumberFormatException on a null or non-numeric
								// count. Both branches end with one row per comment showing that
								// comment's avatar, name:text and date. For example, a count of
								// "5" with 2 comments still adds 2 rows.
								int commentNum = Integer.parseInt(timelinePost.getPost_commentsnum());
								if (commentNum > 3) {
									for (int k = 0; k < 3; k++) {
										ImageView imageReplyAvatar = (ImageView) childView.findViewById(R.id.iv_groups_comment_avatar);
										imageReplyAvatar.setImageBitmap(imageDownloader.bitmapRCB(imageDownloader.downloadBitmap(comment.getComment_user_avatar())));
										TextView textReplyText = (TextView) childView.findViewById(R.id.tv_groups_comment_text);
										// Row text is the commenter's full name, a colon, then
										// the comment text.
										textReplyText.setText(comment.getComment_user_fullname() + ":" + comment.getComment_text());
										TextView textReplyDate = (TextView) childView.findViewById(R.id.tv_groups_comment_date);
										textReplyDate.setText(comment.getComment_date());
									}
									layoutReplyComments.addView(childView);
								} else {
									ImageView imageReplyAvatar = (ImageView) childView.findViewById(R.id.iv_groups_comment_avatar);
									imageReplyAvatar.setImageBitmap(imageDownloader.bitmapRCB(imageDownloader.downloadBitmap(comment.getComment_user_avatar())));
									TextView textReplyText = (TextView) childView.findViewById(R.id.tv_groups_comment_text);
									textReplyText.setText(comment.getComment_user_fullname() + ":" + comment.getComment_text());
									TextView textReplyDate = (TextView) childView.findViewById(R.id.tv_groups_comment_date);
									textReplyDate.setText(comment.getComment_date());
									layoutReplyComments.addView(childView);
								}
							}
						}
					}
				}
				// The row is added only after its reply rows are attached.
				layoutComments.addView(view);				
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only onScroll acts; onTop has an empty body.
	 */
	private class ScrollListener implements BaseScrollView.OnScrollListener {

		@Override
		public void onTop(BaseScrollView v) {

		}

		@Override
		public void onScroll(BaseScrollView v) {
			// 加载更多
			// 重新加载数据
			if (isLoading) {
				// Cleared before obtainData starts, which blocks further scroll events until
				// onPostExecute sets it again.
				isLoading = false;
				// currentpage advances by one page per scroll.
				currentpage = currentpage + 1;
				obtainData();
			}

		}

	}

	private class ScrollRefresh implements BaseScrollView.OnRefreshListener {

		/**
		 * Refetches the current page without changing currentpage, and fillData appends the
		 * fetched rows again.
		 */
		@Override
		public void onRefresh() {
			// 刷新重新加载数据
			obtainData();
		}

	}

	/**
	 * One listener class serves all buttons; postId is set only through the constructor used for
	 * post rows.
	 */
	private class Click implements View.OnClickListener {

		private String postId;

		public Click() {
		}

		public Click(String postId) {
			this.postId = postId;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 菜单按钮
			case R.id.ib_groups_menu:
				layoutMenus.setVisibility(View.VISIBLE);
				break;
			// 抓取
			case R.id.ib_cut_picture:
				// The request runs on the UI thread. Any code but 2000 shows the server's
				// error_text in a dialog, while 2000 opens ScreenshotActivity.
				application.channelVideo = WalaAPI.getInstance(CommentActivity.this).getGroupsScreenShot(groupname, channelname);
				if (application.channelVideo.getCode() != 2000) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CommentActivity.this);
					builder.setMessage(application.channelVideo.getError_text());
					builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
								}
							});
					builder.create().show();
				} else {
					Intent shotIntent = new Intent(CommentActivity.this, ScreenshotActivity.class);
					startActivity(shotIntent);
				}
				break;
			// 评论转发
			case R.id.ib_comment:
				Intent commentIntent = new Intent(CommentActivity.this,CommentReplyShareActivity.class);
				commentIntent.putExtra("groupname", groupname);
				startActivityForResult(commentIntent, 0);
				break;
			// 签到
			case R.id.ib_check_in:
				// Check-in needs application.isLogin. Code 2000 shows the success dialog, 2900
				// shows nothing, and any other code shows the failure dialog.
				if (application.isLogin) {
					CommonResponse commonResponse = walaApI.getGroupsCheckIn(groupname);
					long statusCode = commonResponse.getCode();
					// 签到成功
					if (statusCode == 2000) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								CommentActivity.this);
						builder.setTitle("签到成功");
						builder.setMessage("恭喜您签到成功");
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
									}
								});
						builder.create().show();
					} else if (statusCode != 2900) {
						// 签到失败
						AlertDialog.Builder builder = new AlertDialog.Builder(
								CommentActivity.this);
						builder.setTitle("签到失败");
						builder.setMessage("签到失败");
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
									}
								});
						builder.create().show();
					}
				} else {
					// 未登录提示
					Toast.makeText(CommentActivity.this, "请登录", Toast.LENGTH_SHORT).show();
				}
				break;
			// Reached only from post rows, whose Click carries that post's id into the postId
			// extra.
			case R.id.ll_groups_pinglun_content:
				Intent intent = new Intent(CommentActivity.this, CommentDetailedActivity.class);
				intent.putExtra("postId", postId);
				startActivity(intent);
				break;
			}
		}
	}
}
