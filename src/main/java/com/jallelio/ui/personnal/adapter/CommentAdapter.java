/*
 * Lists posts carrying comments, one row each. A row shows the author's rounded avatar, the quoted
 * post text, its source, a cleaned date and the comment count. Tapping the avatar opens
 * FansInfoActivity for that user unless it is the signed-in user; tapping the row opens
 * PostReadActivity for the post. Rows come from the static list, which every constructor call
 * resets to empty, so it must be filled after construction.
 */
package com.jallelio.ui.personnal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.R;
import com.jallelio.entity.PostBean;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.personnal.activity.FansInfoActivity;
import com.jallelio.ui.personnal.activity.PostReadActivity;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private Context context;
	/**
	 * Static, so every instance shares one list, and constructing a new adapter empties it for all
	 * of them.
	 */
	public static ArrayList<PostBean> list;

	public CommentAdapter(Context context) {
		this.context = context;
		list = new ArrayList<PostBean>();
		inflater = LayoutInflater.from(context);
		avatarDownloader = new ImageDownloader(context);
		ImageDownloader.setCompress(1000, 10);
		avatarDownloader.setCorner(true);
	}
	
	private ImageDownloader avatarDownloader;


	@Override
	public int getCount() {
		// A null list is replaced with an empty one, so the ListView gets 0 rows instead of a
		// NullPointerException.
		if (list == null) {
			list = new ArrayList<PostBean>();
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
		ViewHolder holder =null;
		// A new row is inflated once and its holder cached in the tag; recycled rows reuse that
		// holder and skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_my_common_item,
					null);

			holder = new ViewHolder();
			holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
			holder.user_fullname_text = (TextView) convertView.findViewById(R.id.user_fullname_text);
			holder.post_text = (TextView) convertView.findViewById(R.id.post_text);
			holder.post_date_text = (TextView) convertView.findViewById(R.id.post_date_text);
			holder.coment_num_text = (TextView) convertView.findViewById(R.id.coment_num_text);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		if (list.get(position).getUser_avatar() != null) {
			avatarDownloader.download(list.get(position).getUser_avatar(), holder.touxiang, 40);
		} else {
			holder.touxiang.setImageDrawable(null);
		} 
		
		holder.post_text.setText("评论我的 “"+list.get(position).getPost_text()+"”");
		// Keeps the source on one line and cuts off overflow with an ellipsis.
		holder.user_fullname_text.setSingleLine();
		holder.user_fullname_text.setEllipsize(TextUtils.TruncateAt.END);
		holder.user_fullname_text.setText(list.get(position).getPost_source());
		
		// Strips the HTML "&nbsp;" entity the server puts in dates, e.g. "3&nbsp;min" becomes
		// "3min".
		if (list.get(position)!=null && list.get(position).getPost_date()!=null) {
			holder.post_date_text.setText(list.get(position).getPost_date().replace("&nbsp;", ""));
		}
		// A count of "5" shows as "共5条评论".
		holder.coment_num_text.setText("共"+list.get(position).getPost_commentsnum()+"条评论");
		// Listeners are set again on each call, so a recycled row's clicks use its current
		// position.
		convertView.findViewById(R.id.user_head_pic_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// User ids are compared as strings, so tapping one's own avatar does nothing;
				// UserinfoselfHandler.userInfoSelfBean must be non-null when this runs.
				if (!list.get(position).getUser_id().equals(""+UserinfoselfHandler.userInfoSelfBean.getUser_id()+"")) {
					Intent intent =new Intent(context, FansInfoActivity.class);
					intent.putExtra("user_id", list.get(position).getUser_id());
					context.startActivity(intent);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context,PostReadActivity.class);
				intent.putExtra("post_id", list.get(position).getPost_id());
				intent.putExtra("title", "收到的评论");
				// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing PostReadActivity
				// in the task instead of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder{
		ImageView touxiang;
		TextView user_fullname_text;
		TextView post_text;
		TextView post_date_text;
		TextView coment_num_text;
	}
}
