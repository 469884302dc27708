/*
 * Shows a post and its comments in one list, where position 0 is the post itself and every later
 * position is a comment. Row 0 shows the post block, with author, time and text, and adds the
 * large picture when PostReadHandler.postBean has type "2". Comment rows show the commenter's
 * avatar, name and text. Tapping a comment opens HuifuComentActivity, using row 0's comment id as
 * the post id, and tapping the commenter's avatar opens their profile unless it is the signed-in
 * user. Because rows are recycled, each branch resets the visibility, background, separator size
 * and avatar listener that the other branch changes.
 */
package com.jallelio.ui.personnal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.R;
import com.jallelio.entity.CommentBean;
import com.jallelio.parse.handler.PostReadHandler;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.ProgrammeGroups.HuifuComentActivity;
import com.jallelio.ui.personnal.activity.FansInfoActivity;

import java.util.ArrayList;

public class PostReadAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Static, shared by every instance, and reset by each constructor call; element 0 must be the
	 * post itself, because comment rows read list.get(0) to get the post id.
	 */
	public static ArrayList<CommentBean> list;
	private ImageDownloader avatarDownloader;
	/**
	 * Same downloader class, but setCorner is not called on it, so the post's picture keeps square
	 * corners while avatars are rounded.
	 */
	private com.jallelio.imgdownloader.ImageDownloader imageDownloader;


	public PostReadAdapter(Context context) {
		this.context = context;
		list = new ArrayList<CommentBean>();
		inflater = LayoutInflater.from(context);
		avatarDownloader = new ImageDownloader(context);
		avatarDownloader.setCorner(true);
		// setCompress is called through the class, so it is not tied to either downloader field.
		ImageDownloader.setCompress(1000, 10);
		imageDownloader = new com.jallelio.imgdownloader.ImageDownloader(context);
	}



	@Override
	public int getCount() {
		// A null list becomes an empty one, so the count is 0.
		if (list == null) {
			list = new ArrayList<CommentBean>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// The row is inflated once and its views are cached in a holder; both the post block and
		// the comment block live in the same layout and are switched by visibility.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_post_read_item, null);
			holder = new ViewHolder();
			holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
			holder.iv_mpost_picture = (ImageView) convertView.findViewById(R.id.iv_mpost_picture);
			holder.user_fullname_text = (TextView) convertView.findViewById(R.id.user_fullname_text);
			holder.post_time = (TextView) convertView.findViewById(R.id.post_time);
			holder.ll_comments = (LinearLayout) convertView.findViewById(R.id.ll_msg_comment);
			holder.ll_arrow = (ImageView) convertView.findViewById(R.id.ll_post_arrow);
			holder.ll_comments_post = (LinearLayout) convertView.findViewById(R.id.ll_msg_comment_post);
			holder.tv_user_fullname = (TextView) convertView.findViewById(R.id.tv_user_fullname);
			holder.tv_post_time = (TextView) convertView.findViewById(R.id.tv_post_time);
			holder.tv_post_text = (TextView) convertView.findViewById(R.id.tv_post_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row, including the post at position 0, shows an avatar; a null URL clears it so a
		// recycled row does not keep an old picture.
		if (list.get(position).getComment_user_avatar() != null) {
			avatarDownloader.download(list.get(position).getComment_user_avatar(), holder.touxiang, 40);

		} else {
			holder.touxiang.setImageDrawable(null);
		}
		// The post row clears the avatar listener, because a recycled comment row may still carry
		// one, and gives the separator image a height of 20 pixels.
		if (position == 0) {
			holder.ll_comments.setVisibility(View.GONE);
			holder.ll_comments_post.setVisibility(View.VISIBLE);
			holder.touxiang.setOnClickListener(null);
			holder.ll_arrow.setImageResource(R.drawable.arrow_post_read);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.anblack));
			ViewGroup.LayoutParams layoutParams = holder.ll_arrow.getLayoutParams();
			layoutParams.height = 20;
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			holder.ll_arrow.setLayoutParams(layoutParams);
			// The picture area is shown only when the post type is exactly "2", and the image is
			// loaded only when a large-image URL is present.
			if (PostReadHandler.postBean.getPost_wala_type() != null) {
				if (PostReadHandler.postBean.getPost_wala_type().equals("2")) {
					holder.iv_mpost_picture.setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.ll_post_pic).setVisibility(View.VISIBLE);
					if (PostReadHandler.postBean.getPost_attimg_url_large() != null) {
						imageDownloader.download(PostReadHandler.postBean.getPost_attimg_url_large(), holder.iv_mpost_picture);
						
					}
				} 
			}
			holder.tv_post_time.setText(list.get(position).getComment_date());
			holder.tv_post_text.setText(list.get(position).getComment_text());
			// The author name is followed by a full-width colon so the name reads as a label
			// before the text.
			holder.tv_user_fullname.setText(list.get(position).getComment_user_fullname() + "：");
		}
		// Comment rows undo the post row's settings, with a transparent background, a 2-pixel line
		// separator and the comment block visible, because the view may have been used for
		// position 0 before.
		if (position > 0) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.touming));
			holder.ll_arrow.setImageResource(R.drawable.line_gz);
			ViewGroup.LayoutParams layoutParams = holder.ll_arrow.getLayoutParams();
			layoutParams.height = 2;
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			holder.ll_arrow.setLayoutParams(layoutParams);
			holder.ll_comments.setVisibility(View.VISIBLE);
			holder.ll_comments_post.setVisibility(View.GONE);
			holder.touxiang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The signed-in id is turned into a string to compare with the commenter id;
					// tapping your own avatar does nothing.
					if(!list.get(position).getComment_user_id().equals(UserinfoselfHandler.userInfoSelfBean.getUser_id()+"")){
					Intent intent = new Intent(context,FansInfoActivity.class);
					intent.putExtra("user_id", list.get(position).getComment_user_id());
					context.startActivity(intent);
					}
				}
			});
			holder.post_time.setText(list.get(position).getComment_date());
			holder.user_fullname_text.setText(list.get(position).getComment_user_fullname() + "：" + list.get(position).getComment_text());
			holder.ll_comments.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The reply screen receives the comment id, the post id taken from row 0's
					// comment id, the commenter's id, avatar and full name.
					Intent intent = new Intent(context, HuifuComentActivity.class);
					intent.putExtra("comment_id", list.get(position).getComment_id());
					intent.putExtra("post_id", list.get(0).getComment_id());
					intent.putExtra("comment_user_id", list.get(position).getComment_user_id());
					intent.putExtra("user_avatar", list.get(position).getComment_user_avatar());
					intent.putExtra("comment_name", list.get(position).getComment_user_fullname());
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	/**
	 * Holds the views of both blocks; the tv_ fields belong to the post block and the others to
	 * the comment block or the shared avatar and separator.
	 */
	class ViewHolder {
		ImageView touxiang;
		TextView post_time;
		TextView user_fullname_text;
		ImageView ll_arrow;
		LinearLayout ll_comments;
		ImageView iv_mpost_picture;
		LinearLayout ll_comments_post;

		TextView tv_user_fullname;
		TextView tv_post_text;
		TextView tv_post_time;

	}
}
