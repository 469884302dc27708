/*
 * Adapter for a post-reading list in which row 0 is drawn as the post header and every later row
 * as a comment. Rows come from the static list, which each constructor call replaces with an empty
 * list, so all instances share it and callers fill it after creating the adapter. getView inflates
 * activity_post_read_item only for a new row slot, caches its widgets in a ViewHolder, then
 * switches between the header section and the comment section. Header picture data comes from
 * PostReadHandler.postBean, and comment rows start FansInfoActivity or HuifuComentActivity on
 * click.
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

public class RecentTrendsComAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ImageDownloader avatarDownloader ;
	private com.jallelio.imgdownloader.ImageDownloader imageDownloader ;
	/**
	 * Only the avatar downloader has setCorner(true); post pictures go through a separate
	 * downloader without that call.
	 */
	public RecentTrendsComAdapter(Context context){
		this.context=context;
		list=new ArrayList<CommentBean>();
		inflater = LayoutInflater.from(context);
		avatarDownloader = new ImageDownloader(context);
		avatarDownloader.setCorner(true);
		imageDownloader=new com.jallelio.imgdownloader.ImageDownloader(context);
	}

	/**
	 * Static, so every adapter instance reads and writes the same rows, and creating a new adapter
	 * discards what was there.
	 */
	public static ArrayList<CommentBean> list;

	@Override
	public int getCount() {
		// Recreates the list if something set it to null, so the count becomes 0 instead of a
		// NullPointerException.
		if(list==null){
			list = new ArrayList<CommentBean>();;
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

		ViewHolder holder=null;
		// convertView is null only the first time a row slot is used; otherwise the holder saved
		// by setTag is reused, so every widget below must be set again for the new position.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.activity_post_read_item, null);
			holder=new ViewHolder();
			holder.touxiang=(ImageView)convertView.findViewById(R.id.touxiang);
			holder.iv_mpost_picture=(ImageView)convertView.findViewById(R.id.iv_mpost_picture);
			holder.user_fullname_text=(TextView)convertView.findViewById(R.id.user_fullname_text);
			holder.post_time=(TextView)convertView.findViewById(R.id.post_time);
			holder.ll_comments=(LinearLayout)convertView.findViewById(R.id.ll_msg_comment);
			holder.ll_arrow=(ImageView)convertView.findViewById(R.id.ll_post_arrow);
			holder.ll_comments_post=(LinearLayout)convertView.findViewById(R.id.ll_msg_comment_post);
			holder.tv_user_fullname=(TextView)convertView.findViewById(R.id.tv_user_fullname);
			holder.tv_post_time=(TextView)convertView.findViewById(R.id.tv_post_time);
			holder.tv_post_text=(TextView)convertView.findViewById(R.id.tv_post_text);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		//加载用户头像
		if(list.get(position).getComment_user_avatar()!=null){
			avatarDownloader.download(list.get(position).getComment_user_avatar(), holder.touxiang);
		} else {
			// Clearing the image stops a recycled row from showing the previous user's avatar when
			// this comment has none.
			holder.touxiang.setImageDrawable(null);
		}
		// Row 0 shows the post section and hides the comment section, and rows above 0 do the
		// reverse; each branch sets both visibilities because a recycled view may come from the
		// other kind of row.
		if(position==0){
			holder.ll_comments.setVisibility(View.GONE);
			holder.ll_comments_post.setVisibility(View.VISIBLE);
			holder.ll_arrow.setImageResource(R.drawable.arrow_post_read);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.anblack));
			// LayoutParams sizes are in pixels: the arrow image is 20 px tall under the header and
			// 2 px when used as a divider line between comments.
			ViewGroup.LayoutParams params = holder.ll_arrow.getLayoutParams();
			 params.height=20;
			 params.width=ViewGroup.LayoutParams.MATCH_PARENT;
			 holder.ll_arrow.setLayoutParams(params);
			 // Only post type "2" makes the picture area visible and loads the large attachment
			 // image.
			 if(PostReadHandler.postBean.getPost_wala_type()!=null && PostReadHandler.postBean.getPost_wala_type().equals("2")){
				 holder.iv_mpost_picture.setVisibility(View.VISIBLE);
				 convertView.findViewById(R.id.ll_post_pic).setVisibility(View.VISIBLE);
				 if(PostReadHandler.postBean.getPost_attimg_url_large()!=null)
					 imageDownloader.download(PostReadHandler.postBean.getPost_attimg_url_large(), holder.iv_mpost_picture);
				}
			 holder.tv_post_time.setText(list.get(position).getComment_date());
			 holder.tv_post_text.setText(list.get(position).getComment_text());
			 holder.tv_user_fullname.setText(list.get(position).getComment_user_fullname()+"：");
		}
		if(position>0){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.touming));
			holder.ll_arrow.setImageResource(R.drawable.line_gz);
			 ViewGroup.LayoutParams params = holder.ll_arrow.getLayoutParams();
			 params.height=2;
			 params.width=ViewGroup.LayoutParams.MATCH_PARENT;
			 holder.ll_arrow.setLayoutParams(params);
			   holder.ll_comments.setVisibility(View.VISIBLE);
			   holder.ll_comments_post.setVisibility(View.GONE);
			   // setOnClickListener replaces any listener left from the view's earlier position,
			   // and the captured position makes the click refer to this row's comment author.
			   holder.touxiang.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The current user's id is turned into a string with +"" so it can be
						// compared with the comment's string id; tapping your own avatar does
						// nothing.
						if (!list.get(position).getComment_user_id()
								.equals(UserinfoselfHandler.userInfoSelfBean
										.getUser_id() + "")) {
							Intent intent = new Intent(context,FansInfoActivity.class);
							intent.putExtra("user_id", list.get(position).getComment_user_id());
							context.startActivity(intent);
					
						}
				
					}
				});
			   holder.post_time.setText(list.get(position).getComment_date());
			   holder.user_fullname_text.setText(list.get(position).getComment_user_fullname()+"："+list.get(position).getComment_text());
			   holder.ll_comments.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, HuifuComentActivity.class);
						intent.putExtra("comment_id", list.get(position).getComment_id());
						// post_id is taken from the comment id of row 0, the header row, while
						// comment_id is this row's own id.
						intent.putExtra("post_id", list.get(0).getComment_id());
						intent.putExtra("user_avatar", list.get(position).getComment_user_avatar());
						intent.putExtra("comment_user_id", list.get(position).getComment_user_id());
						intent.putExtra("comment_name", list.get(position).getComment_user_fullname());
						context.startActivity(intent);
				 	
				}
			});
		 }
			return convertView;
	}
	
	 class ViewHolder {
			ImageView touxiang,iv_mpost_picture;
			TextView user_fullname_text,post_time,tv_user_fullname,tv_post_time,tv_post_text;
			LinearLayout ll_comments,ll_comments_post;
			ImageView ll_arrow;

		}
	
}
