/*
 * Shows quests as rows and opens a screen when a row is tapped. Subclasses choose the data by
 * overriding rows() and the tap target by overriding open(). Every count, item and bind goes
 * through rows(), so one override swaps the data for the whole adapter. When open returns null,
 * the tap does nothing.
 */
package com.jallelio.ui.task.adapter;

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
import com.jallelio.ui.task.activity.TaskGalleryAllActivity;

import java.util.ArrayList;

/**
 * 全部任务列表: one row a quest of the static list (quest_listall2); tapping a row opens the quest
 * gallery (TaskGalleryAllActivity) at that quest.
 */
public class QuestListallAdapter extends BaseAdapter {

	/**
	 * Static and shared by every instance of this class. When it is null, getCount shows no rows.
	 */
	public static ArrayList<QuestItemBean> list;

	protected Context context;

	private LayoutInflater inflater;

	private ImageDownloader imageDownloader;

	public QuestListallAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageDownloader = new ImageDownloader(context);
	}

	/** The quests this adapter shows. */
	protected ArrayList<QuestItemBean> rows() {
		return list;
	}

	/** The screen a tap on this row opens (the gallery at this quest), or null for none. */
	protected Intent open(int position) {
		// The position travels as a string extra: row 3 sends "3".
		return new Intent(context, TaskGalleryAllActivity.class).putExtra("position", String.valueOf(position));
	}

	@Override
	public int getCount() {
		// A null from rows() gives a count of 0.
		return rows() == null ? 0 : rows().size();
	}

	@Override
	public Object getItem(int position) {
		return rows().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout params of the XML root are not applied. The
			// gallery subclass sets its own.
			convertView = inflater.inflate(R.layout.item_my_task, null);
		}
		QuestItemBean bean = rows().get(position);
		((TextView) convertView.findViewById(R.id.title_text)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.about_text)).setText(bean.getAbout());
		((TextView) convertView.findViewById(R.id.starttime_str_text))
				.setText(bean.getStarttime_str() + " - " + bean.getEndtime_str());
		((TextView) convertView.findViewById(R.id.score_text)).setText("+" + bean.getScore() + "积分");
		((TextView) convertView.findViewById(R.id.num_people_text)).setText(bean.getNum_people() + "人参加");
		if (bean.getAvatar() != null) {
			imageDownloader.download(bean.getAvatar(), (ImageView) convertView.findViewById(R.id.task_avatar));
		} else {
			((ImageView) convertView.findViewById(R.id.task_avatar)).setImageDrawable(null);
		}
		// A new listener is set on every bind, so a reused row opens the position it now shows,
		// not the one it was first made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// open is resolved at tap time, so an override sees the lists as they are at that
				// moment.
				Intent intent = open(position);
				if (intent != null) {
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
