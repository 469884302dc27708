/*
 * Adapter for a list of posts, each row showing the author, text, optional picture, date and all
 * of the post's comments as nested views. Rows come from the static posts list, which the
 * constructor resets to empty and other code fills. getView reuses the row through a ViewHolder,
 * rebuilds the comment container from scratch on each bind, and wires clicks: avatars open
 * FansInfoActivity for users other than the logged-in one, and the row itself opens
 * MyRecentTrendsComActivity for that post.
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
import com.jallelio.entity.PostBean;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.personnal.activity.FansInfoActivity;
import com.jallelio.ui.personnal.activity.MyRecentTrendsComActivity;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

public class TrendsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ImageDownloader avatarDownloader ;
	private com.jallelio.imgdownloader.ImageDownloader imageDownloader ;
	public TrendsAdapter(Context context){
		this.context=context;
		posts=new ArrayList<PostBean>();
		inflater = LayoutInflater.from(context);
		avatarDownloader = new ImageDownloader(context);
		avatarDownloader.setCorner(true);
		imageDownloader=new com.jallelio.imgdownloader.ImageDownloader(context);
		
	}

	/**
	 * Static and shared by all instances; each constructor call replaces it with an empty list.
	 */
	public static ArrayList<PostBean> posts;
	@Override
	public int getCount() {
		if(posts==null)
			posts = new ArrayList<PostBean>();
		return posts.size();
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
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.activity_recent_trends_item, null);
			holder.touxiang=(ImageView)convertView.findViewById(R.id.touxiang);
			holder.user_fullname_text=(TextView)convertView.findViewById(R.id.user_fullname_text);
			holder.post_text=(TextView)convertView.findViewById(R.id.post_text);
			holder.picture_img=(ImageView)convertView.findViewById(R.id.picture_img);
			holder.post_date_text=(TextView)convertView.findViewById(R.id.post_date_text);
			holder.li_coments=(LinearLayout)convertView.findViewById(R.id.li_coments);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Looked up on every bind rather than cached; the new listener replaces the old one, so a
		// recycled row opens the user at its current position.
		convertView.findViewById(R.id.user_head_pic_1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!posts.get(position).getUser_id()
						.equals(UserinfoselfHandler.userInfoSelfBean
								.getUser_id() + "")) {
					Intent intent = new Intent(context,FansInfoActivity.class);
					intent.putExtra("user_id", posts.get(position).getUser_id());
					context.startActivity(intent);
			
				}
		
			}
		});
		//加载用户头像
		LogUtlis.i("info",posts.get(position).getUser_fullname()+"==================position=================>"+posts.get(position).getUser_avatar());
		if(posts.get(position).getUser_avatar()!=null){
			avatarDownloader.download(posts.get(position).getUser_avatar(), holder.touxiang);
		} else {
			// Clearing the image stops a recycled row from keeping the previous author's avatar
			// when this post has none.
			holder.touxiang.setImageDrawable(null);
		}
		holder.user_fullname_text.setText(posts.get(position).getUser_fullname()+"：");
		holder.post_text.setText(posts.get(position).getPost_text());
		// Type "1" hides the picture. "2" and "3" show the picture and load it.
		if(posts.get(position).getPost_wala_type()!=null &&posts.get(position).getPost_wala_type().equals("1")){
			holder.picture_img.setVisibility(View.GONE);
			convertView.findViewById(R.id.li_picture_img).setVisibility(View.GONE);
		}
		else if(posts.get(position).getPost_wala_type()!=null &&posts.get(position).getPost_wala_type().equals("2")){
			holder.picture_img.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.li_picture_img).setVisibility(View.VISIBLE);
			if(posts.get(position).getPost_attimg_url_large()!=null)
				imageDownloader.download(posts.get(position).getPost_attimg_url_large(), holder.picture_img);
		}else if(posts.get(position).getPost_wala_type()!=null &&posts.get(position).getPost_wala_type().equals("3")){
			holder.picture_img.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.li_picture_img).setVisibility(View.VISIBLE);
			if(posts.get(position).getPost_attimg_url_large()!=null)
				imageDownloader.download(posts.get(position).getPost_attimg_url_large(), holder.picture_img);
		}
		holder.post_date_text.setText(posts.get(position).getPost_date());
		ArrayList<CommentBean> list;
		final ArrayList<CommentBean>comments=posts.get(position).getComments();
		list=comments;
		// Clearing first is required because a recycled row still holds the comment views of its
		// previous post; without it comments from several posts would pile up.
		holder.li_coments.removeAllViews();
		// An empty comment list hides the container: 0 comments gives GONE, 3 comments gives
		// VISIBLE with three child views added by the loop.
		if(list.size()==0)
			holder.li_coments.setVisibility(View.GONE);
		else
			holder.li_coments.setVisibility(View.VISIBLE);
		for (int i = 0; i < list.size(); i++) {
			commentIndex=i;
			// each comment's click handler needs its own index, not the shared field
			final int index=i;
			// Each comment gets a freshly inflated copy of the row layout with its own nested
			// comment area and picture hidden, so no stale state needs resetting, and a null
			// avatar just leaves the image empty.
			View view=inflater.inflate(R.layout.activity_recent_trends_item_1, null);
			view.findViewById(R.id.li_coments).setVisibility(View.GONE);
			view.findViewById(R.id.li_picture_img).setVisibility(View.GONE);
			ImageView touxiang=(ImageView)view.findViewById(R.id.touxiang);
			TextView user_fullname_text=(TextView)view.findViewById(R.id.user_fullname_text);
			TextView post_text=(TextView)view.findViewById(R.id.post_text);
			TextView post_date_text=(TextView)view.findViewById(R.id.post_date_text);
			if(list.get(i).getComment_user_avatar()!=null){
				avatarDownloader.download(list.get(i).getComment_user_avatar(), touxiang);
			}
			user_fullname_text.setText(list.get(i).getComment_user_fullname()+"："); 
			post_text.setText(list.get(i).getComment_text());
			// The date text may contain the HTML entity "&nbsp;", which is removed before display.
			post_date_text.setText(list.get(i).getComment_date().replace("&nbsp;", ""));
			
			view.findViewById(R.id.li_line).setVisibility(View.VISIBLE);
			// Compares the comment author's id with the current user's id turned into a string, so
			// tapping your own avatar in a comment does nothing.
			view.findViewById(R.id.user_head_pic_1).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!comments.get(index).getComment_user_id()
							.equals(UserinfoselfHandler.userInfoSelfBean
									.getUser_id() + "")) {
						Intent intent = new Intent(context,FansInfoActivity.class);
						intent.putExtra("user_id", comments.get(index).getComment_user_id());
						context.startActivity(intent);
				
					}
			
				}
			});
			holder.li_coments.addView(view);
		}
		
		// The whole row opens the comment page for this post; FLAG_ACTIVITY_CLEAR_TOP reuses an
		// instance already in the task by closing the activities above it instead of stacking
		// another copy.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(context, MyRecentTrendsComActivity.class);
				in.putExtra("post_id", posts.get(position).getPost_id());
				in.putExtra("type","mytrends");
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(in);
			}
		});
		return convertView;
	}

	int commentIndex=0;

	class ViewHolder {
		ImageView touxiang,picture_img;
		TextView user_fullname_text,post_text,post_date_text;
		LinearLayout li_coments;
	}
	
}
