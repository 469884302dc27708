/*
 * Shows the user's check-ins as rows with title, type and avatar, taken from a static list of
 * CheckinBean. Each bind attaches a click handler that opens MySignDetailActivity with the row's
 * group name, clearing any activities above an existing instance. Rows are recycled through a view
 * holder, and a null avatar clears the image.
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

import com.jallelio.R;
import com.jallelio.entity.CheckinBean;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.ui.personnal.activity.MySignDetailActivity;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

public class MySignAdapter extends BaseAdapter {

	Context context;
	/**
	 * Static, shared by every instance, and reset to an empty list by each constructor call, so it
	 * must be filled after the adapter is created.
	 */
	public static ArrayList<CheckinBean> list = null;
	LayoutInflater inflater;
	
	private ImageDownloader imageDownloader;

	public MySignAdapter(Context context) {
		this.context = context;
		list = new ArrayList<CheckinBean>();
		inflater = LayoutInflater.from(context);
		// setCorner is not called here, so check-in avatars keep square corners, unlike the other
		// adapters' avatars.
		imageDownloader = new ImageDownloader(context);
	}

	@Override
	public int getCount() {
		// A null list is replaced with an empty one, giving a count of 0.
		if (list == null) {
			list = new ArrayList<CheckinBean>();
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
		SignViewHolder holder = null;
		// The row is inflated once; later binds reuse the holder stored in the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_my_sign_item, null);
			holder = new SignViewHolder();
			holder.g_title_text = (TextView) convertView.findViewById(R.id.g_title_text);
			holder.g_type_text = (TextView) convertView.findViewById(R.id.g_type_text);
			holder.g_avatar = (ImageView) convertView.findViewById(R.id.touxiang);
			convertView.setTag(holder);
		} else {
			holder = (SignViewHolder) convertView.getTag();
		}
		// The listener is set on every bind so a recycled row captures its current position rather
		// than the one it was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MySignDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("g_groupname", list.get(position).getG_groupname());
				context.startActivity(intent);
			}
		});
		holder.g_title_text.setText(list.get(position).getG_title());
		holder.g_type_text.setText(list.get(position).getG_type());
		LogUtlis.i("info", "info=========>"+list.get(position).getG_title());
		try {
			// Clearing the image on a null avatar stops a recycled row from showing another
			// check-in's picture.
			if (list.get(position).getG_avatar()!=null) {
				imageDownloader.download(list.get(position).getG_avatar(), holder.g_avatar);
			} else {
				holder.g_avatar.setImageDrawable(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	
}
