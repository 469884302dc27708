/*
 * Binds a list of timeline posts to comment rows. Each row shows the poster's avatar, name, date
 * and text, an optional picture, the replies carried in the post, and a footer when the post has
 * more than three comments. Callers can append pages with addListData or swap the whole list with
 * addOnRefreshableData; neither method notifies the list view. A tap on the content opens
 * CommentDetailedActivity with the post id, and a tap on any avatar opens FansInfoActivity with
 * that user's id. Both taps cast the context to Activity, so the context must be one. Avatars go
 * through a corner-rounding downloader and pictures through a plain one.
 */
package com.jallelio.newui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.app.JalleLioApplication;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.newui.activity.CommentDetailedActivity;
import com.jallelio.service.api.entity.group.GroupTimeline;
import com.jallelio.service.api.entity.post.Comment;
import com.jallelio.service.api.entity.post.CommentList;
import com.jallelio.service.api.entity.post.TimelinePost;
import com.jallelio.ui.personnal.activity.FansInfoActivity;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private Context context;
	private List<TimelinePost> timeLinePosts;
	private GroupTimeline groupTimeline;
	private ImageDownloader imageDownloader;//图片异步加载对象
	private ImageDownloader avatarDownloader;// avatars, loaded the same way with rounded corners
	private JalleLioApplication application;
	
	/**
	 * Two downloaders are kept so that only avatars get rounded corners. The post list is kept by
	 * reference, so later appends change the caller's list.
	 */
	public CommentAdapter(Context context,List<TimelinePost> timeLinePosts,
			GroupTimeline groupTimeline,JalleLioApplication application) {
		this.context = context;
		this.timeLinePosts = timeLinePosts;
		this.application = application;
		this.groupTimeline = groupTimeline;
		imageDownloader = new ImageDownloader(context);
		avatarDownloader = new ImageDownloader(context);
		avatarDownloader.setCorner(true);
	}
	//追加数据
	public void addListData(List<TimelinePost> timeLinePostsNew){
		// Appends in order into the same list the adapter reads and keeps duplicates. The caller
		// must refresh the view afterwards.
		for(TimelinePost timeLine : timeLinePostsNew){
			timeLinePosts.add(timeLine);
		}
	}
	
	//用刷新后的数据替换原数据
	public void addOnRefreshableData(List<TimelinePost> timeLinePostsNew){
			// Replaces the reference without copying, so later addListData calls append into the
			// caller's new list.
			timeLinePosts = timeLinePostsNew;
	}
	
	/**
	 * Caches a row's child views; the reply container is filled at bind time.
	 */
	static private class ViewHodler{
		//评论
		LinearLayout layoutContent;
		ImageView imageAvatar;
		TextView textName;
		TextView textDate;
		TextView textContent;
		LinearLayout layoutPriture;
		ImageView imagePriture;
		
		LinearLayout layoutReplyComments;
		RelativeLayout relativeLayoutComments;
	}

	@Override
	public int getCount() {
		return timeLinePosts.size();
	}

	@Override
	public Object getItem(int position) {
		return timeLinePosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TimelinePost timelinePost = timeLinePosts.get(position);
		ViewHodler hodler;
		// A row is reused only when it carries a holder in its tag. Otherwise the item layout is
		// inflated again and its children are looked up.
		if(convertView == null || (convertView != null && convertView.getTag() == null)){
			convertView = View.inflate(context, R.layout.activity_groups_pinglun_item, null);
			hodler = new ViewHodler();
			//评论布局
			hodler.layoutContent = (LinearLayout) convertView.findViewById(R.id.ll_groups_pinglun_content);
			hodler.imageAvatar = (ImageView) convertView.findViewById(R.id.iv_groups_pinglun_avatar);
			hodler.textName = (TextView) convertView.findViewById(R.id.tv_groups_pinglun_name);
			hodler.textDate = (TextView) convertView.findViewById(R.id.tv_groups_pinglun_date);
			hodler.textContent = (TextView) convertView.findViewById(R.id.tv_groups_pinglun_textcontent);
			hodler.layoutPriture=(LinearLayout) convertView.findViewById(R.id.ll_groups_pinglun_pic);
			hodler.imagePriture = (ImageView) convertView.findViewById(R.id.iv_groups_pinglun_picture);
			
			//回复评论
			hodler.layoutReplyComments = (LinearLayout) convertView.findViewById(R.id.ll_groups_pinglun_comments);
			hodler.relativeLayoutComments = (RelativeLayout) convertView.findViewById(R.id.rl_groups_pinglun_comments);
		}else{
			hodler = (ViewHodler) convertView.getTag();
		}
		//点击评论内容可查看评论详情
		hodler.layoutContent.setOnClickListener(new Click(timeLinePosts.get(position).getPost_id()));
		//显示评论头像
		application.userAvatarUrl=timelinePost.getUser_avatar();
		avatarDownloader.download(application.userAvatarUrl, hodler.imageAvatar);
		//点击评论用户头像查看用户详细信息
		hodler.imageAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("user_id", timelinePost.getUser_id());
				intent.setClass(context, FansInfoActivity.class);
				((Activity) context).startActivity(intent);
			}
		});
		hodler.textName.setText(timelinePost.getUser_fullname());
		hodler.textDate.setText(timelinePost.getPost_date());
		hodler.textContent.setText(timelinePost.getPost_text());
		//显示评论内容文字或者图片
		if("1".equals(timelinePost.getPost_wala_type())){
			hodler.layoutPriture.setVisibility(View.GONE);
		}else if("2".equals(timelinePost.getPost_wala_type())){
			String utl = timelinePost.getImgurl_large();
			hodler.layoutPriture.setVisibility(View.VISIBLE);
			imageDownloader.download(utl, hodler.imagePriture);
		}
		//显示评论数目
		CommentList commentList = timelinePost.getComments();
		// A null comment list or null inner list leaves the reply area untouched; an empty list
		// hides both reply layouts.
		if(commentList != null){
			List<Comment> commentsList = commentList.getComments();
			if(commentsList != null){
				if(commentsList.size() == 0){
					hodler.layoutReplyComments.setVisibility(View.GONE);
					hodler.relativeLayoutComments.setVisibility(View.GONE);
				}else{
					hodler.layoutReplyComments.setVisibility(View.VISIBLE);
					hodler.relativeLayoutComments.setVisibility(View.VISIBLE);
					//评论布局
					int sum = Integer.parseInt(timelinePost.getPost_commentsnum());
					for(int i = 0; i < commentsList.size(); i++){
						final Comment comment = commentsList.get(i);
						// Each reply gets its own inflated view, with the user's name and text
						// joined by a colon, appended to the reply container.
						View view = View.inflate(context, R.layout.activity_groups_pinglun_reply_item, null);
						ImageView avatarComment = (ImageView) view.findViewById(R.id.iv_groups_comment_avatar);
						avatarDownloader.download(comment.getComment_user_avatar(), avatarComment);
						avatarComment.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent=new Intent();
								intent.putExtra("user_id", comment.getComment_user_id());
								intent.setClass(context, FansInfoActivity.class);
								((Activity) context).startActivity(intent);
							}
						});
						TextView contentConmment = (TextView) view.findViewById(R.id.tv_groups_comment_text);
						contentConmment.setText(comment.getComment_user_fullname()
								+ ":" + comment.getComment_text());
						TextView dateComment = (TextView) view.findViewById(R.id.tv_groups_comment_date);
						dateComment.setText(comment.getComment_date());
						hodler.layoutReplyComments.addView(view);
					}
					// With a total of 5, a centred black footer reading 查看全部5条评论 is added after
					// the replies; a total of 3 or less adds none.
					if(sum > 3){
						TextView textView = new TextView(context);
						textView.setTextColor(Color.BLACK);
						textView.setGravity(Gravity.CENTER_HORIZONTAL);
						textView.setText("查看全部" + sum + "条评论");
						hodler.layoutReplyComments.addView(textView);
					}
				}
			}
		}

		return convertView;
	
	}
	
	/**
	 * Holds the post id captured at bind time, so each row opens the details of its own post.
	 */
	private class Click implements View.OnClickListener{

		private String postId;
		
		public Click(String postIdNew) {
			this.postId = postIdNew;
		}
		
		@Override
		public void onClick(View v) {
			// Acts only when the clicked view is the content layout the listener was set on.
			switch (v.getId()) {
			case R.id.ll_groups_pinglun_content:
				Intent intent = new Intent(context,CommentDetailedActivity.class);
				intent.putExtra("postId", postId);
				((Activity)context).startActivity(intent);
				break;
			}
		}
		
	}
}
