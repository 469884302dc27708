/*
 * Shows a paged comment timeline for the group and channel named in the starting intent, loading
 * pages from WalaAPI in background tasks into a pull-to-refresh list, and offers buttons for a
 * screenshot, a new comment and a check-in. The first load starts in onCreate. Each successful
 * load then runs initView, which wires the buttons, copies paging and share fields out of the
 * latest groupTimeline and installs the scroll listener that asks for the next page. The tasks,
 * listeners and click handler share currentpage, groupTimeline, commentAdapter and isLoading, so
 * initView must not run before a load has set groupTimeline.
 */
package com.jallelio.newui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.newui.adapter.CommentAdapter;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.CommonResponse;
import com.jallelio.service.api.entity.group.GroupPostList;
import com.jallelio.service.api.entity.group.GroupTimeline;
import com.jallelio.service.api.entity.post.TimelinePost;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;

import java.util.List;

/**
 * 基础评论类
 */
public class BaseCommentActivity extends Activity {
	private String groupname;
	private String channelname;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ProgressDialog dialog;
	/**
	 * Page size sent to getGroupTimeline and multiplied by currentpage to decide whether more
	 * results remain.
	 */
	private int pageNumber = 10;
	/**
	 * Starts at 0, is reset to 0 for refreshes, and is overwritten from the server's page number
	 * on every successful load.
	 */
	private int currentpage = 0;
	/**
	 * Filled from num_results, so it holds a result count rather than a page count; the scroll
	 * check compares it with currentpage * pageNumber.
	 */
	private long totalPage;
	private CommentAdapter commentAdapter;
	private GroupTimeline groupTimeline;
	private GroupPostList groupPostList;
	private ImageButton imageButtonMenus;
	private ImageButton imageButtonCutPic;
	private ImageButton imageButtonComment;
	private ImageButton imageButtonChenkIn;
	private String shareImageUrl;
	private String wbMsgImage;
	private String wbMsgImageAndMessage;

	private LinearLayout layoutMenus;
	/**
	 * True only while a GetCommentData task runs, so a scroll to the bottom cannot start a second
	 * page load; pull-to-refresh loads do not set it.
	 */
	private boolean isLoading = false;
	private JalleLioApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_groups_comment_base);
		application = (JalleLioApplication) getApplication();
		Intent intent = getIntent();
		channelname = intent.getStringExtra("channelname");
		groupname = intent.getStringExtra("groupname");
		dialog = new ProgressDialog(this);
		dialog.setMessage("数据正在加载,请稍候...");
		dialog.setCancelable(true);
		// Shown before the first load and dismissed in GetCommentData.onPostExecute; refresh loads
		// leave it alone.
		dialog.show();
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_comments_pull_refresh_list);
		// Pull-to-refresh restarts from page 0 and merges the result through addOnRefreshableData
		// instead of appending a page.
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				currentpage = 0;
				fillOnRefreshableData();
			}
		});
		listView = refreshListView.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		listView.setBackgroundResource(android.R.color.transparent);
		// Only the first page is requested here; everything that needs groupTimeline is set up
		// later in initView, once this load returns posts.
		new GetCommentData().execute();
	}

	/**
	 * Runs after every successful load, so the click listeners and the scroll listener are
	 * replaced each time, and the paging and share fields always come from the latest response.
	 */
	private void initView() {
		layoutMenus = (LinearLayout) findViewById(R.id.ll_groups_menu);
		layoutMenus.setOnClickListener(new Click());
		imageButtonMenus = (ImageButton) findViewById(R.id.ib_groups_menu);
		imageButtonMenus.setOnClickListener(new Click());
		imageButtonCutPic = (ImageButton) findViewById(R.id.ib_cut_picture);
		imageButtonCutPic.setOnClickListener(new Click());
		imageButtonComment = (ImageButton) findViewById(R.id.ib_comment);
		imageButtonComment.setOnClickListener(new Click());
		imageButtonChenkIn = (ImageButton) findViewById(R.id.ib_check_in);
		imageButtonChenkIn.setOnClickListener(new Click());
		// The server-reported page number replaces the local counter, so the next scroll request
		// continues from the page the server says it returned.
		currentpage = groupTimeline.getThisPageNum();
		totalPage = groupTimeline.getNum_results().intValue();
		shareImageUrl = groupTimeline.getWbsharebg();
		wbMsgImage = groupTimeline.getWbmsg2();
		wbMsgImageAndMessage = groupTimeline.getWbmsg3();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当前滚动闲置
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					int positon = view.getLastVisiblePosition();
					int totalcount = commentAdapter.getCount();
					// Only a scroll that comes to rest with the last adapter row visible counts as
					// reaching the end.
					if (positon == totalcount - 1) {
						// The counter advances before the check, even when no load follows. With
						// pageNumber 10 and 35 results, page 3 gives 30 < 35 and loads; page 4
						// gives 40 >= 35 and only shows the end-of-list toast.
						currentpage = currentpage + 1;
						if (currentpage * pageNumber >= totalPage) {
							Toast.makeText(BaseCommentActivity.this,
									"已经到最后一条了", Toast.LENGTH_SHORT).show();
						} else {
							if (!isLoading) {
								dialog.show();
								new GetCommentData().execute();
							}
						}
					}
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Any scroll callback hides the drop-down menu.
				layoutMenus.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Both child activities are started with request code 0, so RESULT_OK from either one reloads
	 * the list from page 0; the menu is hidden whatever the result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		layoutMenus.setVisibility(View.GONE);
		if (resultCode == RESULT_OK) {
			currentpage = 0;
			fillOnRefreshableData();
		}
	}

	/**
	 * Refresh load used by pull-to-refresh and after a child activity returns OK. Unlike
	 * GetCommentData, it leaves the progress dialog and isLoading alone and merges the results
	 * with addOnRefreshableData.
	 */
	private void fillOnRefreshableData() {
		new AsyncTask<Void, Void, List<TimelinePost>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(List<TimelinePost> result) {
				if (result != null) {
					initView();
					// The first successful load of either kind creates the adapter around the
					// fetched posts and groupTimeline; later loads reuse that adapter.
					if (commentAdapter == null) {
						commentAdapter = new CommentAdapter(
								BaseCommentActivity.this, result, groupTimeline,
								application);
						listView.setAdapter(commentAdapter);
					} else {
						commentAdapter.addOnRefreshableData(result);
						commentAdapter.notifyDataSetChanged();
					}
				}
				// Called even when the result is null, so the pull-to-refresh header always
				// closes.
				refreshListView.onRefreshComplete();
				super.onPostExecute(result);
			}

			@Override
			protected List<TimelinePost> doInBackground(Void... params) {
				// Runs off the UI thread and overwrites the shared groupTimeline, which initView
				// then reads on the UI thread in onPostExecute.
				groupTimeline = WalaAPI.getInstance(BaseCommentActivity.this)
						.getGroupTimeline(groupname, channelname, pageNumber,
								currentpage);
				groupPostList = groupTimeline.getPosts();
				// A missing post list yields null, and onPostExecute then skips the view and
				// adapter updates.
				return groupPostList != null ? groupPostList.getPosts() : null;
			}

		}.execute();
	}

	/**
	 * Page loader for the initial load and for scroll paging; its results are appended with
	 * addListData.
	 */
	private class GetCommentData extends
			AsyncTask<Void, Void, List<TimelinePost>> {

		@Override
		protected void onPreExecute() {
			// Raised before the background work starts and cleared at the end of onPostExecute,
			// whatever the outcome.
			isLoading = true;
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<TimelinePost> result) {
			// Dismissed first, so the dialog closes even when no posts came back.
			dialog.dismiss();
			if (result != null) {
				initView();
				if (commentAdapter == null) {
					commentAdapter = new CommentAdapter(
							BaseCommentActivity.this, result, groupTimeline,
							application);
					listView.setAdapter(commentAdapter);
				} else {
					commentAdapter.addListData(result);
					commentAdapter.notifyDataSetChanged();
				}
			}
			refreshListView.onRefreshComplete();
			isLoading = false;
			super.onPostExecute(result);
		}

		@Override
		protected List<TimelinePost> doInBackground(Void... params) {
			groupTimeline = WalaAPI.getInstance(BaseCommentActivity.this)
					.getGroupTimeline(groupname, channelname, pageNumber,
							currentpage);
			groupPostList = groupTimeline.getPosts();
			return groupPostList != null ? groupPostList.getPosts() : null;
		}

	}

	/**
	 * One listener for the menu toggle and the three action buttons, dispatched by view id; any
	 * other id does nothing.
	 */
	private class Click implements View.OnClickListener {

		public Click() {

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_groups_menu:
				if (layoutMenus.getVisibility() == View.VISIBLE) {
					layoutMenus.setVisibility(View.GONE);
				} else {
					layoutMenus.setVisibility(View.VISIBLE);
				}
				break;
			// 截屏
			case R.id.ib_cut_picture:
				// Screenshot and check-in both need JalleLioApplication.isLogin; otherwise only a
				// login prompt appears.
				if (JalleLioApplication.isLogin) {
					// The reply is stored in application.channelVideo. Only code 2000 opens
					// ScreenshotActivity; any other code shows its error_text in a one-button
					// dialog.
					application.channelVideo = WalaAPI.getInstance(
							BaseCommentActivity.this).getGroupsScreenShot(
							groupname, channelname);

					if (application.channelVideo.getCode().longValue() == 2000L) {
						Intent shotIntent = new Intent(
								BaseCommentActivity.this,
								ScreenshotActivity.class);
						shotIntent.putExtra("groupname", groupname);
						shotIntent.putExtra("channelname", channelname);
						// The share image and message values were copied from the latest loaded
						// timeline in initView.
						shotIntent.putExtra("shareimageurl", shareImageUrl);
						shotIntent.putExtra("wbmsgimage", wbMsgImage);
						shotIntent.putExtra("wbmsgimageandmessage",
								wbMsgImageAndMessage);
						startActivityForResult(shotIntent, 0);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								BaseCommentActivity.this);
						builder.setMessage(application.channelVideo
								.getError_text());
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
						builder.create().show();
					}
				} else {
					Toast.makeText(BaseCommentActivity.this, "请登录", Toast.LENGTH_SHORT).show();
				}

				break;
			// 评论
			case R.id.ib_comment:

				// The comment screen receives only the group name; if it returns RESULT_OK,
				// onActivityResult reloads the list.
				Intent commentIntent = new Intent(BaseCommentActivity.this,
						CommentReplyShareActivity.class);
				commentIntent.putExtra("groupname", groupname);
				startActivityForResult(commentIntent, 0);
				break;

			case R.id.ib_check_in:
				if (JalleLioApplication.isLogin) {
					CommonResponse response = WalaAPI.getInstance(v.getContext())
							.getGroupsCheckIn(groupname);
					
					long code = response.getCode();
					
					// Both branches show the server's error_text in the same cancelable one-button
					// dialog; the code only selects the branch.
					if (code != 2000) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								BaseCommentActivity.this);
						builder.setMessage(response.getError_text());
						builder.setCancelable(true);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {}
								});
						builder.create().show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								BaseCommentActivity.this);
						builder.setMessage(response.getError_text());
						builder.setCancelable(true);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {}
								});
						builder.create().show();
					}
				} else {
					Toast.makeText(BaseCommentActivity.this, "请登录", Toast.LENGTH_SHORT).show();
				}
				break;
				
			default:
				break;
			}
		}

	}

}
