/*
 * Shows a paged, pull-to-refresh list of posts for the group and channel named in the launching
 * Intent, plus a menu for screenshots, commenting and check-in. onCreate shows a progress dialog
 * and starts GetCommentData. Each load writes the shared groupTimeline and groupPostList fields on
 * a background thread. Its onPostExecute then calls initView, which reads paging and share values
 * from groupTimeline, before the CommentAdapter is built or extended. Scrolling to the last row
 * requests the next page, while pull-to-refresh and any RESULT_OK from a launched screen reset
 * currentpage to 0 and go through fillOnRefreshableData instead.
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

public class IdolBaseCommentActivity extends Activity {
	private ListView listView;
	private CommentAdapter commentAdapter;
	private GroupTimeline groupTimeline;
	private ProgressDialog dialog;
	private String groupname;
	private String channelname;
	/**
	 * Page size sent with every request, and also multiplied by currentpage to decide whether
	 * another page exists.
	 */
	private int pageNumber = 10;
	/**
	 * Page index sent with each request: reset to 0 by the refresh paths, overwritten from the
	 * server's page number in initView, and incremented when the list end is reached.
	 */
	private int currentpage = 0;
	/**
	 * Holds the timeline's total result count, not a page count, so it is compared against
	 * currentpage * pageNumber.
	 */
	private long totalPage;
	private LinearLayout layoutMenus;
	private ImageButton imageButtonMenus, imageButtonCutPic, imageButtonComment,
			imageButtonChenkIn;
	private GroupPostList groupPostList;
	private JalleLioApplication application;
	private PullToRefreshListView refreshListView;
	private WalaAPI walaApI;
	/**
	 * Share strings copied from the last loaded timeline and forwarded to ScreenshotActivity.
	 */
	private String shareImageUrl, wbMsgImage, wbMsgImageAndMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idol_groups_comment_base);
		ImageButton backBtn = (ImageButton) findViewById(R.id.ldol_comment_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		application = (JalleLioApplication) getApplication();
		walaApI = WalaAPI.getInstance(this);

		Intent intent = getIntent();
		channelname = intent.getStringExtra("channelname");
		groupname = intent.getStringExtra("groupname");

		// Shown before the first load and again before each next-page load;
		// GetCommentData.onPostExecute dismisses it.
		dialog = new ProgressDialog(this);
		dialog.setMessage("数据正在加载,请稍候...");
		dialog.setCancelable(true);
		dialog.show();

		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_comments_pull_refresh_list);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pull-to-refresh restarts from the first page, and its results reach the
						// adapter through addOnRefreshableData rather than being appended.
						currentpage = 0;
						fillOnRefreshableData();
					}
				});
		listView = refreshListView.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		listView.setBackgroundResource(android.R.color.transparent);

		new GetCommentData().execute();
	}

	/**
	 * Runs after every successful load, not once, so it needs groupTimeline already set by a
	 * finished request. Each call binds fresh menu and scroll listeners and copies paging and
	 * share values out of the timeline.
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

		// Overwrites the local counter with the server's page number, so the next increment
		// continues from what the server reports.
		currentpage = groupTimeline.getThisPageNum();
		totalPage = groupTimeline.getNum_results().intValue();
		shareImageUrl = groupTimeline.getWbsharebg();
		wbMsgImage = groupTimeline.getWbmsg2();
		wbMsgImageAndMessage = groupTimeline.getWbmsg3();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					int positon = view.getLastVisiblePosition();
					int totalcount = commentAdapter.getCount();

					// Paging is triggered only when scrolling comes to rest with the adapter's
					// last row visible.
					if (positon == (totalcount - 1)) {
						currentpage++;
						// Example with pageNumber 10 and totalPage 35: moving from page 2 to 3
						// gives 30 < 35 and loads more, while moving from 3 to 4 gives 40 >= 35
						// and only shows the end-of-list toast.
						if ((currentpage * pageNumber) >= totalPage) {
							Toast.makeText(IdolBaseCommentActivity.this,
									"已经到最后一条了", Toast.LENGTH_SHORT).show();
						} else {
							// Avoids starting a second GetCommentData while one is still in
							// flight.
							if (!isLoading) {
								dialog.show();
								new GetCommentData().execute();
							}
						}
					}
					break;
				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Any scroll movement hides the pop-up menu.
				layoutMenus.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ScreenshotActivity and CommentReplyShareActivity are both started with request code 0,
		// so RESULT_OK from either one reloads from the first page through the refresh path.
		layoutMenus.setVisibility(View.GONE);
		if (resultCode == RESULT_OK) {
			currentpage = 0;
			fillOnRefreshableData();
		}
	}

	/**
	 * One listener type shared by every menu view, dispatching on view id; the menu layout's own
	 * id has no case and falls to default.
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
			case R.id.ib_cut_picture:
				application.channelVideo = WalaAPI.getInstance(
						IdolBaseCommentActivity.this).getGroupsScreenShot(
						groupname, channelname);

				// 2000 is treated as success, here and in the check-in branch. Any other code
				// shows the response's error_text in a dialog whose button only dismisses it.
				long shotCoude = application.channelVideo.getCode().longValue();

				if (shotCoude != 2000) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							IdolBaseCommentActivity.this);
					builder.setMessage(application.channelVideo.getError_text());
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					builder.create().show();

				} else {
					// The share strings come from whichever timeline page was loaded most
					// recently.
					Intent shotIntent = new Intent(
							IdolBaseCommentActivity.this, ScreenshotActivity.class);
					shotIntent.putExtra("groupname", groupname);
					shotIntent.putExtra("channelname", channelname);
					shotIntent.putExtra("shareimageurl", shareImageUrl);
					shotIntent.putExtra("wbmsgimage", wbMsgImage);
					shotIntent.putExtra("wbmsgimageandmessage",
							wbMsgImageAndMessage);
					startActivityForResult(shotIntent, 0);
				}
				break;
			case R.id.ib_comment:
				Intent commentIntent = new Intent(
						IdolBaseCommentActivity.this, CommentReplyShareActivity.class);
				commentIntent.putExtra("groupname", groupname);
				startActivityForResult(commentIntent, 0);
				break;

			case R.id.ib_check_in:
				// Check-in is attempted only when the application-wide login flag is set;
				// otherwise a toast asks the user to log in.
				if (JalleLioApplication.isLogin) {
					CommonResponse commonResponse = walaApI
							.getGroupsCheckIn(groupname);
					long code = commonResponse.getCode();

					// Either outcome shows the response's error_text in a cancelable dialog; the
					// code only picks which branch builds it.
					if (code != 2000) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								IdolBaseCommentActivity.this);
						builder.setMessage(commonResponse.getError_text());
						builder.setCancelable(true);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						builder.create().show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								IdolBaseCommentActivity.this);
						builder.setMessage(commonResponse.getError_text());
						builder.setCancelable(true);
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
					Toast.makeText(IdolBaseCommentActivity.this, "请登录",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Set in GetCommentData.onPreExecute and cleared in its onPostExecute, both on the UI thread;
	 * refresh tasks never touch it.
	 */
	private boolean isLoading = false;

	private class GetCommentData extends AsyncTask<Void, Void, List<TimelinePost>> {

		@Override
		protected void onPreExecute() {
			isLoading = true;
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<TimelinePost> result) {
			// Dismissing the dialog and completing the refresh happen even when result is null, so
			// a load that returns no posts still clears both.
			dialog.dismiss();
			if (result != null) {
				initView();
				// The first successful load creates the adapter with the current groupTimeline;
				// later pages are appended through addListData.
				if (commentAdapter == null) {
					commentAdapter = new CommentAdapter(
							IdolBaseCommentActivity.this, result, groupTimeline,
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

			// Runs off the UI thread and writes the shared groupTimeline and groupPostList fields
			// that initView and the adapter read later.
			groupTimeline = WalaAPI.getInstance(
					IdolBaseCommentActivity.this).getGroupTimeline(groupname,
					channelname, pageNumber, currentpage);

			groupPostList = groupTimeline.getPosts();

			// Stays null when the timeline carries no post list, which makes onPostExecute skip
			// initView and the adapter update.
			List<TimelinePost> groupPostLists = null;

			if (groupPostList != null) {
				groupPostLists = groupPostList.getPosts();
			}
			return groupPostLists;
		}

	}

	/**
	 * 下拉刷新
	 */
	private void fillOnRefreshableData() {
		// Unlike GetCommentData, this task neither touches the progress dialog nor sets isLoading,
		// and an existing adapter receives its results through addOnRefreshableData.
		new AsyncTask<Void, Void, List<TimelinePost>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(List<TimelinePost> result) {

				if (result != null) {
					initView();
					if (commentAdapter == null) {
						commentAdapter = new CommentAdapter(
								IdolBaseCommentActivity.this, result, groupTimeline,
								application);
						listView.setAdapter(commentAdapter);
					} else {
						commentAdapter.addOnRefreshableData(result);
						commentAdapter.notifyDataSetChanged();
					}
				}
				refreshListView.onRefreshComplete();
				super.onPostExecute(result);
			}

			@Override
			protected List<TimelinePost> doInBackground(Void... params) {

				groupTimeline = WalaAPI.getInstance(IdolBaseCommentActivity.this)
						.getGroupTimeline(groupname, channelname, pageNumber,
								currentpage);

				groupPostList = groupTimeline.getPosts();

				List<TimelinePost> groupPostLists = null;

				if (groupPostList != null) {
					groupPostLists = groupPostList.getPosts();
				}
				return groupPostLists;
			}
		}.execute();
	}
}
