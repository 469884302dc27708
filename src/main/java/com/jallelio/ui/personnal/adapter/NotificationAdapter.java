/*
 * Shows notifications as rows with an avatar, the post text and a formatted date, from a static
 * list of PostBean. The shared row layout is reused with its post text and comment count views
 * hidden, and the post text is written into the name field. Dates arrive as Unix seconds and are
 * shown as "yyyy-MM-dd HH:mm" in the device's default time zone.
 */
package com.jallelio.ui.personnal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.R;
import com.jallelio.entity.PostBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Static, shared by every instance, and replaced with an empty list whenever an adapter is
	 * constructed.
	 */
	public static ArrayList<PostBean> list;
	private ImageDownloader avatarDownloader;
	private SimpleDateFormat df;

	public NotificationAdapter(Context context) {
		this.context = context;
		list = new ArrayList<PostBean>();
		inflater = LayoutInflater.from(context);
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		avatarDownloader = new ImageDownloader(context);
		// setCompress is called through the class rather than this instance, and runs on every
		// construction.
		ImageDownloader.setCompress(1000, 10);
		avatarDownloader.setCorner(true);
	}


	@Override
	public int getCount() {
		// A null list becomes an empty one, so the count is 0.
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_my_common_item, null);
			holder = new ViewHolder();
			holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
			holder.user_fullname_text = (TextView) convertView.findViewById(R.id.user_fullname_text);
			// Hidden only when the row is first inflated; recycled rows keep the GONE state, so
			// rebinding need not repeat it.
			convertView.findViewById(R.id.post_text).setVisibility(View.GONE);
			holder.post_date_text = (TextView) convertView.findViewById(R.id.post_date_text);
			convertView.findViewById(R.id.coment_num_text).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null avatar clears the image so recycled rows do not show the previous sender.
		if (list.get(position).getUser_avatar() != null) {
			avatarDownloader.download(list.get(position).getUser_avatar(), holder.touxiang, 40);

		} else {
			holder.touxiang.setImageDrawable(null);
		}
		// The notification's post text is placed in the name field because that field is the row's
		// main text line.
		holder.user_fullname_text.setText(list.get(position).getPost_text());

		String date = null;
		if (list.get(position).getPost_date_unix() != null) {
			 // Seconds are multiplied by 1000 into milliseconds, so "1700000000" becomes
			 // 1700000000000; non-numeric text throws NumberFormatException, which is not caught
			 // here.
			 long unixtime = Long.parseLong(list.get(position).getPost_date_unix());
			date = unixtime * 1000 + "";
		}
		// A missing timestamp leaves the date text empty instead of keeping a recycled value.
		if (date != null) {
			String nowtime = df.format(new Date(Long.valueOf(date)));
			holder.post_date_text.setText(nowtime);
		} else {
			holder.post_date_text.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView post_date_text;
		ImageView touxiang;
		TextView user_fullname_text;
	}
}
