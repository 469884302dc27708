/*
 * Shows received replies from the static list: each row holds the avatar, the reply text, the
 * source text on one ellipsized line, the date and a reply count. Row views are reused through
 * ViewHolder, and the click listeners are set again on every bind so they act on the current
 * position. Tapping the avatar opens another user's profile; tapping the row opens the post reader
 * with a fixed title.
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

public class HuifuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private com.jallelio.imgdownloader.ImageDownloader avatarDownloader;
	/**
	 * Shared by every instance and replaced with an empty list by each constructor call.
	 */
	public static ArrayList<PostBean> list;
	
	public HuifuAdapter(Context context) {
		this.context = context;
		list = new ArrayList<PostBean>();
		inflater = LayoutInflater.from(context);
		avatarDownloader = new com.jallelio.imgdownloader.ImageDownloader(context);
		// A static call, so it is not tied to avatarDownloader; LetterAdapter makes the same call
		// with the same values.
		ImageDownloader.setCompress(1000, 10);
		avatarDownloader.setCorner(true);
	}

	@Override
	public int getCount() {
		if (list == null) list = new ArrayList<PostBean>();
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_my_common_item, null);
			holder = new ViewHolder();
			holder.touxiang 			= (ImageView)convertView.findViewById(R.id.touxiang);

			holder.user_fullname_text 	= (TextView)convertView.findViewById(R.id.user_fullname_text);
			holder.post_text 			= (TextView)convertView.findViewById(R.id.post_text);
			holder.post_date_text 		= (TextView)convertView.findViewById(R.id.post_date_text);
			holder.coment_num_text 		= (TextView)convertView.findViewById(R.id.coment_num_text);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// A null avatar clears the image so a recycled row shows none; the 40 goes to the
		// three-argument download overload.
		if(list.get(position).getUser_avatar() != null) 		//	头像
			avatarDownloader.download(list.get(position).getUser_avatar(), holder.touxiang, 40);
		else
			holder.touxiang.setImageDrawable(null);
		holder.post_text.setText(list.get(position).getPost_cmt());		//	评论
		// Set on every bind, so long source text is cut with a trailing ellipsis on one line
		// instead of wrapping.
		holder.user_fullname_text.setSingleLine();
		holder.user_fullname_text.setEllipsize(TextUtils.TruncateAt.END);
		holder.user_fullname_text.setText(list.get(position).getPost_source());				//	原文
		// The date must not be null, and "&nbsp;" is stripped from it before display.
		holder.post_date_text.setText(list.get(position).getPost_date().replace("&nbsp;", ""));			//	评论时间
		// A count of 3 yields "共3条回复".
		holder.coment_num_text.setText("共"+list.get(position).getPost_commentsnum()+"条回复");	//	回复数
		
		convertView.findViewById(R.id.user_head_pic_1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Prefixing with "" turns the signed-in id into a String for equals; tapping your
				// own avatar does nothing.
				if(!list.get(position).getUser_id().equals(""+UserinfoselfHandler.userInfoSelfBean.getUser_id())) {
					Intent intent = new Intent(context, FansInfoActivity.class);
					intent.putExtra("user_id", list.get(position).getUser_id());
					context.startActivity(intent);
				}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, PostReadActivity.class);
				intent.putExtra("post_id", list.get(position).getPost_id());
				intent.putExtra("title", "收到的回复");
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
