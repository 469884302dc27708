/*
 * Feeds quest cards to the task gallery from the shared static list. Each card goes through bind,
 * which fills a view from one quest. The id and type statics are not read by the binding.
 */
package com.jallelio.ui.personnal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.entity.QuestItemBean;
import com.jallelio.imgdownloader.ImageDownloader;

import java.util.ArrayList;

/**
 * Quest cards of the task gallery. The statics hold the quests and the selected quest's ids,
 * which the gallery's buttons and the vote screen read.
 */
public class TaskGalleryAdapter extends BaseAdapter {

	/**
	 * Null until quests are supplied, and getCount then reports 0.
	 */
	public static ArrayList<QuestItemBean> list = null;
	public static int myquest_id;
	public static String vote_id;
	public static String quest_type;
	LayoutInflater inflater;
	private ImageDownloader imageDownloader;

	public TaskGalleryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		imageDownloader = new ImageDownloader(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Delegates to bind with this adapter's inflater and downloader.
		return bind(inflater, imageDownloader, list.get(position), convertView, parent);
	}

	/** Fills a quest view (a list row or a gallery card): title, about, time, score, people. */
	static View bind(LayoutInflater inflater, ImageDownloader imageDownloader, QuestItemBean bean,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated, its five text views are looked up once and kept in a ViewHolder
		// tag. A reused view gets them back from that tag, so it must have been made by this
		// method.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_task, parent, false);
			holder = new ViewHolder();
			holder.title_text = (TextView) convertView.findViewById(R.id.title_text);
			holder.score_text = (TextView) convertView.findViewById(R.id.score_text);
			holder.starttime_str_text = (TextView) convertView.findViewById(R.id.starttime_str_text);
			holder.num_people_text = (TextView) convertView.findViewById(R.id.num_people_text);
			holder.about_text = (TextView) convertView.findViewById(R.id.about_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title_text.setText(bean.getTitle());
		// Score with a leading plus and the points suffix: score 10 shows "+10" followed by the
		// suffix.
		holder.score_text.setText("+" + bean.getScore() + "积分");
		// Start and end are joined by a dash: start 10:00 and end 12:00 show "10:00 - 12:00".
		holder.starttime_str_text.setText(bean.getStarttime_str() + " - " + bean.getEndtime_str());
		holder.num_people_text.setText(bean.getNum_people() + "人参加");
		holder.about_text.setText(bean.getAbout());
		// A quest without a picture has its image cleared, so a reused view does not keep the
		// previous quest's picture.
		if (bean.getAvatar() != null) {
			imageDownloader.download(bean.getAvatar(), (ImageView) convertView.findViewById(R.id.task_avatar));
		} else {
			((ImageView) convertView.findViewById(R.id.task_avatar)).setImageDrawable(null);
		}
		return convertView;
	}
}
