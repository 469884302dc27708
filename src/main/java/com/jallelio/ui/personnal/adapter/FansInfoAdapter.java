/*
 * Shows another user's profile page as one list. Row 0 is a header built from userInfo with
 * avatar, name, location, gender icon, signature, fans, score and followed counts. Each later row
 * is one post from posts, with text, group, a picture depending on post_wala_type, and up to three
 * comments inflated into li_coments. A "view all" row is added when the comment count exceeds
 * three. The header is rebuilt on every call, while post rows are recycled through ViewHolder.
 * Taps open the followed or fans lists for FansInfoActivity.user_id, a commenter's profile or the
 * post's detail screen.
 */
package com.jallelio.ui.personnal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.entity.CommentBean;
import com.jallelio.entity.PostBean;
import com.jallelio.entity.UserInfoSelfBean;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.personnal.activity.FansInfoActivity;
import com.jallelio.ui.personnal.activity.MyAttentionActivity;
import com.jallelio.ui.personnal.activity.MyFansActivity;
import com.jallelio.ui.personnal.activity.MyRecentTrendsComActivity;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

public class FansInfoAdapter extends BaseAdapter {

	/**
	 * These header views are reassigned each time row 0 is built, so they always refer to the
	 * latest header.
	 */
	private ImageView iv_pic_head;
	private TextView tv_user_name;

	private TextView tv_user_location;
	private ImageView iv_sex;
	private TextView tv_user_sign;
	private TextView tv_fans_num;
	private TextView tv_user_score;
	private TextView tv_user_attention;

	private Button bt_my_attention;
	private Button bt_my_dongtai;

	private LinearLayout ll_user_attention;
	private LinearLayout ll_gd;

	private LinearLayout ll_user_fans;
	public UserInfoSelfBean userInfo;

	private LayoutInflater inflater;
	private final String IMAGE_TYPE = "image/*";

	private final int IMAGE_CODE = 0; /* 图库获取 */
	private final int CAPTURE_CODE = 1; /* 拍照获取 */

	private Context context;

	private int TYPE;


	public FansInfoAdapter(Context context) {
		this.context = context;
		posts = new ArrayList<PostBean>();
		inflater = LayoutInflater.from(context);
		imageDownloader = new ImageDownloader(context);
		// imageDownloader, without rounded corners, serves the header avatar and post pictures;
		// avatarDownloader, set to rounded corners, serves post and comment avatars.
		avatarDownloader = new com.jallelio.imgdownloader.ImageDownloader(context);
		com.jallelio.imgdownloader.ImageDownloader.setCompress(1000, 10);
		avatarDownloader.setCorner(true);
	}

	private ImageDownloader imageDownloader;
	private com.jallelio.imgdownloader.ImageDownloader avatarDownloader;

	/**
	 * This screen's posts; the constructor starts it as an empty list.
	 */
	public ArrayList<PostBean> posts;

	@Override
	public int getCount() {
		if (posts == null) {
			posts = new ArrayList<PostBean>();
		}
		// The extra row is the header, so an empty posts list still yields one row; a null list
		// becomes empty first.
		return posts.size() + 1;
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

		// The header ignores convertView and gets no tag. When a recycled header comes back for a
		// post row, its null tag fails the check below, so a fresh post view is inflated.
		if (position == 0) {
			convertView = inflater.inflate(R.layout.activity_fansinfo_item,
					null);
			iv_pic_head = (ImageView) convertView.findViewById(R.id.iv_pic_user);
			tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			tv_user_location = (TextView) convertView
					.findViewById(R.id.tv_user_location);
			iv_sex = (ImageView) convertView
					.findViewById(R.id.icon_sex);
			tv_user_sign = (TextView) convertView
					.findViewById(R.id.tv_user_sign);
			tv_fans_num = (TextView) convertView
					.findViewById(R.id.tv_user_fans);
			tv_user_score = (TextView) convertView
					.findViewById(R.id.tv_user_score);
			tv_user_attention = (TextView) convertView
					.findViewById(R.id.tv_user_attention);

			ll_user_attention = (LinearLayout) convertView
					.findViewById(R.id.ll_user_attention);
			ll_user_fans = (LinearLayout) convertView.findViewById(R.id.ll_user_fans);

			// With no userInfo the header keeps its layout defaults, but its click listeners are
			// still attached.
			if (userInfo != null) {
				if (userInfo.getUser_avatar() != null) {
					imageDownloader.download(userInfo.getUser_avatar(),
							iv_pic_head);
				}
				tv_user_name.setText(userInfo.getUser_fullname());
				tv_user_location.setText(userInfo.getUser_location());
				String sex=userInfo.getUser_gender();
				LogUtlis.e("user sex--->", "sex===============>"+sex);
				// "m" selects the men icon and "f" the women icon; any other value, including
				// null, leaves the layout's icon.
				if("m".equals(sex)){
					iv_sex.setImageResource(R.drawable.icon_men);
				}else if("f".equals(sex)){
					iv_sex.setImageResource(R.drawable.icon_women);
				}
				tv_user_sign.setText(userInfo.getUser_about_me());
				tv_fans_num.setText(userInfo.getNum_fans() + "");
				tv_user_score.setText(userInfo.getUser_score() + "");
				tv_user_attention.setText(userInfo.getNum_friends() + "");
			}
			ll_user_attention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context,
							MyAttentionActivity.class);
					// Both count links use the static FansInfoActivity.user_id, not the id in
					// userInfo.
					intent.putExtra("user_id", FansInfoActivity.user_id);
					context.startActivity(intent);
				}
			});
			ll_user_fans.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context, MyFansActivity.class);
					intent.putExtra("user_id", FansInfoActivity.user_id);
					context.startActivity(intent);
				}
			});
		}
		if (position > 0) {
			// Posts are offset by the header, e.g. position 1 shows posts[0].
			final int index = position - 1;
			ViewHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.activity_recent_trends_item, null);
				holder.touxiang = (ImageView) convertView
						.findViewById(R.id.touxiang);
				holder.user_fullname_text = (TextView) convertView
						.findViewById(R.id.user_fullname_text);
				holder.post_text = (TextView) convertView
						.findViewById(R.id.post_text);

				holder.picture_img = (ImageView) convertView
						.findViewById(R.id.picture_img);

				holder.post_date_text = (TextView) convertView
						.findViewById(R.id.post_date_text);
				holder.li_coments = (LinearLayout) convertView
						.findViewById(R.id.li_coments);
				holder.user_comment_groupName = (TextView) convertView
						.findViewById(R.id.user_comment_groupName);
				holder.ll_post_pic = (LinearLayout) convertView.findViewById(R.id.ll_post_pic);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			LogUtlis.i("info", posts.get(index).getUser_fullname()+"==================index=================>"+posts.get(index)
					.getUser_avatar());
			if (posts.get(index).getUser_avatar() != null) {
				avatarDownloader.download(posts.get(index).getUser_avatar(),holder.touxiang,40);
			} else {
				// Clearing the avatar stops a recycled row from showing the previous post author's
				// picture.
				holder.touxiang.setImageDrawable(null);
			}


			holder.user_fullname_text.setText(posts.get(index)
					.getUser_fullname());

			holder.post_text.setText(posts.get(index).getPost_text());
			
			holder.user_comment_groupName.setText("来自:"+posts.get(index).getPost_group_title());
			
			// Both picture views are made visible again because a recycled row may have hidden
			// them. Types "1" and "3" then hide both, and type "2" with a large URL downloads the
			// picture.
			holder.picture_img.setVisibility(View.VISIBLE);
			holder.ll_post_pic.setVisibility(View.VISIBLE);
			if (posts.get(index).getPost_attimg_url_large()!=null
					&&"2".equals(posts.get(index).getPost_wala_type())) {
				imageDownloader.download(posts.get(index)
						.getPost_attimg_url_large(), holder.picture_img);
			}
			if (posts.get(index).getPost_wala_type()!=null
					&&(posts.get(index).getPost_wala_type().equals("3"))) {
				holder.ll_post_pic.setVisibility(View.GONE);
				holder.picture_img.setVisibility(View.GONE);
			}else if (posts.get(index).getPost_wala_type()!=null
					&&(posts.get(index).getPost_wala_type().equals("1"))) {
				holder.ll_post_pic.setVisibility(View.GONE);
			
				holder.picture_img.setVisibility(View.GONE);
			}

			holder.post_date_text.setText(posts.get(index).getPost_date());

			// The comment list is used without a null check, so each post must carry a list, which
			// may be empty.
			ArrayList<CommentBean> list = posts.get(index).getComments();
			LogUtlis.e("post comment size----->", list.size());
			// Comment views from the post this recycled row showed before are removed first.
			holder.li_coments.removeAllViews();
			int size = list.size();
			if (list.size() == 0) {
				holder.li_coments.setVisibility(View.GONE);
			} else {
				holder.li_coments.setVisibility(View.VISIBLE);
				// At most three comments are inflated, e.g. five comments show only the first
				// three.
				if (list.size() > 3) {
					size = 3;
				}
				for (int i = 0; i < size; i++) {
					// The listener cannot capture the changing loop variable i, so each iteration
					// copies it into its own local.
					int commentIndex=i;
					View view = inflater.inflate(
							R.layout.activity_recent_trends_item_1, null);
					// Each comment reuses the post-item layout with its comment area and picture
					// hidden, leaving avatar, "name：text" and date.
					view.findViewById(R.id.li_coments).setVisibility(View.GONE);
					view.findViewById(R.id.li_picture_img).setVisibility(
							View.GONE);

					ImageView touxiang = (ImageView) view
							.findViewById(R.id.touxiang);
					TextView user_fullname_text = (TextView) view
							.findViewById(R.id.user_fullname_text);
					TextView post_date_text = (TextView) view
							.findViewById(R.id.post_date_text);

					if (list.get(i).getComment_user_avatar() != null) {
						avatarDownloader.download(list.get(i)
								.getComment_user_avatar(), touxiang,40);
					}

					user_fullname_text.setText(list.get(i)
							.getComment_user_fullname()
							+ "："+list.get(i).getComment_text());
					// Removes the "&nbsp;" entity from the server date text.
					post_date_text.setText(list.get(i).getComment_date().replace("&nbsp;", ""));

					view.findViewById(R.id.li_line).setVisibility(View.VISIBLE);
					view.findViewById(R.id.user_head_pic_1).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A commenter's avatar opens their profile unless the ids match the
							// signed-in user's; userInfoSelfBean must be non-null when tapped.
							if (!list.get(commentIndex).getComment_user_id().equals(""+UserinfoselfHandler.userInfoSelfBean.getUser_id()+"")) {
								Intent intent =new Intent(context, FansInfoActivity.class);
								intent.putExtra("user_id", list.get(commentIndex).getComment_user_id());
								context.startActivity(intent);
							}
						}
					});
				

					holder.li_coments.addView(view);
				}
			}


			// The count comes from post_commentsnum, not the list size, and parseInt throws on
			// null or non-numeric text. For example, "7" adds "查看全部的 7 条评论" below the three
			// comments shown.
			int coment_num = Integer.parseInt(posts.get(index)
					.getPost_commentsnum());
			if (coment_num > 3) {
				LogUtlis.e("coment_num----->", coment_num);
				View view = inflater.inflate(R.layout.over_comments, null);
				TextView tv_comments_num = (TextView) view
						.findViewById(R.id.tv_comments_num);

				tv_comments_num.setText("查看全部的 " + coment_num + " 条评论");
				holder.li_coments.addView(view);
			}
			
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
			// MyRecentTrendsComActivity instead of stacking another copy.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {			
					Intent intent =new Intent(context,MyRecentTrendsComActivity.class);
					intent.putExtra("post_id", posts.get(index).getPost_id());
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	/**
	 * Makes user_head_pic_1 in convertView open the post author's profile unless it is the
	 * signed-in user; index points into posts, not a list position.
	 */
	public void setListener(View convertView, final int index) {
		convertView.findViewById(R.id.user_head_pic_1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!posts.get(index).getUser_id().equals(""+UserinfoselfHandler.userInfoSelfBean.getUser_id()+"")) {
					Intent intent =new Intent(context, FansInfoActivity.class);
					intent.putExtra("user_id", posts.get(index).getUser_id());
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Holds the post-row views; only post rows get it as their tag.
	 */
	class ViewHolder {
		ImageView touxiang;

		TextView user_fullname_text;
		TextView post_text;

		ImageView picture_img;

		TextView post_date_text;
		LinearLayout li_coments;
		LinearLayout ll_post_pic;
		TextView user_comment_groupName;
	}
}
