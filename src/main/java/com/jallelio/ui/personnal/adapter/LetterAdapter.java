/*
 * Shows private-message conversations from the static list, using the same row layout as the reply
 * list but with the text line hidden. Each row shows the avatar, the name joined with the message
 * text, the time and the total message count. The time arrives as a string of seconds since the
 * epoch, is scaled to milliseconds and formatted with df. Tapping the avatar opens another user's
 * profile; tapping the row opens the conversation screen for that user id.
 */
package com.jallelio.ui.personnal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.R;
import com.jallelio.entity.MsgBean;
import com.jallelio.parse.handler.UserinfoselfHandler;
import com.jallelio.ui.personnal.activity.FansInfoActivity;
import com.jallelio.ui.personnal.activity.UserMsgreadActivity;
import com.jallelio.util.LogUtlis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LetterAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Built once and reused for every row; it uses the device's default time zone and locale, so
	 * one timestamp can show differently across devices.
	 */
	private SimpleDateFormat df;
	private com.jallelio.imgdownloader.ImageDownloader avatarDownloader;
	public static ArrayList<MsgBean> list;
	
	public LetterAdapter(Context context) {
		this.context = context;
		list = new ArrayList<MsgBean>();
		inflater = LayoutInflater.from(context);
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		avatarDownloader = new com.jallelio.imgdownloader.ImageDownloader(context);
		avatarDownloader.setCorner(true);
		ImageDownloader.setCompress(1000, 10);
	}

	@Override
	public int getCount() {
		if (list == null) list = new ArrayList<MsgBean>();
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
		
		// Hidden on every bind because name and text are combined into user_fullname_text below.
		holder.post_text.setVisibility(View.GONE);
		if(list.get(position).getUser_avatar() != null) 		//	头像
			avatarDownloader.download(list.get(position).getUser_avatar(), holder.touxiang, 40);
		else
			holder.touxiang.setImageDrawable(null);
		holder.user_fullname_text.setText(list.get(position).getUser_fullname() + "：" + list.get(position).getPost_text());		//	姓名+内容
		LogUtlis.e("date", "date==================>"+list.get(position).getPost_date());
		// The date must be a decimal string of seconds; null or any other text makes
		// Long.parseLong throw NumberFormatException. For example "60" becomes 60000 ms before
		// formatting.
		Long date = Long.parseLong(list.get(position).getPost_date()) * 1000;
		String datetime = df.format(new Date(date));
		holder.post_date_text.setText(datetime);			//	最近一个消息时间
		// A total of 5 yields "共有5条私信".
		holder.coment_num_text.setText("共有"+list.get(position).getUser_totalmsg_nums()+"条私信");	//	总消息数
		
		convertView.findViewById(R.id.user_head_pic_1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping your own avatar does nothing; the "" prefix makes the signed-in id a
				// String for equals.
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
				Intent intent = new Intent(context, UserMsgreadActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The conversation is identified only by the other user's id, passed as
				// that_user_id.
				intent.putExtra("that_user_id",list.get(position).getUser_id());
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
