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
import com.jallelio.entity.QuestItemBean;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.ui.personnal.activity.TaskGalleryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * My quests: one item_my_task row each; a tap opens TaskGalleryActivity at that quest. The
 * other quest lists extend it with their own list (items()) and tap (open(position)).
 */
public class MyTaskAdapter extends BaseAdapter {
	public static ArrayList<QuestItemBean> list;
	protected Context context;
	private LayoutInflater inflater;
	private ImageDownloader imageDownloader;
	private String user_id;

	public MyTaskAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageDownloader = new ImageDownloader(context);
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	protected List<QuestItemBean> items() {
		return list;
	}

	protected void open(int position) {
		Intent intent = new Intent(context, TaskGalleryActivity.class);
		intent.putExtra("position", String.valueOf(position));
		intent.putExtra("user_id", user_id);
		context.startActivity(intent);
	}

	public int getCount() {
		return items() == null ? 0 : items().size();
	}

	public Object getItem(int position) {
		return items().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_task, null);
			holder = new ViewHolder();
			holder.title_text = (TextView) convertView.findViewById(R.id.title_text);
			holder.about_text = (TextView) convertView.findViewById(R.id.about_text);
			holder.starttime_str_text = (TextView) convertView.findViewById(R.id.starttime_str_text);
			holder.score_text = (TextView) convertView.findViewById(R.id.score_text);
			holder.num_people_text = (TextView) convertView.findViewById(R.id.num_people_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QuestItemBean bean = items().get(position);
		holder.title_text.setText(bean.getTitle());
		holder.about_text.setText(bean.getAbout());
		holder.starttime_str_text.setText(bean.getStarttime_str());
		holder.score_text.setText(bean.getScore());
		holder.num_people_text.setText(bean.getNum_people());
		if (bean.getAvatar() != null) {
			imageDownloader.download(bean.getAvatar(), (ImageView) convertView.findViewById(R.id.task_avatar));
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(position);
			}
		});
		return convertView;
	}
}
