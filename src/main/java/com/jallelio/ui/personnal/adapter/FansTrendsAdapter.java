/*
 * Supplies the rows of a list of posts held in the static list fansposts; each row shows the
 * poster's avatar, name, text, date, an optional large picture and a nested block of comment rows.
 * getItem and getItemId return placeholders, so rows are always read by index from fansposts.
 * getView reuses row views through ViewHolder but rebuilds the comment block from scratch on every
 * call. Tapping an avatar opens a profile screen for anyone other than the signed-in user, and
 * tapping the row opens the post's detail screen with type "fanstrends".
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

import com.jallelio.R;
import com.jallelio.entity.CommentBean;
import com.jallelio.entity.PostBean;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.personnal.activity.FansInfoActivity;
import com.jallelio.ui.personnal.activity.MyRecentTrendsComActivity;

import java.util.ArrayList;

public class FansTrendsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;

	private ImageDownloader pictureDownloader;
	private com.jallelio.imgdownloader.ImageDownloader avatarDownloader;
	/**
	 * Public and static, so every instance shares one list and each constructor call replaces it
	 * with a new empty one; it can also be filled or replaced from outside the adapter.
	 */
	public static ArrayList<PostBean> fansposts;

	public FansTrendsAdapter(Context context) {
		super();
		this.context = context;
		fansposts = new ArrayList<PostBean>();
		inflater = LayoutInflater.from(context);
		pictureDownloader = new ImageDownloader(context);
		avatarDownloader = new com.jallelio.imgdownloader.ImageDownloader(context);
		avatarDownloader.setCorner(true);
	}

	@Override
	public int getCount() {
		// Recreates an empty list if the static field was set to null, so the count becomes 0
		// rather than a NullPointerException.
		if (fansposts == null)
			fansposts = new ArrayList<PostBean>();
		return fansposts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	int commentIndex;

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A new row is inflated and its views looked up once; a recycled row returns its
		// ViewHolder through the tag and skips the lookups.
		if (convertView == null) {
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Listeners are set again on every call so a recycled row acts on its current position,
		// not the one it was built for. Prefixing the signed-in id with "" turns it into a String
		// for equals, and tapping your own avatar does nothing.
		convertView.findViewById(R.id.user_head_pic_1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!fansposts.get(position).getUser_id()
								.equals("" + UserinfoselfHandler.userInfoSelfBean.getUser_id())) {
							Intent intent = new Intent(context,
									FansInfoActivity.class);
							intent.putExtra("user_id", fansposts.get(position)
									.getUser_id());
							context.startActivity(intent);
						}
					}
				});

		// Clearing the image on a null avatar keeps a recycled row from showing the previous
		// poster's face.
		if (fansposts.get(position).getUser_avatar() != null) { // 头像
			avatarDownloader.download(fansposts.get(position).getUser_avatar(),
					holder.touxiang);
		} else {
			holder.touxiang.setImageDrawable(null);
		}
		holder.user_fullname_text.setText(fansposts.get(position)
				.getUser_fullname() + "：");// 用户姓名
		holder.post_text.setText(fansposts.get(position).getPost_text());// 内容
		// Type "1" hides the picture and its container, and "2" and "3" show them and load the
		// large image.
		// Null or other types leave the picture views as they are.
		if (fansposts.get(position).getPost_wala_type() != null
				&& fansposts.get(position).getPost_wala_type().equals("1")) { // 无图
			holder.picture_img.setVisibility(View.GONE); // 隐藏图片
			convertView.findViewById(R.id.li_picture_img)
					.setVisibility(View.GONE);
		} else if (fansposts.get(position).getPost_wala_type() != null
				&& fansposts.get(position).getPost_wala_type().equals("2")) {
			holder.picture_img.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.li_picture_img)
					.setVisibility(View.VISIBLE);

			// With a null URL no download starts and the view keeps whatever drawable it already
			// had.
			if (fansposts.get(position).getPost_attimg_url_large() != null) {// 图片
				pictureDownloader.download(fansposts.get(position)
						.getPost_attimg_url_large(), holder.picture_img);
			}

		} else if (fansposts.get(position).getPost_wala_type() != null
				&& fansposts.get(position).getPost_wala_type().equals("3")) {
			holder.picture_img.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.li_picture_img)
					.setVisibility(View.VISIBLE);

			if (fansposts.get(position).getPost_attimg_url_large() != null) {// 图片
				pictureDownloader.download(fansposts.get(position)
						.getPost_attimg_url_large(), holder.picture_img);
			}

		}
		holder.post_date_text.setText(fansposts.get(position).getPost_date());// 时间

		// getComments() must not return null, since size() is called on it with no check.
		final ArrayList<CommentBean> list = fansposts.get(position)
				.getComments();// 评论
		// Emptied before refilling so a recycled row never keeps comment views from another post;
		// an empty list also hides the container.
		holder.li_coments.removeAllViews();
		if (list.size() == 0) {
			holder.li_coments.setVisibility(View.GONE);
		} else {
			holder.li_coments.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < list.size(); i++) {
			commentIndex = i;
			// A final copy of the loop counter, so each comment's click listener captures its own
			// index.
			final int index = i;
			View view = inflater.inflate(R.layout.activity_recent_trends_item_1,
					null);
			ImageView touxiang = (ImageView) view.findViewById(R.id.touxiang);
			TextView user_fullname_text = (TextView) view
					.findViewById(R.id.user_fullname_text);
			TextView post_text = (TextView) view.findViewById(R.id.post_text);
			TextView post_date_text = (TextView) view
					.findViewById(R.id.post_date_text);

			if (list.get(i).getComment_user_avatar() != null) {// 头像
				avatarDownloader.download(list.get(i)
						.getComment_user_avatar(), touxiang);
			}

			user_fullname_text.setText(list.get(i).getComment_user_fullname()
					+ "：");
			post_text.setText(list.get(i).getComment_text());
			// The comment date must not be null; each "&nbsp;" is removed, so "3&nbsp;min" would
			// show as "3min".
			post_date_text.setText(list.get(i).getComment_date()
					.replace("&nbsp;", ""));

			// The comment layout reuses the post-row ids: the separator is shown and the picture
			// and nested comments containers are hidden, so a comment row never shows an
			// attachment or replies.
			view.findViewById(R.id.li_line).setVisibility(View.VISIBLE);
			view.findViewById(R.id.li_picture_img).setVisibility(View.GONE);
			view.findViewById(R.id.li_coments).setVisibility(View.GONE);

			view.findViewById(R.id.user_head_pic_1).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!list.get(index)
									.getComment_user_id()
									.equals("" + UserinfoselfHandler.userInfoSelfBean.getUser_id())) {
								Intent intent = new Intent(context,
										FansInfoActivity.class);
								intent.putExtra("user_id",
										list.get(index)
												.getComment_user_id());
								context.startActivity(intent);
							}

						}
					});

			holder.li_coments.addView(view);
		}
		// With FLAG_ACTIVITY_CLEAR_TOP, if the detail activity is already in the task, the
		// activities above it are closed instead of a second copy being stacked.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						MyRecentTrendsComActivity.class);
				intent.putExtra("post_id", fansposts.get(position).getPost_id());
				intent.putExtra("type", "fanstrends");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView touxiang;
		TextView user_fullname_text;
		TextView post_text;
		ImageView picture_img;
		TextView post_date_text;
		LinearLayout li_coments;
	}

}
