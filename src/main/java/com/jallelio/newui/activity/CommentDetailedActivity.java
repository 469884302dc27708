/*
 * Shows one post followed by its comments in a pull-to-refresh list, lets a logged-in user reply,
 * and loads more comments page by page when the list is scrolled to its end. Each reload fetches a
 * PostRead through WalaAPI. When its code is 2000 it sends an empty message to the handler, which
 * passes the result to the adapter and redraws. The adapter shows no rows until that first
 * hand-off, because its row count depends on its own PostRead, which only setPostRead fills. The
 * page field is shared: refresh and reply reset it to 1, while scrolling to the end advances it.
 */
package com.jallelio.newui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.service.api.WalaAPI;
import com.jallelio.service.api.entity.CommonResponse;
import com.jallelio.service.api.entity.post.Comment;
import com.jallelio.service.api.entity.post.PostRead;
import com.jallelio.service.receiver.SyncNowHandler;
import com.jallelio.service.receiver.SyncNowReceiver;
import com.jallelio.ui.personnal.activity.FansInfoActivity;
import com.jallelio.ui.view.PullToRefreshBase;
import com.jallelio.ui.view.PullToRefreshListView;

import java.util.List;

public class CommentDetailedActivity extends Activity {

	/**
	 * Page number of the next request; count is the page size sent with every request and also
	 * used to work out the last page.
	 */
	private int page=1;
	private int count=20;
	private boolean isLoading=false;
	private ImageButton imageButtonBack;
	private ImageButton imageButtonReply;
	private EditText replyEditText;
	private PostRead postRead;
	private String postId;
	private List<Comment> readComments;
	private Handler hanlder;
	CommentDetailReplyAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.comment_detailed_item);
		manager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		postId=getIntent().getStringExtra("postId");
		// initView reads the comment list from postRead to build the adapter, so this fetch has to
		// come before it.
		postRead=WalaAPI.getInstance(this).getPostRead(postId, page, count);
		initView();
		// Treats every message the same way, so the code 33 sent elsewhere is only a signal: it
		// passes the latest postRead to the adapter and redraws. It is created here on the UI
		// thread, so its messages and posted runnables run on that thread.
		hanlder=new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (adapter!=null) {
					adapter.setPostRead(postRead);
					adapter.notifyDataSetChanged();
				}
			};
		};
		// About one second after creation, fetches the current page again; this delivery is what
		// first gives the adapter its PostRead and makes the list show rows.
		hanlder.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				postRead=WalaAPI.getInstance(CommentDetailedActivity.this).getPostRead(postId, page, count);
				if (postRead!=null&&postRead.getCode()==2000L) {
					hanlder.sendEmptyMessage(33);
				}
			}
		},1000);
		// Uses pullToRefreshListView, which initView assigns, so it has to follow the initView
		// call.
		Handler handler=new SyncNowHandler(this, pullToRefreshListView);
		receiver=new SyncNowReceiver(handler);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so the receiver is registered only between
		// onResume and onPause.
		registerReceiver(receiver, new IntentFilter("com.jalvaro.receiver.syncnow"));
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (receiver!=null) {
			unregisterReceiver(receiver);
		}
	}

	

	private void initView() {
		pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.comment_detailed_scrollview);
		final View lvNews_footer = View.inflate(this,R.layout.listview_footer, null);// 设置加载页面
		final TextView footerMoreText=(TextView) lvNews_footer.findViewById(R.id.listview_foot_more);
		final ProgressBar footerProgressBar=(ProgressBar) lvNews_footer.findViewById(R.id.listview_foot_progress);
		
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Ends the pull animation at once, then reloads from page 1 and, on code 2000,
				// hands the result to the adapter through the handler.
				pullToRefreshListView.onRefreshComplete();
				
				page=1;
				postRead=WalaAPI.getInstance(CommentDetailedActivity.this).getPostRead(postId, page, count);
				if (postRead!=null&&postRead.getCode()==2000L) {
					hanlder.sendEmptyMessage(33);
				}
			}
		});
		

		imageButtonReply=(ImageButton) findViewById(R.id.comment_detailed_reply);
		imageButtonReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A reply needs a logged-in user and non-empty text; on code 2000 the field is
				// cleared, the keyboard hidden and page 1 reloaded, so the list starts over from
				// the first page.
				if (JalleLioApplication.isLogin) {
					if ("".equals(replyEditText.getText().toString())) {
						Toast.makeText(CommentDetailedActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
					}else {
						CommonResponse commonResponse=WalaAPI.getInstance(CommentDetailedActivity.this).getReplyPostComment(postId, replyEditText.getText().toString());
						long code=commonResponse.getCode();
						if (code==2000L) {
							replyEditText.setText("");
							replyEditText.clearFocus();
							manager.hideSoftInputFromWindow(replyEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							page=1;
							postRead=WalaAPI.getInstance(CommentDetailedActivity.this).getPostRead(postId, page, count);
							if (postRead!=null&&postRead.getCode()==2000L) {
								hanlder.sendEmptyMessage(33);
							}
						}else {
							Toast.makeText(CommentDetailedActivity.this, "回复失败了...", Toast.LENGTH_SHORT).show();
						}
					}
				}else {
					Toast.makeText(CommentDetailedActivity.this, "请登陆", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		replyEditText=(EditText) findViewById(R.id.comment_detailed_edit);
		
		listView=pullToRefreshListView.getRefreshableView();

		// Seeds the adapter with page 1's comments, or with null; the adapter still reports 0 rows
		// until setPostRead supplies the post.
		readComments=postRead.getComments()!=null?postRead.getComments().getComments():null;
		if (readComments!=null) {
			adapter=new CommentDetailReplyAdapter(this,readComments);
		}else {
			adapter=new CommentDetailReplyAdapter(this,null);
		}
		// The footer is added before setAdapter, so it sits after the adapter's rows.
		listView.addFooterView(lvNews_footer);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					
					// 当不滚动时
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == adapter.getCount()) {
						page++;
						// Paging is bounded by the number of pages derived from the post's comment
						// count and the page size.
						int lastPage=(postRead.getPost_commentsnum()+count-1)/count;
						 if(page>lastPage){
							lvNews_footer.setVisibility(View.GONE);
							Toast.makeText(CommentDetailedActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
						}else{
							if (!isLoading) {
								// This local PostRead shadows the field, so the header post stays
								// as it was and only the new page's comments are appended.
								PostRead postRead=WalaAPI.getInstance(CommentDetailedActivity.this).getPostRead(postId, page, count);
								if (postRead.getComments()!=null) {
									adapter.addPostRead(postRead.getComments().getComments());
									adapter.notifyDataSetChanged();
								}
							}
						}
					
              
					}
					break;
				case SCROLL_STATE_FLING:

					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		imageButtonBack=(ImageButton) findViewById(R.id.ib_comment_reply_back);
		imageButtonBack.setOnClickListener(new ReplyClick());
	}

	private class ReplyClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_comment_reply_back:
				finish();
				break;
			}
		}

	}

	public static class CommentDetailReplyAdapter extends BaseAdapter{

		private Context context;
		private List<Comment> postReads;
		private ImageDownloader imageDownloader;
		private PostRead postRead;
		/**
		 * Keeps a reference to the given list; later pages are appended to that same list object.
		 */
		public CommentDetailReplyAdapter(Context context,List<Comment>postReads) {
			this.context=context;
			this.postReads=postReads;
			imageDownloader=new ImageDownloader(context);
		}
		/**
		 * Adds each comment of a further page, in order, onto the list currently held; the caller
		 * redraws afterwards.
		 */
		public void addPostRead(List<Comment> postReads){
			for (Comment read : postReads) {
				this.postReads.add(read);
			}
		}
		/**
		 * This replaces the header post and the comment rows (a reload after a reply shows the
		 * new comment).
		 */
		public void setPostRead(PostRead postRead){
			this.postRead=postRead;
			this.postReads=postRead.getComments().getComments();
		}
		@Override
		public int getCount() {
			// With no PostRead there are 0 rows; a PostRead without a comment list gives only the
			// header row; otherwise there is one header row plus one row per comment, so 20
			// comments give 21 rows.
			return postRead==null?0:postReads==null?1:postReads.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		class ViewHolder{
			ImageView imageChildAvatar;
			TextView textChildContent;
			TextView textChildDate;
		}



		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view =null;

			ViewHolder viewHolder=null;
			// Row 0 is the post itself. It is inflated fresh each time and never tagged, so a
			// recycled header never passes the tag check used for comment rows.
			if (position==0) {
				view=View.inflate(context, R.layout.comment_detailed_content, null);
				ImageView imageReplyAvatar=(ImageView) view.findViewById(R.id.iv_groups_comments_reply_avatar);
				String userAvatarUrl=postRead.getUser_avatar();
				if (userAvatarUrl!=null) {
					imageReplyAvatar.setImageBitmap(imageDownloader.bitmapRCB(imageDownloader.downloadBitmap(userAvatarUrl)));
				}
				// Opens FansInfoActivity with the poster's id under the key user_id; the cast
				// means the adapter must be built with an Activity as its context.
				imageReplyAvatar.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("user_id", postRead.getUser_id());
						intent.setClass(context, FansInfoActivity.class);
						((Activity)context).startActivity(intent);
					}
				});
				TextView textReplyName=(TextView) view.findViewById(R.id.tv_groups_comments_reply_name);
				textReplyName.setText(postRead.getUser_fullname());
				TextView textReplyDate=(TextView) view.findViewById(R.id.tv_groups_comments_reply_date);
				textReplyDate.setText(postRead.getPost_date());
				TextView textReplyContent=(TextView) view.findViewById(R.id.tv_groups_comments_reply_textcontent);
				textReplyContent.setText(postRead.getPost_text());
				LinearLayout layoutReplyPic=(LinearLayout) view.findViewById(R.id.ll_groups_comments_reply_pic);
				ImageView imageReplyPictrue=(ImageView) view.findViewById(R.id.iv_groups_comments_reply_picture);
				final String postUrlImage=postRead.getPost_attimg_url_large();
				// Post type "1" hides the picture block and "2" shows it and loads the large
				// image; any other value leaves the layout's own visibility.
				if ("1".equals(postRead.getPost_wala_type())) {
					layoutReplyPic.setVisibility(View.GONE);
				}else if ("2".equals(postRead.getPost_wala_type())) {
					layoutReplyPic.setVisibility(View.VISIBLE);
					imageDownloader.download(postUrlImage, imageReplyPictrue);
				}
			}else {
				// Rows after the header map to comments shifted by one, so row 3 shows the comment
				// at index 2.
				int itemPosition=position-1;
				final Comment comment=postReads.get(itemPosition);
				// Reuses a recycled view only if it carries a ViewHolder tag, which comment rows
				// set and the header row does not.
				if (convertView==null||convertView.getTag()==null) {
					viewHolder=new ViewHolder();
					view=View.inflate(context, R.layout.comment_detailed_reply_item, null);
					viewHolder.imageChildAvatar=(ImageView) view.findViewById(R.id.iv_groups_comments_reply_item_avatar);
					viewHolder.textChildContent=(TextView) view.findViewById(R.id.tv_groups_comment_reply_item_text);
					viewHolder.textChildDate=(TextView) view.findViewById(R.id.tv_groups_comment_reply_item_date);
					view.setTag(viewHolder);
				}else {
					viewHolder=(ViewHolder) convertView.getTag();
					view=convertView;
				}
				viewHolder.imageChildAvatar.setImageBitmap(imageDownloader.bitmapRCB(imageDownloader.downloadBitmap(comment.getComment_user_avatar())));
				// Same as the header's avatar click, but passes the commenter's id.
				viewHolder.imageChildAvatar.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("user_id", comment.getComment_user_id());
						intent.setClass(context, FansInfoActivity.class);
						((Activity)context).startActivity(intent);
					}
				});
				viewHolder.textChildContent.setText(comment.getComment_user_fullname()+": "+comment.getComment_text());
				viewHolder.textChildDate.setText(comment.getComment_date());
			}
			return view;
		}

	}

	private InputMethodManager manager;
	private PullToRefreshListView pullToRefreshListView;
	ListView listView;
	SyncNowReceiver receiver;
}
